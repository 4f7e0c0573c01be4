package com.im.ijc.sketchreg;

/**
 * Notifies if the user pressed one of the buttons defined in Sketch. 
 */
public interface SketchFeedback {

    /**
     * Invoked when the user presses one of the sketcher button.
     * @param sketch the sketch
     * @param buttonName label of the pressed button
     * @return true if the Sketcher window has to be closed
     */
    public boolean buttonPressed(Sketch sketch, String buttonName);

    /**
     * Called with the sketch whose molecule changed.
     */
    public void moleculeChanged(Sketch sketch);

}
