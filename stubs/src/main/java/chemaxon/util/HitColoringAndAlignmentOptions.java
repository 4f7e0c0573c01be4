/*
 * Stand-in for the hit colouring and alignment options of the structure editor's library, which
 * is not served by any registry: only the alignment mode constants the module reads.
 */
package chemaxon.util;

public class HitColoringAndAlignmentOptions {

    /** Hits are shown as they are drawn. */
    public static final int ALIGNMENT_OFF = 0;
    /** Hits are rotated to match the query. */
    public static final int ALIGNMENT_ROTATE = 1;
}
