/*
 * Drives a real sketcher dialog from the default factory. openSketch queues the dialog on the
 * event thread, showing polls for it by title, find walks the component tree, and press clicks a
 * button. The feedback records "changed" and each button name into events in call order, and keeps
 * the molecule read at the last button press in received. The tests cover OK and Cancel handling,
 * a refused button, the stored bounds of a reaction dialog, checking in setButtons and the MolType
 * mapping.
 */
package com.im.ijc.sketchreg;

import chemaxon.struc.Molecule;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.Assert.*;
import org.junit.Test;
import org.openide.util.NbPreferences;

public class SketchTest {

    private final List<String> events = new ArrayList<>();
    private Molecule received;

    /** Records each call; closes the dialog on any button but {@code keepOpenOn}. */
    private Sketch openSketch(String title, String smiles, String keepOpenOn) throws Exception {
        Sketch sketch = SketchRegistry.getDefault().getDefaultFactory().createSketcher();
        sketch.setDialogTitle(title);
        sketch.setButtons(new String[]{Sketch.BUTTON_OK, Sketch.BUTTON_CANCEL}, Sketch.BUTTON_OK, Sketch.BUTTON_CANCEL);
        sketch.setMolecule(Molecule.fromSmiles(smiles));
        sketch.setSketchFeedback(new SketchFeedback() {
            public boolean buttonPressed(Sketch s, String buttonName) {
                events.add(buttonName);
                received = s.getMolecule();
                // Returning false keeps the dialog open. With keepOpenOn null every button closes
                // it, since equals(null) is false.
                return !buttonName.equals(keepOpenOn);
            }

            public void moleculeChanged(Sketch s) {
                events.add("changed");
            }
        });
        // Queued rather than waited on, so the test thread stays free to poll for the dialog while
        // it is open.
        SwingUtilities.invokeLater(sketch::openSketcher);
        return sketch;
    }

    private static Dialog showing(String title) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, so about ten seconds, then fails.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle())) {
                    return (Dialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog " + title);
    }

    private static <T extends Component> T find(Container root, Class<T> type, String text) {
        for (Component c : root.getComponents()) {
            // Depth-first, first match in component order. A non-null text casts the match to
            // AbstractButton, so text is only given with a button type; the JTextField lookup
            // passes null and takes the first field.
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void press(Dialog dialog, String label) throws Exception {
        // Runs the lookup and click on the event thread and waits, so the click has been handled
        // before the test's next assertion.
        SwingUtilities.invokeAndWait(() -> find(dialog, AbstractButton.class, label).doClick());
    }

    @Test
    public void okHandsTheDrawnMoleculeToTheFeedbackAndCloses() throws Exception {
        openSketch("ok", "CCO", null);
        Dialog dialog = showing("ok");
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = find(dialog, JTextField.class, null);
            assertEquals("CCO", field.getText());
            // postActionEvent fires the field's action listeners as Enter would, committing the
            // typed SMILES so the feedback sees "changed" before OK.
            field.setText("c1ccccc1O");
            field.postActionEvent();
        });
        press(dialog, Sketch.BUTTON_OK);
        assertEquals(List.of("changed", Sketch.BUTTON_OK), events);
        // The molecule handed to the feedback writes back the same SMILES that was typed.
        assertEquals("c1ccccc1O", received.exportToFormat("smiles"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRefusedButtonKeepsTheDialogOpenAndClosingTheWindowCancels() throws Exception {
        openSketch("refuse", "CC", Sketch.BUTTON_OK);
        Dialog dialog = showing("refuse");
        press(dialog, Sketch.BUTTON_OK);
        assertTrue(dialog.isShowing());
        // A window-closing event stands in for the title-bar close button. The feedback sees it as
        // BUTTON_CANCEL, and since only OK is refused, the dialog closes.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        assertEquals(List.of(Sketch.BUTTON_OK, Sketch.BUTTON_CANCEL), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aReactionInAStandardSketchStoresItsBoundsAsReaction() throws Exception {
        Sketch sketch = openSketch("reaction", "CC=O>>CCO", null);
        // The type stays STANDARD although the molecule is a reaction.
        assertEquals(Sketch.MolType.STANDARD, sketch.getMolType());
        Dialog dialog = showing("reaction");
        // Known bounds are set first so the stored values can be checked: x 10, y 20, width 500,
        // height 300 must come back under the REACTION_ keys.
        SwingUtilities.invokeAndWait(() -> dialog.setBounds(10, 20, 500, 300));
        press(dialog, Sketch.BUTTON_OK);
        java.util.prefs.Preferences prefs = NbPreferences.forModule(Sketch.class);
        // A missing key reads as 0, so unstored bounds fail the comparison.
        assertEquals(new Rectangle(10, 20, 500, 300), new Rectangle(prefs.getInt("REACTION_X", 0),
                prefs.getInt("REACTION_Y", 0), prefs.getInt("REACTION_WIDTH", 0), prefs.getInt("REACTION_HEIGHT", 0)));
    }

    @Test
    public void setButtonsRejectsLabelsWithoutTheDefaultOrCancel() {
        Sketch sketch = SketchRegistry.getDefault().getDefaultFactory().createSketcher();
        // The first set lacks the cancel label and the second lacks the default label; each must
        // be refused.
        String[][] wrong = {{Sketch.BUTTON_OK, Sketch.BUTTON_SAVE}, {Sketch.BUTTON_SAVE, Sketch.BUTTON_CANCEL}};
        for (String[] labels : wrong) {
            try {
                sketch.setButtons(labels, Sketch.BUTTON_OK, Sketch.BUTTON_CANCEL);
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void molTypeResolvesFromTableType() {
        // Table type 1 gives REACTION and 3 gives MARKUSH, while 0 and 2 both give STANDARD.
        assertEquals(Sketch.MolType.REACTION, Sketch.MolType.resolveFromTableType(1));
        assertEquals(Sketch.MolType.MARKUSH, Sketch.MolType.resolveFromTableType(3));
        assertEquals(Sketch.MolType.STANDARD, Sketch.MolType.resolveFromTableType(0));
        assertEquals(Sketch.MolType.STANDARD, Sketch.MolType.resolveFromTableType(2));
    }
}
