// Replacement for the core toolkit: a triaxial ellipsoid centred on the origin, with geodetic conversions.
package agi.foundation.geometry.shapes;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.coordinates.UnitCartesian;

import javax.annotation.Nonnull;

/**
 * An ellipsoid centred on the origin with semi-axes a, b, c along X, Y, Z (metres). Geodetic
 * coordinates use the surface normal: longitude and latitude (radians) of the normal, height along it.
 */
public final class Ellipsoid
{
    private final double m_a;
    private final double m_b;
    private final double m_c;

    /**
     * Creates an ellipsoid.
     * @param a The semi-axis along X.
     * @param b The semi-axis along Y.
     * @param c The semi-axis along Z.
     */
    public Ellipsoid(double a, double b, double c)
    {
        m_a = a;
        m_b = b;
        m_c = c;
    }

    /** @return The semi-axis lengths (a, b, c). */
    @Nonnull
    public Cartesian getSemiaxisLengths()
    {
        return new Cartesian(m_a, m_b, m_c);
    }

    /**
     * Gets the outward surface normal for a geodetic longitude and latitude (the height is ignored).
     * @param position The geodetic position.
     * @return The normal.
     */
    @Nonnull
    public UnitCartesian geodeticSurfaceNormal(@Nonnull Cartographic position)
    {
        if (position == null)
            throw new ArgumentNullException("position");
        double cosLat = Math.cos(position.getLatitude());
        return new UnitCartesian(cosLat * Math.cos(position.getLongitude()),
                                 cosLat * Math.sin(position.getLongitude()),
                                 Math.sin(position.getLatitude()));
    }

    /**
     * Gets the outward surface normal at a position on the surface: (x/a², y/b², z/c²) normalized.
     * @param position The body-fixed position.
     * @return The normal.
     */
    @Nonnull
    public UnitCartesian geodeticSurfaceNormal(@Nonnull Cartesian position)
    {
        if (position == null)
            throw new ArgumentNullException("position");
        return new UnitCartesian(position.getX() / (m_a * m_a), position.getY() / (m_b * m_b), position.getZ() / (m_c * m_c));
    }

    /**
     * Converts a geodetic position to body-fixed cartesian coordinates.
     * @param position The geodetic position.
     * @return The cartesian position.
     */
    @Nonnull
    public Cartesian cartographicToCartesian(@Nonnull Cartographic position)
    {
        UnitCartesian n = geodeticSurfaceNormal(position);
        double kx = m_a * m_a * n.getX();
        double ky = m_b * m_b * n.getY();
        double kz = m_c * m_c * n.getZ();
        double gamma = Math.sqrt(n.getX() * kx + n.getY() * ky + n.getZ() * kz);
        double h = position.getHeight();
        return new Cartesian(kx / gamma + h * n.getX(), ky / gamma + h * n.getY(), kz / gamma + h * n.getZ());
    }

    /**
     * Converts a body-fixed cartesian position to geodetic coordinates (Newton iteration on the
     * distance along the normal, well below a millimetre).
     * @param position The cartesian position.
     * @return The geodetic position.
     */
    @Nonnull
    public Cartographic cartesianToCartographic(@Nonnull Cartesian position)
    {
        if (position == null)
            throw new ArgumentNullException("position");
        double x = position.getX();
        double y = position.getY();
        double z = position.getZ();
        double a2 = m_a * m_a;
        double b2 = m_b * m_b;
        double c2 = m_c * m_c;
        double q = x * x / a2 + y * y / b2 + z * z / c2;
        if (q == 0.0)
            return new Cartographic(0.0, Math.PI / 2.0, -m_c);

        // Start from the surface point on the line to the centre; p = s + t·(sx/a², sy/b², sz/c²).
        double beta = 1.0 / Math.sqrt(q);
        double gx = beta * x / a2;
        double gy = beta * y / b2;
        double gz = beta * z / c2;
        double t = (1.0 - beta) * Math.sqrt(x * x + y * y + z * z) / Math.sqrt(gx * gx + gy * gy + gz * gz);
        double tMin = -Math.min(a2, Math.min(b2, c2));
        for (int i = 0; i < 50; ++i)
        {
            double fx = 1.0 + t / a2;
            double fy = 1.0 + t / b2;
            double fz = 1.0 + t / c2;
            double f = x * x / (a2 * fx * fx) + y * y / (b2 * fy * fy) + z * z / (c2 * fz * fz) - 1.0;
            double df = -2.0 * (x * x / (a2 * a2 * fx * fx * fx) + y * y / (b2 * b2 * fy * fy * fy) + z * z / (c2 * c2 * fz * fz * fz));
            double next = t - f / df;
            if (next <= tMin)
                next = 0.5 * (t + tMin);
            boolean done = Math.abs(next - t) <= 1e-12 * Math.max(1.0, Math.abs(t));
            t = next;
            if (done)
                break;
        }
        double sx = x / (1.0 + t / a2);
        double sy = y / (1.0 + t / b2);
        double sz = z / (1.0 + t / c2);
        double nx = sx / a2;
        double ny = sy / b2;
        double nz = sz / c2;
        double dx = x - sx;
        double dy = y - sy;
        double dz = z - sz;
        double height = Math.sqrt(dx * dx + dy * dy + dz * dz) * (q < 1.0 ? -1.0 : 1.0);
        return new Cartographic(Math.atan2(ny, nx), Math.atan2(nz, Math.sqrt(nx * nx + ny * ny)), height);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof Ellipsoid))
            return false;
        Ellipsoid other = (Ellipsoid) obj;
        return Double.compare(m_a, other.m_a) == 0 && Double.compare(m_b, other.m_b) == 0 && Double.compare(m_c, other.m_c) == 0;
    }

    @Override
    public int hashCode()
    {
        return 31 * (31 * Double.hashCode(m_a) + Double.hashCode(m_b)) + Double.hashCode(m_c);
    }
}
