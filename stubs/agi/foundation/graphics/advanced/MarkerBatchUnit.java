// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics.advanced;

/**
 * The unit of a marker's size.
 */
public enum MarkerBatchUnit {
    /** Screen pixels. */
    PIXELS,
    /** Metres in the world. */
    METERS
}
