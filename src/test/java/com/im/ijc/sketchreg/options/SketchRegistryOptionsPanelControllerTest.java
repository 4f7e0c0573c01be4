/*
 * Drives the controller and its panel on the event thread in the order the Options dialog uses
 * them: getComponent, update, edits through the panel's combos, then applyChanges. It checks that
 * an edit sets isChanged and fires PROP_CHANGED, and that applying writes both edits into
 * MoleculeViewEditOptions. Then an unapplied edit followed by cancel and update must bring back
 * the stored colour.
 */
package com.im.ijc.sketchreg.options;

import com.im.ijc.sketchreg.HitAlignmentHighlightingType;
import com.im.ijc.sketchreg.MoleculeViewEditOptions;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import static org.junit.Assert.*;
import org.junit.Test;
import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.Lookup;

public class SketchRegistryOptionsPanelControllerTest {

    @Test
    public void anEditMarksTheControllerChangedOkStoresItCancelDropsIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MoleculeViewEditOptions options = MoleculeViewEditOptions.getDefault();
            SketchRegistryOptionsPanelController controller = new SketchRegistryOptionsPanelController();
            // Taken before update, so update loads into this same panel instance.
            SketchRegistryPanel panel = (SketchRegistryPanel) controller.getComponent(Lookup.EMPTY);
            controller.update();
            assertFalse(controller.isChanged());
            List<String> events = new ArrayList<>();
            // Added after update, so only events from the edits below are recorded.
            controller.addPropertyChangeListener(e -> events.add(e.getPropertyName()));

            // A colour unlike the current one, so selecting it is a real edit.
            Color color = options.getHitColor().equals(Color.orange) ? Color.magenta : Color.orange;
            combo(panel, "hitColorCombo").setSelectedItem(color);
            combo(panel, "highlightAlignCombo").setSelectedItem(HitAlignmentHighlightingType.HIGHLIGHT);
            assertTrue(controller.isChanged());
            assertTrue(events.contains(OptionsPanelController.PROP_CHANGED));
            assertTrue(controller.isValid());
            controller.applyChanges();
            assertEquals(color, options.getHitColor());
            assertEquals(HitAlignmentHighlightingType.HIGHLIGHT, options.getHitAlignmentHighlighting());

            // Gray is never applied; cancel and update must put the stored colour back in the
            // combo and leave the options unchanged.
            combo(panel, "hitColorCombo").setSelectedItem(Color.gray);
            controller.cancel();
            controller.update();
            assertEquals(color, combo(panel, "hitColorCombo").getSelectedItem());
            assertEquals(color, options.getHitColor());
        });
    }

    private static JComboBox combo(SketchRegistryPanel panel, String name) {
        try {
            // The combos are private fields read by name, so renaming one in the panel makes this
            // throw an AssertionError.
            java.lang.reflect.Field field = SketchRegistryPanel.class.getDeclaredField(name);
            field.setAccessible(true);
            return (JComboBox) field.get(panel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
