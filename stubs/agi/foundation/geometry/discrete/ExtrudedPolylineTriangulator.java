// Replacement for the core toolkit: triangulates a vertical wall along a polyline on a central body.
package agi.foundation.geometry.discrete;

import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.shapes.Ellipsoid;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Triangulates a wall between two heights along an open polyline, in body-fixed coordinates. Each
 * point gives two vertices (bottom at index 2i, top at 2i + 1); each segment gives two triangles.
 * Normals are horizontal, pointing to the right of the direction of travel (outward for a boundary
 * that runs counter-clockwise seen from above), and triangles are counter-clockwise seen from that side.
 */
public final class ExtrudedPolylineTriangulator
{
    private ExtrudedPolylineTriangulator()
    {
    }

    /**
     * Computes the wall.
     * @param centralBody The body whose shape converts the points.
     * @param positions The polyline points (longitude and latitude are used; heights are replaced).
     * @param bottomAltitude The height of the bottom edge, metres.
     * @param topAltitude The height of the top edge, metres.
     * @return The wall mesh with its bottom and top edges.
     */
    @Nonnull
    public static ExtrudedPolylineTriangulatorResult computeCartographic(@Nonnull CentralBody centralBody, @Nonnull List<Cartographic> positions,
                                                                         double bottomAltitude, double topAltitude)
    {
        if (centralBody == null)
            throw new ArgumentNullException("centralBody");
        if (positions == null)
            throw new ArgumentNullException("positions");
        Ellipsoid shape = centralBody.getShape();
        int n = positions.size();
        Cartesian[] surface = new Cartesian[n];
        Cartesian[] up = new Cartesian[n];
        Cartesian[] bottom = new Cartesian[n];
        Cartesian[] top = new Cartesian[n];
        for (int i = 0; i < n; ++i)
        {
            Cartographic c = positions.get(i);
            surface[i] = shape.cartographicToCartesian(new Cartographic(c.getLongitude(), c.getLatitude(), 0.0));
            up[i] = new Cartesian(shape.geodeticSurfaceNormal(c));
            bottom[i] = shape.cartographicToCartesian(new Cartographic(c.getLongitude(), c.getLatitude(), bottomAltitude));
            top[i] = shape.cartographicToCartesian(new Cartographic(c.getLongitude(), c.getLatitude(), topAltitude));
        }

        // Unit horizontal direction of each segment (zero for a segment of no length).
        Cartesian[] direction = new Cartesian[Math.max(0, n - 1)];
        for (int i = 0; i + 1 < n; ++i)
        {
            Cartesian d = surface[i + 1].subtract(surface[i]);
            d = d.subtract(up[i].multiply(d.dot(up[i])));
            double length = d.getMagnitude();
            direction[i] = length > 0.0 ? d.divide(length) : Cartesian.getZero();
        }

        Cartesian[] vertices = new Cartesian[2 * n];
        Cartesian[] normals = new Cartesian[2 * n];
        for (int i = 0; i < n; ++i)
        {
            // Bisect the neighbouring segment directions; fall back to whichever exists.
            Cartesian before = i > 0 ? direction[i - 1] : Cartesian.getZero();
            Cartesian after = i + 1 < n ? direction[i] : Cartesian.getZero();
            Cartesian tangent = before.add(after);
            if (tangent.getMagnitude() < 1e-9)
                tangent = after.getMagnitude() > 0.0 ? after : before;
            Cartesian normal = tangent.cross(up[i]);
            double length = normal.getMagnitude();
            normal = length > 0.0 ? normal.divide(length) : horizontalFallback(up[i]);
            vertices[2 * i] = bottom[i];
            vertices[2 * i + 1] = top[i];
            normals[2 * i] = normal;
            normals[2 * i + 1] = normal;
        }

        int segments = 0;
        for (int i = 0; i + 1 < n; ++i)
        {
            if (direction[i].getMagnitude() > 0.0)
                ++segments;
        }
        int[] indices = new int[6 * segments];
        boolean upward = topAltitude >= bottomAltitude;
        int k = 0;
        for (int i = 0; i + 1 < n; ++i)
        {
            if (direction[i].getMagnitude() == 0.0)
                continue;
            int b0 = 2 * i;
            int t0 = 2 * i + 1;
            int b1 = 2 * i + 2;
            int t1 = 2 * i + 3;
            int[] quad = upward ? new int[] { b0, b1, t1, b0, t1, t0 } : new int[] { b0, t1, b1, b0, t0, t1 };
            System.arraycopy(quad, 0, indices, k, 6);
            k += 6;
        }
        return new ExtrudedPolylineTriangulatorResult(vertices, normals, indices, WindingOrder.COUNTER_CLOCKWISE, bottom, top);
    }

    /** Any horizontal unit vector at a point with the given up direction. */
    private static Cartesian horizontalFallback(Cartesian up)
    {
        Cartesian axis = Math.abs(up.getZ()) < 0.9 ? new Cartesian(0, 0, 1) : new Cartesian(1, 0, 0);
        Cartesian h = axis.subtract(up.multiply(axis.dot(up)));
        return h.divide(h.getMagnitude());
    }
}
