/*
 * Supplies the MarvinSketch editor to code that works through SketchFactory: each call to
 * createSketcher builds a fresh MarvinSketchImpl, and the name is read from the resource bundle.
 */
package com.im.ijc.sketchreg.marvin;

import com.im.ijc.sketchreg.Sketch;
import com.im.ijc.sketchreg.SketchExchangeFormat;
import com.im.ijc.sketchreg.SketchFactory;

import org.openide.util.NbBundle;

/**
 * This factory creates {@link MarvinSketchImpl} instances.
 *
 */
public class MarvinSketchFactory implements SketchFactory {
    /**
     * The factory's ID.
     */
    public static final String ID = "MarvinSketch";

    /**
     * Create new instance of the factory.
     */
    public MarvinSketchFactory() {
    }

    public Sketch createSketcher() {
        return new MarvinSketchImpl();
    }

    public String getDisplayName() {
        // The key "LBL_MarvinSketchEditorName" is looked up in the bundle tied to this class's
        // package.
        return NbBundle.getMessage(MarvinSketchFactory.class, "LBL_MarvinSketchEditorName");
    }

    public String getId() {
        return ID;
    }

    /**
     * The factory reports itself as usable in every case, with no check.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * A new one-element array is built on each call, so a caller that alters it does not affect
     * later calls.
     */
    public SketchExchangeFormat[] getMolExchangeFormats() {
        return new SketchExchangeFormat[]{SketchExchangeFormat.MARVIN_SKETCH};
    }
}
