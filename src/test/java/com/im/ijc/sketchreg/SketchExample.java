package com.im.ijc.sketchreg;

import chemaxon.struc.Molecule;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

/**
 * A caller module's part of the sketcher dialog, run by the README's example command: opens a
 * sketch from the default editor factory, optionally with a molecule given as SMILES, and prints
 * what the user draws.
 */
public class SketchExample {

    public static void main(String[] args) throws Exception {
        // A missing or empty first argument opens an empty sketcher; text that is not valid SMILES
        // throws before any window opens.
        Molecule start = args.length > 0 && !args[0].isEmpty() ? Molecule.fromSmiles(args[0]) : null;
        // The sketcher is built and opened on the event thread, and main goes on only after
        // openSketcher returns.
        SwingUtilities.invokeAndWait(() -> {
            // Outside the application the dialog is sized by a hidden stand-in main window: give it the screen's size.
            WindowManager.getDefault().getMainWindow().setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
            Sketch sketch = SketchRegistry.getDefault().getDefaultFactory().createSketcher();
            sketch.setDialogTitle("Draw a structure");
            sketch.setButtons(new String[]{Sketch.BUTTON_OK, Sketch.BUTTON_CANCEL}, Sketch.BUTTON_OK, Sketch.BUTTON_CANCEL);
            sketch.setMolecule(start);
            sketch.setSketchFeedback(new SketchFeedback() {
                public void moleculeChanged(Sketch s) {
                    System.out.println("moleculeChanged: " + SketchExchangeFormat.SMILES.convert(s.getMolecule()));
                }

                public boolean buttonPressed(Sketch s, String buttonName) {
                    System.out.println("buttonPressed: " + buttonName);
                    // Any button but OK closes the dialog without printing a structure.
                    if (!buttonName.equals(Sketch.BUTTON_OK)) {
                        return true;
                    }
                    Molecule mol = s.getMolecule();
                    // A null molecule means the typed text is not valid; returning false keeps the
                    // dialog open.
                    if (mol == null) {
                        System.out.println("The structure is not valid: correct it or cancel.");
                        return false;
                    }
                    for (SketchExchangeFormat format : SketchExchangeFormat.values()) {
                        System.out.println(format.getDisplayName() + ":\n" + format.convert(mol));
                    }
                    return true;
                }
            });
            sketch.openSketcher();
        });
        // Writes the preferences (dialog size, editor directory) to netbeans.user before the exit.
        NbPreferences.forModule(SketchExample.class).flush();
        // Exits explicitly because the Swing threads would otherwise keep the JVM running.
        System.exit(0);
    }
}
