// Replacement for the core toolkit: a region on an ellipsoid bounded by a surface curve.
package agi.foundation.geometry.shapes;

import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * A region on an ellipsoid enclosed by a boundary curve. The boundary should be closed (its
 * discrete points end on their first point), or outlines drawn from it stay open.
 */
public class EllipsoidSurfaceRegion
{
    @Nonnull
    private final EllipsoidSurfaceCurve m_boundaryCurve;

    /**
     * Creates a region.
     * @param boundary The boundary curve.
     */
    public EllipsoidSurfaceRegion(@Nonnull EllipsoidSurfaceCurve boundary)
    {
        if (boundary == null)
            throw new ArgumentNullException("boundary");
        m_boundaryCurve = boundary;
    }

    /** @return The boundary curve, as given. */
    @Nonnull
    public final EllipsoidSurfaceCurve getBoundaryCurve()
    {
        return m_boundaryCurve;
    }
}
