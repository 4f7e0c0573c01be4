package com.im.ijc.sketchreg;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.openide.util.NbPreferences;

/**
 * Stores the options on how hit and non-hit structures are displayed.
 *
 */
public class MoleculeViewEditOptions {

    /**
     * Created eagerly, which reads the preferences as soon as the class loads.
     */
    private final static MoleculeViewEditOptions INSTANCE = new MoleculeViewEditOptions();

    public static final String PROP_HIT_COLOR = "hitColor";
    public static final String PROP_NON_HIT_COLOR = "nonHitColor";
    public static final String PROP_HIT_ALIGNMENT_HIGHLIGHTING = "hitAlignmentHighlighting";
    public static final String PROP_REMOVE_UNUSED_DEFINITIONS = "removeUnusedDefinition";
    /**
     * Listeners are held here but nothing in this class ever fires PROP_REMOVE_UNUSED_DEFINITIONS.
     */
    private PropertyChangeSupport pcs = new PropertyChangeSupport(this);

    private Color hitColor;
    private Color nonHitColor;
    private HitAlignmentHighlightingType hitAlignmentHighlighting;

    private MoleculeViewEditOptions() {
        // Colors are stored as packed RGB ints; new Color(int) drops the alpha byte, so a stored
        // alpha is not restored.
        int rgb = NbPreferences.forModule(MoleculeViewEditOptions.class).getInt(PROP_HIT_COLOR, Color.BLUE.getRGB());
        this.hitColor = new Color(rgb);
        rgb = NbPreferences.forModule(MoleculeViewEditOptions.class).getInt(PROP_NON_HIT_COLOR, Color.BLACK.getRGB());
        this.nonHitColor = new Color(rgb);
        String str = NbPreferences.forModule(MoleculeViewEditOptions.class)
                .get(PROP_HIT_ALIGNMENT_HIGHLIGHTING, HitAlignmentHighlightingType.BOTH.toString());
        // The stored value is the enum name such as "BOTH", not its code, so valueOf throws on any
        // other text.
        this.hitAlignmentHighlighting = HitAlignmentHighlightingType.valueOf(str);
    }

    public static MoleculeViewEditOptions getDefault() {
        return INSTANCE;
    }

    /**
     * Creates a deep copy of this {@code MoleculeViewEditOptions} object.
     *
     * @return a deep copy of this object
     */
    public MoleculeViewEditOptions deepCopy() {
        // The copy's constructor reloads preferences; only the shared instance writes them back.
        MoleculeViewEditOptions options = new MoleculeViewEditOptions();
        options.setHitAlignmentHighlighting(this.getHitAlignmentHighlighting());
        options.setHitColor(this.getHitColor());
        options.setNonHitColor(this.getNonHitColor());
        
        return options;
    }

    /**
     * Gets the hit color.
     *
     * @return hit color
     */
    public Color getHitColor() {
        return hitColor;
    }

    /**
     * Sets the hit color.
     *
     * @param color hit color
     */
    public void setHitColor(Color color) {
        // A null color throws here; an equal color changes nothing, stores nothing and fires no
        // event.
        if (color.equals(hitColor)) {
            return;
        }
        Color oldColor = hitColor;
        this.hitColor = color;
        // The shared instance writes the preference before listeners are told, so a listener
        // reading preferences sees the new value.
        if (this == INSTANCE) {
            NbPreferences.forModule(MoleculeViewEditOptions.class).putInt(PROP_HIT_COLOR, color.getRGB());
        }

        pcs.firePropertyChange(PROP_HIT_COLOR, oldColor, color);
    }

    /**
     * Gets the not hit color.
     *
     * @return not hit color
     */
    public Color getNonHitColor() {
        return nonHitColor;
    }

    /**
     * Sets the non hit color.
     *
     * @param color the non hit color
     */
    public void setNonHitColor(Color color) {
        if (color.equals(nonHitColor)) {
            return;
        }
        Color oldColor = nonHitColor;
        this.nonHitColor = color;
        if (this == INSTANCE) {
            NbPreferences.forModule(MoleculeViewEditOptions.class).putInt(PROP_NON_HIT_COLOR, color.getRGB());
        }
        pcs.firePropertyChange(PROP_NON_HIT_COLOR, oldColor, color);
    }

    /**
     * Gets the type of Hit alignment and highlighting during display of the result.
     * 
     * @return the current {@link HitAlignmentHighlightingType}
     */
    public HitAlignmentHighlightingType getHitAlignmentHighlighting() {
        return hitAlignmentHighlighting;
    }

    /**
     * Sets the type of Hit alignment and highlighting of the result.
     * @param value the {@link HitAlignmentHighlightingType} to set
     */
    public void setHitAlignmentHighlighting(HitAlignmentHighlightingType value) {
        // A null value throws; the stored text is the enum name, matching what the constructor
        // reads back.
        if (value.equals(hitAlignmentHighlighting)) {
            return;
        }

        HitAlignmentHighlightingType oldValue = hitAlignmentHighlighting;
        hitAlignmentHighlighting = value;
        if (this == INSTANCE) {
            NbPreferences.forModule(MoleculeViewEditOptions.class).put(PROP_HIT_ALIGNMENT_HIGHLIGHTING,
                    hitAlignmentHighlighting.toString());
        }
        pcs.firePropertyChange(PROP_HIT_ALIGNMENT_HIGHLIGHTING, oldValue, value);
    }

    // ..........................................................................
    // Event mechanism
    
    /**
     * Adds PropertyChangeListener.
     *
     * @param listener property change listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    /**
     * Removes PropertyChangeListener.
     *
     * @param listener property change listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }


}
