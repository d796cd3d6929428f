// Replacement for the core toolkit: a curve on the surface of an ellipsoid.
package agi.foundation.geometry.shapes;

import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A curve on an ellipsoid, given as ordered geodetic points.
 */
public abstract class EllipsoidSurfaceCurve
{
    /** Initializes a new instance. */
    protected EllipsoidSurfaceCurve()
    {
    }

    /**
     * Gets ordered points along the curve, both ends included, with neighbours at most
     * {@code granularity} radians of arc apart.
     * @param granularity The largest angle between neighbours, radians.
     * @return The points.
     */
    public abstract List<Cartographic> getDiscretePoints(double granularity);

    /**
     * Creates a curve through the given points, joined by great arcs (the ellipsoid cut by planes
     * through its centre), heights interpolated linearly. For a closed ring, repeat the first point
     * at the end.
     * @param shape The ellipsoid.
     * @param points The points, in order.
     * @return The curve.
     */
    @Nonnull
    public static EllipsoidSurfaceCurve fromPoints(@Nonnull Ellipsoid shape, @Nonnull List<Cartographic> points)
    {
        if (shape == null)
            throw new ArgumentNullException("shape");
        if (points == null)
            throw new ArgumentNullException("points");
        return new PointsCurve(shape, points);
    }

    /** A curve through given points, densified along great arcs. */
    private static final class PointsCurve extends EllipsoidSurfaceCurve
    {
        private final Ellipsoid m_shape;
        private final List<Cartographic> m_points;

        PointsCurve(Ellipsoid shape, List<Cartographic> points)
        {
            m_shape = shape;
            m_points = Collections.unmodifiableList(new ArrayList<>(points));
        }

        @Override
        public List<Cartographic> getDiscretePoints(double granularity)
        {
            if (!(granularity > 0.0))
                throw new ArgumentException("The granularity must be positive.", "granularity");
            List<Cartographic> result = new ArrayList<>();
            if (m_points.isEmpty())
                return result;
            result.add(m_points.get(0));
            for (int i = 1; i < m_points.size(); ++i)
            {
                Cartographic start = m_points.get(i - 1);
                Cartographic end = m_points.get(i);
                Cartesian u0 = direction(start);
                Cartesian u1 = direction(end);
                double angle = Math.atan2(u0.cross(u1).getMagnitude(), u0.dot(u1));
                int count = Math.max(1, (int) Math.ceil(angle / granularity));
                for (int k = 1; k < count; ++k)
                {
                    double f = (double) k / count;
                    Cartesian u = slerp(u0, u1, angle, f);
                    Cartographic c = m_shape.cartesianToCartographic(toSurface(u));
                    double height = start.getHeight() + f * (end.getHeight() - start.getHeight());
                    result.add(new Cartographic(c.getLongitude(), c.getLatitude(), height));
                }
                result.add(end);
            }
            return result;
        }

        /** Unit direction from the centre to the surface point below the given position. */
        private Cartesian direction(Cartographic c)
        {
            Cartesian s = m_shape.cartographicToCartesian(new Cartographic(c.getLongitude(), c.getLatitude(), 0.0));
            return s.divide(s.getMagnitude());
        }

        private static Cartesian slerp(Cartesian u0, Cartesian u1, double angle, double f)
        {
            double sin = Math.sin(angle);
            Cartesian u = sin > 1e-12
                    ? u0.multiply(Math.sin((1.0 - f) * angle) / sin).add(u1.multiply(Math.sin(f * angle) / sin))
                    : u0.multiply(1.0 - f).add(u1.multiply(f));
            return u.divide(u.getMagnitude());
        }

        /** Where the ray from the centre along u meets the surface. */
        private Cartesian toSurface(Cartesian u)
        {
            Cartesian r = m_shape.getSemiaxisLengths();
            double ux = u.getX() / r.getX();
            double uy = u.getY() / r.getY();
            double uz = u.getZ() / r.getZ();
            return u.divide(Math.sqrt(ux * ux + uy * uy + uz * uz));
        }
    }
}
