package com.im.ijc.sketchreg;

/**
 * SketchFactory registered in the SketchRegistry. Multiple sketch factories can be stored 
 * but one of them has to be the default one. SketchFactory provides Sketch.
 *
 */
public interface SketchFactory {

    /**
     * Creates a sketcher of the appropriate type.
     *
     * @return null if the sketcher cannot be created, otherwise return the
     * sketch
     */
    Sketch createSketcher();

    /**
     * Returns the mol exchange formats the sketcher can consume and return
     * the molecule in. The first format in the list is the to-be-default exchange format.
     * @return the supported exchange formats
     */
    SketchExchangeFormat[] getMolExchangeFormats();


    /**
     * Returns a display name of the factory.
     * @return the display name
     */
    String getDisplayName();

    /**
     * Returns a id of the factory. If the factory is used as default factory,
     * it is identified by the id.
     * @return the id
     */
    String getId();
    
    /**
     * Returns whether the factory is valid. Only valid factories are registered.
     */
    boolean isValid();

    
}
