package com.im.ijc.sketchreg;

import chemaxon.util.HitColoringAndAlignmentOptions;

import org.openide.util.NbBundle;

/**
 * Types of hit alignment and coloring behaviour. 
 */
public enum HitAlignmentHighlightingType {
    /** Both alignment and coloring are on */
    BOTH("both", HitColoringAndAlignmentOptions.ALIGNMENT_ROTATE, true, "LBL_AlignHighlight_Both"),
    /** Only coloring is on */
    HIGHLIGHT("highlight", HitColoringAndAlignmentOptions.ALIGNMENT_OFF, true, "LBL_AlignHighlight_Highlight"),
    /** Only alignment is on */
    ALIGN("align", HitColoringAndAlignmentOptions.ALIGNMENT_ROTATE, false, "LBL_AlignHighlight_Align"),
    /** Both alignment and coloring are off */
    NONE("none", HitColoringAndAlignmentOptions.ALIGNMENT_OFF, false, "LBL_AlignHighlight_None");
    
    private String code;
    private String displayName;
    private int alignMode;
    private boolean coloring;
    
    private HitAlignmentHighlightingType(String code, int alignMode, boolean coloring, String displayNameKey) {
        this.code = code;
        // The label is looked up once, when the enum class initializes, so a missing bundle key
        // fails class loading rather than a later call.
        this.displayName = NbBundle.getMessage(HitAlignmentHighlightingType.class, displayNameKey);
        this.alignMode = alignMode;
        this.coloring = coloring;
    }

    /** The code to identify this alignment and coloring behaviour. It is recommended to store this in the preferences. */
    public String getCode() {
        return code;
    }

    /** The name of the enum elements, which is displayed to the GUI */
    public String getDisplayName() {
        return displayName;
    }

    /** The alignment mode of Chemaxon Molecule Viewer when this type is selected. */
    public int getAlignMode() {
        return alignMode;
    }

    /** True if the type means that the coloring is on in the Molecule Viewer. */
    public boolean getColoring() {
        return coloring;
    }

    /** A static method to find the enum element with the given 'code'. Returns {@link #BOTH} if no match has been found. */
    public static HitAlignmentHighlightingType findByCode(String code) {
        for (HitAlignmentHighlightingType type : HitAlignmentHighlightingType.values()) {
            // A null code matches nothing, because the comparison is called on the element's code.
            if (type.getCode().equals(code))
                return type;
        }
        // An unknown, null or stale stored code falls back to both alignment and coloring.
        return BOTH;
    }

    /** Returns the codes of the enum elements. The elements are ordered as they are defined. */
    public static String[] getCodes() {
        // Written out by hand, so a new element must also be added here to be listed.
        return new String[] {BOTH.getCode(),HIGHLIGHT.getCode(),ALIGN.getCode(),NONE.getCode()};
    }
}
