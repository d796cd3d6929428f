// Replacement for the core toolkit: the boundaries of a field of view projected onto a central body.
package agi.foundation.geometry.shapes;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * One projection of a field of view onto a body: closed rings of body-fixed positions (first point
 * not repeated at the end). Surface rings lie on the ellipsoid; space rings are where the field of
 * view misses the body.
 */
public class SensorProjection
{
    @Nonnull
    private final List<List<Cartesian>> m_surfaceBoundaries;
    @Nonnull
    private final List<List<Cartesian>> m_spaceBoundaries;

    /**
     * Creates a projection.
     * @param surfaceBoundaries The rings on the surface.
     * @param spaceBoundaries The rings in space.
     */
    public SensorProjection(@Nonnull List<List<Cartesian>> surfaceBoundaries, @Nonnull List<List<Cartesian>> spaceBoundaries)
    {
        if (surfaceBoundaries == null)
            throw new ArgumentNullException("surfaceBoundaries");
        if (spaceBoundaries == null)
            throw new ArgumentNullException("spaceBoundaries");
        m_surfaceBoundaries = copy(surfaceBoundaries);
        m_spaceBoundaries = copy(spaceBoundaries);
    }

    private static List<List<Cartesian>> copy(List<List<Cartesian>> rings)
    {
        List<List<Cartesian>> result = new ArrayList<>();
        for (List<Cartesian> ring : rings)
            result.add(Collections.unmodifiableList(new ArrayList<>(ring)));
        return Collections.unmodifiableList(result);
    }

    /** @return The rings on the surface (unmodifiable). */
    @Nonnull
    public final List<List<Cartesian>> getSurfaceBoundaries()
    {
        return m_surfaceBoundaries;
    }

    /** @return The rings in space (unmodifiable). */
    @Nonnull
    public final List<List<Cartesian>> getSpaceBoundaries()
    {
        return m_spaceBoundaries;
    }
}
