// Replacement for the core toolkit: an azimuth-elevation mask given as a list of points.
package agi.foundation.terrain;

import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.AzimuthElevationRange;
import agi.foundation.coordinates.Cartographic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * An immutable, ordered list of horizon points (azimuth and elevation in radians) seen from a
 * site on a central body.
 */
public final class AzimuthElevationMask implements IAzimuthElevationMask {
    private final CentralBody m_centralBody;
    private final Cartographic m_position;
    private final List<AzimuthElevationRange> m_points;

    /**
     * Creates a mask.
     * @param centralBody The body the site is on.
     * @param position The site.
     * @param points The horizon points, in order; they are copied.
     */
    public AzimuthElevationMask(@Nonnull CentralBody centralBody, @Nonnull Cartographic position, @Nonnull List<AzimuthElevationRange> points) {
        if (centralBody == null) {
            throw new ArgumentNullException("centralBody");
        }
        if (position == null) {
            throw new ArgumentNullException("position");
        }
        if (points == null) {
            throw new ArgumentNullException("points");
        }
        m_centralBody = centralBody;
        m_position = position;
        m_points = Collections.unmodifiableList(new ArrayList<AzimuthElevationRange>(points));
    }

    /** @return The number of points. */
    public final int size() {
        return m_points.size();
    }

    /**
     * Gets a point.
     * @param index The index of the point.
     * @return The point.
     */
    @Nonnull
    public final AzimuthElevationRange get(int index) {
        return m_points.get(index);
    }

    /** @return The body the site is on. */
    @Nonnull
    public final CentralBody getCentralBody() {
        return m_centralBody;
    }

    /** @return The site. */
    @Nonnull
    public final Cartographic getPosition() {
        return m_position;
    }
}
