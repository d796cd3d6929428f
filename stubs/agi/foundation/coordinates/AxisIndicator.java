// Replacement for the core toolkit: the three coordinate axes.
package agi.foundation.coordinates;

/**
 * Names one axis of a set of axes: FIRST = X, SECOND = Y, THIRD = Z.
 */
public enum AxisIndicator {
    /** The X axis. */
    FIRST,
    /** The Y axis. */
    SECOND,
    /** The Z axis. */
    THIRD
}
