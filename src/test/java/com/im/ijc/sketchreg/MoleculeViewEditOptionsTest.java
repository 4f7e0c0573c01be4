/*
 * Checks that MoleculeViewEditOptions writes the hit colour and alignment mode into the module's
 * preferences and fires one event per setter. It also checks that editing a deepCopy leaves the
 * stored colour alone, and that HitAlignmentHighlightingType maps codes with BOTH as the fallback.
 */
package com.im.ijc.sketchreg;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import static org.junit.Assert.*;
import org.junit.Test;
import org.openide.util.NbPreferences;

public class MoleculeViewEditOptionsTest {

    @Test
    public void aSetValueIsStoredAndFired() {
        MoleculeViewEditOptions options = MoleculeViewEditOptions.getDefault();
        // Picks a value unlike the current one so the setter is a real change, for example green
        // when the colour is already red; the next line does the same for the alignment mode.
        Color color = options.getHitColor().equals(Color.RED) ? Color.GREEN : Color.RED;
        HitAlignmentHighlightingType type = options.getHitAlignmentHighlighting() == HitAlignmentHighlightingType.NONE
                ? HitAlignmentHighlightingType.ALIGN : HitAlignmentHighlightingType.NONE;
        List<PropertyChangeEvent> events = new ArrayList<>();
        // Events are kept in arrival order. The listener is removed in finally so it does not
        // outlive the test even if a setter throws.
        PropertyChangeListener listener = events::add;
        options.addPropertyChangeListener(listener);
        try {
            options.setHitColor(color);
            options.setHitAlignmentHighlighting(type);
        } finally {
            options.removePropertyChangeListener(listener);
        }
        Preferences prefs = NbPreferences.forModule(MoleculeViewEditOptions.class);
        // The colour is stored as its RGB int and the mode as its enum name, each under its
        // property name.
        assertEquals(color.getRGB(), prefs.getInt(MoleculeViewEditOptions.PROP_HIT_COLOR, 0));
        assertEquals(type.name(), prefs.get(MoleculeViewEditOptions.PROP_HIT_ALIGNMENT_HIGHLIGHTING, null));
        // One event per setter, colour first, each carrying the new value.
        assertEquals(2, events.size());
        assertEquals(MoleculeViewEditOptions.PROP_HIT_COLOR, events.get(0).getPropertyName());
        assertEquals(color, events.get(0).getNewValue());
        assertEquals(type, events.get(1).getNewValue());
    }

    @Test
    public void aChangedCopyLeavesTheStoredValues() {
        MoleculeViewEditOptions options = MoleculeViewEditOptions.getDefault();
        MoleculeViewEditOptions copy = options.deepCopy();
        Color color = options.getHitColor().equals(Color.RED) ? Color.GREEN : Color.RED;
        copy.setHitColor(color);
        assertEquals(color, copy.getHitColor());
        Preferences prefs = NbPreferences.forModule(MoleculeViewEditOptions.class);
        // The copy's setter must not reach the preferences: the stored colour still equals the
        // original's.
        assertEquals(options.getHitColor().getRGB(), prefs.getInt(MoleculeViewEditOptions.PROP_HIT_COLOR, Color.BLUE.getRGB()));
    }

    @Test
    public void findByCodeFallsBackToBoth() {
        assertEquals(HitAlignmentHighlightingType.HIGHLIGHT, HitAlignmentHighlightingType.findByCode("highlight"));
        // An unknown code and null both fall back to BOTH.
        assertEquals(HitAlignmentHighlightingType.BOTH, HitAlignmentHighlightingType.findByCode("unknown"));
        assertEquals(HitAlignmentHighlightingType.BOTH, HitAlignmentHighlightingType.findByCode(null));
        // getCodes lists the codes in this order, with both first.
        assertArrayEquals(new String[]{"both", "highlight", "align", "none"}, HitAlignmentHighlightingType.getCodes());
    }
}
