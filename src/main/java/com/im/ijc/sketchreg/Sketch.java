package com.im.ijc.sketchreg;

import chemaxon.struc.Molecule;

import com.im.commons.ui.UIUtilities;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.util.NbBundle;
import org.openide.util.NbPreferences;
import org.openide.windows.WindowManager;

/**
 * Sketcher framework. Usage details:
 *
 * <p> 
 *    <li>
 *    First set the the properties of the Sketch, setup the buttons and provide 
 *    a SketchFeedback {@link SketchFeedback} for the Sketch to use. 
 *    It is recommended that every property gets initialized, at 
 *    least the SketchFeedback {@link Sketch#setSketchFeedback} and the buttons. 
 *    Default values are used if not set.
 *    </li>
 *     <li>Setup listeners on the Sketch if needed.</li>
 *     <li>Call openSketcher() and get the molecule {@link Sketch#getMolecule}
 *         at any point in the SketchFeedback when appropriate button is pressed.</li>
 *    <li>Use setMolecule() to populate the Sketch with the molecule.</li>
 *   </p>
 *  
 *
 * Terms used:
 *  <ul>
 *   <li> Implementation window (Impl window) refers to the particular 
 *          implementation of the sketch</li>
 *   <li>Sketcher (Sketcher window) refers to the dialog containing 
 *          Impl window and the buttons</li>
 * </ul>
 * 
 */
public abstract class Sketch {

    /**
     * Labels come from the bundle and buttons are later matched by label text, so two labels with
     * the same text cannot be told apart.
     */
    public final static String BUTTON_OK = NbBundle.getMessage(Sketch.class, "LBL_ButtonOk");
    public final static String BUTTON_SAVE = NbBundle.getMessage(Sketch.class, "LBL_ButtonSave");
    public final static String BUTTON_SET_QUERY = NbBundle.getMessage(Sketch.class, "LBL_ButtonSetQuery");
    public final static String BUTTON_CANCEL = NbBundle.getMessage(Sketch.class, "LBL_ButtonCancel");

    private static final Logger LOG = Logger.getLogger(Sketch.class.getName());

    /**
     * Supported implicit hydrogen setting for sketcher.
     */
    public static enum ImplicitHType {
        IMPLICITH_HETEROTERM_S("heteroterm"),
        IMPLICITH_OFF_S("off");

        private String jchemConst;

        private ImplicitHType(String jchemConst) {
            this.jchemConst = jchemConst;
        }

        public String getJChemConstant() {
            return jchemConst;
        }
    }

    /** Supported molecule types of the the sketch.
     *
     */
    public static enum MolType {

        STANDARD, MARKUSH, REACTION;

        /**
         * Converts a table type into MolType: 1 is a reaction table, 3 a Markush table.
         * @param tableType the table type
         * @return the matching molecule type, STANDARD for any other table type
         */
        public static MolType resolveFromTableType(int tableType) {
            // Table type 1 maps to REACTION and 3 to MARKUSH; 0, 2 or any other value gives
            // STANDARD.
            if (tableType == 1) {
                return REACTION;
            } else if (tableType == 3) {
                return MARKUSH;
            } else {
                return STANDARD;
            }
        }
    }

    private final static Preferences PREFERENCES = NbPreferences.forModule(Sketch.class);

    /**
     * These suffixes follow the molecule type name, as in "REACTION_WIDTH", so bounds are saved
     * per type.
     */
    private final static String WIDTH = "_WIDTH";
    private final static String HEIGHT = "_HEIGHT";
    private final static String X = "_X";
    private final static String Y = "_Y";

    private Molecule lastMolForDialogSize;
    private MolType molType = MolType.STANDARD;
    private ImplicitHType implicitH = ImplicitHType.IMPLICITH_OFF_S;
    private boolean readOnly = false;
    private String dialogTitle = "";
    private JButton[] buttons; // button set
    private JButton defaultButton;
    private JButton cancelButton;
    private SketchFeedback sketchFeedback;

