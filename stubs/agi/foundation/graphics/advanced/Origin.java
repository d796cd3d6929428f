// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics.advanced;

/**
 * The point of a marker or string that is placed at its position.
 */
public enum Origin {
    /** Top left corner. */
    TOP_LEFT,
    /** Middle of the top edge. */
    TOP_CENTER,
    /** Top right corner. */
    TOP_RIGHT,
    /** Middle of the left edge. */
    CENTER_LEFT,
    /** Centre. */
    CENTER,
    /** Middle of the right edge. */
    CENTER_RIGHT,
    /** Bottom left corner. */
    BOTTOM_LEFT,
    /** Middle of the bottom edge. */
    BOTTOM_CENTER,
    /** Bottom right corner. */
    BOTTOM_RIGHT
}
