// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

/**
 * Shows a primitive while the camera distance lies within [minimum, maximum] metres.
 * Defaults are open: minimum 0, maximum positive infinity.
 */
public class DistanceDisplayCondition extends DisplayCondition {
    private double m_minimumDistance;
    private double m_maximumDistance = Double.POSITIVE_INFINITY;

    /**
     * Initializes the condition with open bounds.
     */
    public DistanceDisplayCondition() {
    }

    /** Gets the minimum distance in metres (default 0). */
    public final double getMinimumDistance() {
        return m_minimumDistance;
    }

    /** Sets the minimum distance in metres. */
    public final void setMinimumDistance(double distance) {
        m_minimumDistance = distance;
    }

    /** Gets the maximum distance in metres (default positive infinity). */
    public final double getMaximumDistance() {
        return m_maximumDistance;
    }

    /** Sets the maximum distance in metres. */
    public final void setMaximumDistance(double distance) {
        m_maximumDistance = distance;
    }
}
