// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

/**
 * The axis of a model file that points up.
 */
public enum ModelUpAxis {
    /** The X axis points up. */
    X,
    /** The Y axis points up. */
    Y,
    /** The Z axis points up. */
    Z
}