    public Sketch() {
        // Starts as an empty molecule rather than null, so sizing before setMolecule treats it as
        // not a reaction.
        lastMolForDialogSize = new Molecule();
        // set default
        setButtons(new String[]{BUTTON_OK, BUTTON_CANCEL},
                BUTTON_OK, BUTTON_CANCEL);
    }

    /**
     * Set implicit hydrogen mode of the sketcher.
     *
     * @param implicitH implicit hydrogen setting
     */
    public final void setImplicitH(ImplicitHType implicitH) {
        this.implicitH = implicitH;
        // Subclasses are notified even when the value did not change.
        implicitHChanged(implicitH);
    }

    /**
     * Invoked when the setting of the implicitH has been changed.
     *
     * @param implH new implicit H setting
     */
    protected void implicitHChanged(ImplicitHType implH) {
    }

    public final ImplicitHType getImplicityH() {
        return this.implicitH;
    }

    /**
     * Implementation specific. Marks the sketcher as read-only.
     *
     * @param readOnly true if the sketcher is read-only
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Cleans the undo list of the sketcher.
     */
    public abstract void cleanUndoQueue();

    /**
     * Sets the title of the sketcher.
     *
     * @param dialogTitle title of the dialog
     */
    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public String getDialogTitle() {
        return this.dialogTitle;
    }

    /**
     * Sets the molecule type. The type is used to remember the last
     * window size of the sketcher.
     *
     * @param molType the molecule type
     */
    public void setMolType(MolType molType) {
        this.molType = molType;
    }

    public MolType getMolType() {
        return this.molType;
    }

