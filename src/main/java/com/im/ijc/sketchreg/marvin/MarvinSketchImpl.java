/*
 * Wraps a Marvin MSketchPane as a Sketch and forwards molecule get, set, undo clearing and
 * implicit-hydrogen changes to that pane. createSketchImpl restores the last directory from module
 * preferences, attaches a listener and returns the pane. destroySketchImpl removes that listener,
 * closes the pane's windows and saves the directory and the user settings. The listener turns each
 * "mol" property change into a moleculeChanged call on the sketch feedback, and shows a status
 * message first when the sketch is read-only.
 */
package com.im.ijc.sketchreg.marvin;

import chemaxon.marvin.beans.MSketchPane;
import chemaxon.struc.Molecule;

import com.im.ijc.sketchreg.Sketch;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import org.openide.awt.StatusDisplayer;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;

/**
 * This class is the implementation
 * of MarvinSketcher.
 *
 */
class MarvinSketchImpl extends Sketch {

    /**
     * Preferences key under which the pane's directory is stored as an absolute path, shared by
     * create and destroy.
     */
    private static final String MARVIN_DIRECTORY_PROP = "MarvinSchetchImpl.directory";
    private static final Logger LOG = Logger.getLogger(MarvinSketchImpl.class.getName());
    private final MSketchPane msketch;
    private final PropertyChangeListener pcl;

    MarvinSketchImpl() {
        msketch = new MSketchPane();
        // One listener instance is kept so that the object added in createSketchImpl is the same
        // one removed in destroySketchImpl.
        pcl = new PCL();
    }

    private class PCL implements PropertyChangeListener {

        public void propertyChange(PropertyChangeEvent evt) {
            // Only the "mol" property is handled; all other pane property changes are ignored.
            if (evt.getPropertyName().equals("mol")) {
                if (isReadOnly()) {
                    String msg = NbBundle.getMessage(MarvinSketchImpl.class, "MSG_StructureFieldRO");
                    StatusDisplayer.getDefault().setStatusText(msg);
                }
                // Listeners are told of the change even when the sketch is read-only.
                getSketchFeedback().moleculeChanged(MarvinSketchImpl.this);
            }
        }
    }

    @Override
    protected Component createSketchImpl() {
        // Restore the last used directory.
        Preferences prefs = NbPreferences.forModule(MarvinSketchImpl.class);
        // A null result means no directory was saved yet, and the pane keeps its own default.
        String dirName = prefs.get(MARVIN_DIRECTORY_PROP, null);
        if (dirName != null) {
            File dir = new File(dirName);
            // A saved path that no longer exists or is not a directory is skipped rather than
            // passed to the pane.
            if (dir.isDirectory()) {
                msketch.setDirectory(dir);
            }
        }
        msketch.addPropertyChangeListener(pcl);
        return msketch;
    }

    @Override
    protected void destroySketchImpl(Component comp) {
        // The listener comes off before the windows close, so changes made during teardown are not
        // reported.
        msketch.removePropertyChangeListener(pcl);
        msketch.closeWindows();
        File dir = msketch.getDirectory();
        // Only an existing directory is stored, so a null or stale value does not replace a good
        // saved path.
        if (dir != null && dir.isDirectory()) {
            Preferences prefs = NbPreferences.forModule(MarvinSketchImpl.class);
            prefs.put(MARVIN_DIRECTORY_PROP, dir.getAbsolutePath());
        }
        try {
            msketch.getMolPanel().getUserSettings().save("Instant JChem");
        } catch (IOException e) {
            // A failed save is logged at INFO level and does not stop teardown.
            LOG.log(Level.INFO, "Cannot save MarvinSketch settings", e);
        }
    }

    @Override
    public void setMoleculeImpl(Molecule mol) {
        msketch.setMol(mol);
    }

    @Override
    public Molecule getMolecule() {
        return msketch.getMol();
    }

    @Override
    public void cleanUndoQueue() {
        msketch.clearHistory();
    }

    @Override
    protected void implicitHChanged(Sketch.ImplicitHType implicitH) {
        msketch.setImplicitH(implicitH.getJChemConstant());
    }

    @Override
    protected void activate() {
        super.activate();
        // getMol is called on the result below without a null check.
        Molecule mol = msketch.getMol();
        // set the current molecule again to refresh the pane
        msketch.setMol(mol);
        // set default scale back
        msketch.setScale(MSketchPane.getDefaultScale());
        // Centring is only done when the molecule has at most one fragment, for example one
        // connected structure but not two.
        if (mol.getSubGraphs().length <= 1) {
            msketch.centralizeMoleculeDisplay();
        }
    }
}
