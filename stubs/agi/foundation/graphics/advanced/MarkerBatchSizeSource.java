// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics.advanced;

/**
 * Where a marker's size comes from.
 */
public enum MarkerBatchSizeSource {
    /** The size set by the user. */
    USER_DEFINED,
    /** The size of the marker's texture. */
    FROM_TEXTURE
}
