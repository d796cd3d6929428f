// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

/**
 * How the outline of a solid is drawn.
 */
public enum OutlineAppearance {
    /** Front and back lines look the same. */
    FRONT_AND_BACK_LINES,
    /** Only front lines are drawn. */
    FRONT_LINES_ONLY,
    /** Back lines use the back line colour, translucency and width. */
    STYLIZE_BACK_LINES
}
