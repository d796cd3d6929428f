// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics.advanced;

/**
 * The order in which the markers of a batch are drawn.
 */
public enum MarkerBatchSortOrder {
    /** Grouped by texture. */
    BY_TEXTURE,
    /** Farthest first. */
    BACK_TO_FRONT,
    /** Nearest first. */
    FRONT_TO_BACK
}
