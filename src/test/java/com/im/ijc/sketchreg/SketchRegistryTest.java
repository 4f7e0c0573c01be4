/*
 * Checks that the registry finds exactly one factory, a MarvinSketchFactory, and makes it the
 * default, with MARVIN_SKETCH as the exchange format. It also checks that setting a format the
 * default factory does not offer is refused and changes nothing.
 */
package com.im.ijc.sketchreg;

import com.im.ijc.sketchreg.marvin.MarvinSketchFactory;

import static org.junit.Assert.*;
import org.junit.Test;
import org.openide.util.NbPreferences;

public class SketchRegistryTest {

    @Test
    public void findsTheLayerFactoryAndMakesItTheDefault() {
        SketchRegistry registry = SketchRegistry.getDefault();
        assertEquals(1, registry.getAllFactories().size());
        assertTrue(registry.getDefaultFactory() instanceof MarvinSketchFactory);
        assertEquals(SketchExchangeFormat.MARVIN_SKETCH, registry.getSketchExchangeFormat());
    }

    @Test
    public void rejectsAFormatTheDefaultFactoryDoesNotOffer() {
        SketchRegistry registry = SketchRegistry.getDefault();
        try {
            registry.setSketchExchangeFormat(SketchExchangeFormat.SMILES);
            fail("SMILES is not offered by the default factory");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(SketchExchangeFormat.MARVIN_SKETCH, registry.getSketchExchangeFormat());
        // Null here means the refused value never reached the module's preferences.
        assertNull(NbPreferences.forModule(SketchRegistry.class).get(SketchRegistry.PROP_SKETCH_EXCHANGE_FORMAT, null));
    }
}
