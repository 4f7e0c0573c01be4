/*
 * Stand-in for the structure editor pane, which is not served by any registry: a plain Swing
 * panel where the structure is typed as SMILES. It draws no structure.
 */
package chemaxon.marvin.beans;

import chemaxon.struc.Molecule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;

public class MSketchPane extends JPanel {

    private static final double DEFAULT_SCALE = 1.0;

    private final JTextField field = new JTextField(40);
    private final UndoManager history = new UndoManager();
    private final MolPanel molPanel = new MolPanel();
    private Molecule mol;
    private File directory;
    private String implicitH = "";
    private double scale = DEFAULT_SCALE;

    public MSketchPane() {
        super(new BorderLayout());
        JPanel row = new JPanel(new BorderLayout(5, 5));
        row.add(new JLabel("SMILES:"), BorderLayout.WEST);
        row.add(field, BorderLayout.CENTER);
        add(row, BorderLayout.NORTH);
        field.getDocument().addUndoableEditListener(history);
        field.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_DOWN_MASK), "undo");
        field.getActionMap().put("undo", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (history.canUndo()) {
                    history.undo();
                }
            }
        });
        // Enter commits the typed structure.
        field.addActionListener(e -> {
            Molecule old = mol;
            mol = getMol();
            firePropertyChange("mol", old, mol);
        });
    }

    /** Shows the molecule; null empties the pane. */
    public void setMol(Molecule m) {
        mol = m;
        String smiles = "";
        if (m != null) {
            try {
                smiles = m.exportToFormat("smiles");
            } catch (IOException e) {
                smiles = "";
            }
        }
        field.setText(smiles);
    }

    /** The molecule typed: an empty one for an empty pane, null while the text is not valid SMILES. */
    public Molecule getMol() {
        String text = field.getText().trim();
        if (text.isEmpty()) {
            return new Molecule();
        }
        try {
            return Molecule.fromSmiles(text);
        } catch (IOException e) {
            return null;
        }
    }

    public void setDirectory(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }

    /** The stand-in opens no windows of its own, so there is nothing to close. */
    public void closeWindows() {
    }

    public MolPanel getMolPanel() {
        return molPanel;
    }

    public void clearHistory() {
        history.discardAllEdits();
    }

    public void setImplicitH(String implicitH) {
        this.implicitH = implicitH;
    }

    public void setScale(double scale) {
        // Only kept for UserSettings.save. Unlike the library's pane, which rescales its drawing,
        // this stub draws nothing, so the scale changes no display.
        this.scale = scale;
    }

    public static double getDefaultScale() {
        return DEFAULT_SCALE;
    }

    /** A text field has no drawing to centre. */
    public void centralizeMoleculeDisplay() {
    }

    public class MolPanel {

        private final UserSettings userSettings = new UserSettings();

        public UserSettings getUserSettings() {
            return userSettings;
        }
    }

    public class UserSettings {

        /** Stores the pane's settings under the given name, in the user's home. */
        public void save(String name) throws IOException {
            File dir = new File(System.getProperty("user.home"), ".msketchpane");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            Properties settings = new Properties();
            settings.setProperty("implicitH", implicitH);
            settings.setProperty("scale", Double.toString(scale));
            try (OutputStream out = new FileOutputStream(new File(dir, name + ".properties"))) {
                settings.store(out, name);
            }
        }
    }
}
