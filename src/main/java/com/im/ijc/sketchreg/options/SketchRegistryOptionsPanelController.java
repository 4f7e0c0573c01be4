/*
 * Holds the options panel for the sketch registry and reports its edit state to the Options
 * dialog. getPanel creates one SketchRegistryPanel on first use and hands it this controller, so
 * the panel can call changed() on each edit. update loads stored values into the panel and
 * applyChanges stores them, and both clear the dirty flag. changed() sets that flag and tells
 * listeners to ask isChanged and isValid again.
 */
package com.im.ijc.sketchreg.options;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Shows {@link SketchRegistryPanel} in the Miscellaneous tab of the Options dialog.
 */
@OptionsPanelController.SubRegistration(location = "Advanced",
        displayName = "#AdvancedOption_DisplayName_SketchRegistry",
        keywords = "#AdvancedOption_Keywords_SketchRegistry",
        keywordsCategory = "Advanced/SketchRegistry")
public final class SketchRegistryOptionsPanelController extends OptionsPanelController {

    private SketchRegistryPanel panel;
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    /**
     * Dirty flag: set by changed(), cleared by update and applyChanges.
     */
    private boolean changed;

    /**
     * Reloading drops any unapplied edits in the panel, so the flag is cleared with them.
     */
    public void update() {
        getPanel().load();
        changed = false;
    }

    public void applyChanges() {
        getPanel().store();
        changed = false;
    }

    public void cancel() {
        // need not do anything special, if no changes have been persisted yet
    }

    public boolean isValid() {
        return getPanel().valid();
    }

    public boolean isChanged() {
        return changed;
    }

    public HelpCtx getHelpCtx() {
        return null;
    }

    public JComponent getComponent(Lookup masterLookup) {
        return getPanel();
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    /**
     * Every caller gets this same instance, so load, store and valid all act on the panel the
     * dialog shows.
     */
    private SketchRegistryPanel getPanel() {
        if (panel == null) {
            panel = new SketchRegistryPanel(this);
        }
        return panel;
    }

    /**
     * PROP_CHANGED fires only when the flag turns from false to true, so a run of edits gives one
     * event. PROP_VALID fires on every edit: PropertyChangeSupport still fires when both values
     * are null.
     */
    void changed() {
        if (!changed) {
            changed = true;
            pcs.firePropertyChange(OptionsPanelController.PROP_CHANGED, false, true);
        }
        pcs.firePropertyChange(OptionsPanelController.PROP_VALID, null, null);
    }
}
