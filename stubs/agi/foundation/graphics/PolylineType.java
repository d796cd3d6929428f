// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

/**
 * How a polyline's positions are joined.
 */
public enum PolylineType {
    /** Every pair of positions is a separate segment. */
    LINES,
    /** One connected strip through consecutive positions. */
    LINE_STRIP
}