    /**
     * Sets the buttons with the given labels. Setting at least two button is
     * required, otherwise IllegalArgumentException is thrown.
     *
     * @param buttonLabels button text for the buttons to be shown
     * @param defaultButtonLabel default button 
     * @param cancelButtonLabel cancel button, also used when the sketcher window
     * is closed
     */
    public final void setButtons(String[] buttonLabels, String defaultButtonLabel, String cancelButtonLabel) {
        // Fields are assigned only after validation, so a rejected call keeps the previous
        // buttons.
        checkButtonsCorrect(buttonLabels, defaultButtonLabel, cancelButtonLabel);
        buttons = new JButton[buttonLabels.length];
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new JButton(buttonLabels[i]);
            if (defaultButtonLabel.equals(buttonLabels[i]))
                defaultButton = buttons[i];
            if (cancelButtonLabel.equals(buttonLabels[i]))
                cancelButton = buttons[i];
        }
        // Both were found by checkButtonsCorrect; this repeats the check on the created buttons.
        if (defaultButton == null || cancelButton == null)
            throw new IllegalArgumentException();
    }
    
    /**
     * Sets the SketchFeedback to process the molecule when the user presses buttons.
     * See more in interface SketchFeedback.
     * @param sketchFeedback mechanism for receiving events from the sketch
     */
    public void setSketchFeedback(SketchFeedback sketchFeedback) {
        this.sketchFeedback = sketchFeedback;
    }

    /**
     * Opens a new Sketch window.
     */
    public void openSketcher() {
        ActionListener buttonsListener = null;
        // A one-element array lets the anonymous listeners share a mutable flag with this method.
        final boolean[] buttonPressed = new boolean[]{false};

        LOG.log(Level.FINE, "Sketcher opened.");

        // Created before the try, so if creation throws, no destroy call is made.
        final Component sketchImpl = createSketchImpl();
        try {

            // setup dialog to show
            DialogDescriptor dd = new DialogDescriptor(sketchImpl,
                    getDialogTitle(), true, buttons,
                    defaultButton, DialogDescriptor.DEFAULT_ALIGN, null, null,
                    false);
            // No option closes the dialog by itself: buttonsPressed closes it when the feedback agrees.
            dd.setClosingOptions(new Object[0]);
            final Dialog dialog = DialogDisplayer.getDefault().createDialog(dd);
            // Closing is routed through windowClosing, letting the feedback refuse to close the
            // dialog.
            if (dialog instanceof JDialog) {
                ((JDialog) dialog).setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            }

            applyDialogSize(dialog);

            // Set before setVisible, since the dialog blocks this method until hidden.
            dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
            
            final WindowListener windowListener = new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    buttonPressed[0] = true;
                    // Closing the window counts as pressing cancel; the feedback decides whether
                    // it really closes.
                    buttonsPressed(cancelButton.getText(), dialog, this);
                }

                @Override
                public void windowClosed(WindowEvent e) {
                    // Covers a close that came from neither a button nor windowClosing, so the
                    // feedback still hears cancel once.
                    if (!buttonPressed[0]) {  // if currently no button pressed, close the dialog 
                        buttonsPressed(cancelButton.getText(), dialog, this);
                    }
                }

                @Override
                public void windowOpened(WindowEvent e) {
                    activate();
                    if (!UIUtilities.isVisibleOnScreen(dialog)) {
                        UIUtilities.centerDialog(dialog);
                    }
                }
            };

            dialog.addWindowListener(windowListener);

            buttonsListener = new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    String buttonName = ((JButton) e.getSource()).getText();
                    buttonPressed[0] = true;
                    // The listener is passed so it can be removed before dispose, keeping
                    // windowClosed from reporting cancel again.
                    buttonsPressed(buttonName, dialog, windowListener); // pressed either a SketchFeedback defined button or cancel
                }
            };
            for (JButton b : buttons) {
                b.addActionListener(buttonsListener);
            }

            // make Sketch visible
            dialog.setVisible(true);

        } finally {
            // Runs after the modal dialog is hidden, so buttons reused by a later openSketcher do
            // not keep stale listeners.
            if (buttonsListener != null) { //remove listeners
                for (JButton b : buttons) {
                        b.removeActionListener(buttonsListener);
                }
            }
            if (sketchImpl != null) {
                destroySketchImpl(sketchImpl);
            }
            LOG.log(Level.FINE, "Sketcher closed.");
        }
    }

    /**
     * Override this to create the implementation component of the particular sketch,
     * depending on {@link #getMolType()} if needed.
     */
    protected abstract Component createSketchImpl();

    protected abstract void destroySketchImpl(Component sketchImpl);

    protected void activate() {
    }

    protected SketchFeedback getSketchFeedback() {
        return this.sketchFeedback;
    }

    /**
     * Sets the molecule into the Sketcher window. If null is passed, the Sketcher window has to remain empty.
     *
     * @param mol molecule to set
     */
    public final void setMolecule(Molecule mol) {
        // Stored even when null, so findCurrentMolType must handle null.
        this.lastMolForDialogSize = mol;
        setMoleculeImpl(mol);
    }
    
    /**
     * Gets the molecule.
     * @return A molecule, which can be processed, or null, if the molecule is currently invalid
     * (which is known by the sketcher implementation).
     */
    public abstract Molecule getMolecule();

    /**
     * Implementation specific. Sets the molecule into the Sketcher window.
     * Override this to set the molecule into the Impl window.
     * @param mol molecule to set
     */
    public abstract void setMoleculeImpl(Molecule mol);

    private Molecule getLastMolecule() {
        return lastMolForDialogSize;
    }

    private void checkButtonsCorrect(String[] buttonLabels, String defaultButtonLabel, String cancelButtonLabel) {
        // Only an empty array is rejected here, despite the two-button rule above; the loop then
        // requires the default and cancel labels to differ.
        if (buttonLabels == null || buttonLabels.length <= 0 ||
                defaultButtonLabel == null || cancelButtonLabel == null)
            throw new IllegalArgumentException();
        boolean defaultExists = false;
        boolean cancelExists = false;
        for (String lab : buttonLabels) {
            // With the else, a label equal to both default and cancel counts only as default and
            // then fails the check.
            if (lab.equals(defaultButtonLabel)) {
                defaultExists = true;
            } else
                if (lab.equals(cancelButtonLabel)) {
                    cancelExists = true;
                }
        }
        if (!(defaultExists && cancelExists))
            throw new IllegalArgumentException();
    }

    // buttonName equal to the cancel label means the window is being closed or cancel was pressed
    private void buttonsPressed(String buttonName, Dialog dialog, WindowListener wl) {
        // Throws a NullPointerException if no SketchFeedback was set.
        boolean closeDlg = sketchFeedback.buttonPressed(this, buttonName);
        if (closeDlg) {
            saveDialogBounds(dialog.getBounds());
            dialog.setVisible(false);
            dialog.removeWindowListener(wl);
            dialog.dispose();
        }
    }
    /**
     * Stores the current dialog size to preference store.
     *
     * @param bounds the dialog bounds
     */


    private void saveDialogBounds(Rectangle bounds) {
        // Saved under the same type as applyDialogSize loads them with.
        String molTypeName = findCurrentMolType().name();
        PREFERENCES.putInt(molTypeName + X, bounds.x);
        PREFERENCES.putInt(molTypeName + Y, bounds.y);
        PREFERENCES.putInt(molTypeName + WIDTH, bounds.width);
        PREFERENCES.putInt(molTypeName + HEIGHT, bounds.height);
    }

    /**
     * Loads the dialog size from preference store.
     *
     * @param molType the molecule type
     * @return saved dialog size, or null for not previously saved size
     */
    private Rectangle loadDialogBounds(MolType molType) {
        String molTypeName = molType.name();
        // Integer.MIN_VALUE marks a missing key; if any of the four is missing the whole rectangle
        // is ignored.
        int x = PREFERENCES.getInt(molTypeName + X, Integer.MIN_VALUE);
        int y = PREFERENCES.getInt(molTypeName + Y, Integer.MIN_VALUE);
        int w = PREFERENCES.getInt(molTypeName + WIDTH, Integer.MIN_VALUE);
        int h = PREFERENCES.getInt(molTypeName + HEIGHT, Integer.MIN_VALUE);
        if (x <= Integer.MIN_VALUE || y <= Integer.MIN_VALUE ||
                w <= Integer.MIN_VALUE || h <= Integer.MIN_VALUE) {
            return null;
        } else {
            return new Rectangle(x, y, w, h);
        }
    }

    private MolType findCurrentMolType() {
        // if molType of the sketcher set, use that
        if (this.molType != MolType.STANDARD) {
            return molType;
        } else // use last mol. If it is reaction => REACTION, otherwise STANDARD
            if (getLastMolecule() != null && getLastMolecule().isReaction()) {
                return MolType.REACTION;
            } else {
                return MolType.STANDARD;
            }
    }

    /**
     * Sets the most appropriate size for the dialog to show in. If possible,
     * uses previously saved value, otherwise calculates it from the molType as follows:
     * <pre>
     * STANDARD: the current size of the dialog
     * REACTION: 0.7 of the main window width, current dialog height
     * MARKUSH: 0.7 of the main window size
     * </pre>
     * The dialog is centered over the main window.
     */

    private void applyDialogSize(Dialog dialog) {
        MolType mt = findCurrentMolType();
        Rectangle dim = loadDialogBounds(mt);
        Frame mainWindow;
        if (dim == null) {
            // not yet saved dialog size, calculate it:
            mainWindow = WindowManager.getDefault().getMainWindow();
            Point location = mainWindow.getLocation();
            int xSize = (int) dialog.getSize().getWidth();
            int ySize = (int) dialog.getSize().getHeight();
            if (mt == MolType.REACTION) {
                // For example a 1600 pixel wide main window gives a 1120 pixel wide dialog.
                xSize = (int) (mainWindow.getSize().getWidth() * 0.7);
            }
            if (mt == MolType.MARKUSH) {
                xSize = (int) (mainWindow.getSize().getWidth() * 0.7);
                ySize = (int) (mainWindow.getSize().getHeight() * 0.7);
            }
            // Centers over the main window: a 1600 wide window at x 100 and a 1120 wide dialog
            // gives x = 100 + 240 = 340.
            int x = (int) (location.getX() + (mainWindow.getWidth() - xSize) / 2);
            int y = (int) (location.getY() + (mainWindow.getHeight() - ySize) / 2);
            dim = new Rectangle(x, y, xSize, ySize);
        }
        dialog.setBounds(dim);
    }
}
