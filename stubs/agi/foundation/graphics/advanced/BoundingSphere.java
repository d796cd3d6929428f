// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics.advanced;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;

import javax.annotation.Nonnull;

/**
 * A sphere enclosing a primitive's geometry.
 */
public final class BoundingSphere {
    @Nonnull
    private final Cartesian m_center;
    private final double m_radius;

    /**
     * Initializes the sphere.
     * @param center The centre.
     * @param radius The radius.
     */
    public BoundingSphere(@Nonnull Cartesian center, double radius) {
        if (center == null) {
            throw new ArgumentNullException("center");
        }
        m_center = center;
        m_radius = radius;
    }

    /** Gets the centre. */
    @Nonnull
    public final Cartesian getCenter() {
        return m_center;
    }

    /** Gets the radius. */
    public final double getRadius() {
        return m_radius;
    }
}
