// Replacement for the core toolkit: fills a closed boundary on a central body's surface with triangles.
package agi.foundation.geometry.discrete;

import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.shapes.Ellipsoid;

import earcut4j.Earcut;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Triangulates the interior of a closed, possibly concave boundary on the ellipsoid. The boundary is
 * projected onto the tangent plane at its centre (gnomonic projection, so great arcs stay straight)
 * and cut into triangles there (earcut, without the points on straight runs, which are then fanned
 * back in); triangles are then bisected until no edge spans more than one degree of arc. Vertices lie on the surface with geodetic normals; triangles are counter-clockwise
 * seen from outside, and the boundary ring (vertices 0..n-1) runs counter-clockwise too.
 */
public final class SurfacePolygonTriangulator
{
    /** Largest arc an edge may span, radians. */
    private static final double MAXIMUM_EDGE_ANGLE = Math.toRadians(1.0);

    private SurfacePolygonTriangulator()
    {
    }

    /**
     * Computes the mesh.
     * @param centralBody The body whose surface holds the boundary.
     * @param positions The boundary in body-fixed coordinates, either winding; the last point may
     * repeat the first.
     * @return The surface mesh; without triangles when fewer than three distinct points are given.
     */
    @Nonnull
    public static SurfaceTriangulatorResult compute(@Nonnull CentralBody centralBody, @Nonnull List<Cartesian> positions)
    {
        if (centralBody == null)
            throw new ArgumentNullException("centralBody");
        if (positions == null)
            throw new ArgumentNullException("positions");
        Ellipsoid shape = centralBody.getShape();

        // Boundary on the surface, without repeated neighbours or a closing repeat.
        List<Cartesian> ring = new ArrayList<>();
        for (Cartesian p : positions)
        {
            Cartesian s = toSurface(shape, p);
            if (ring.isEmpty() || !near(ring.get(ring.size() - 1), s))
                ring.add(s);
        }
        while (ring.size() > 1 && near(ring.get(0), ring.get(ring.size() - 1)))
            ring.remove(ring.size() - 1);
        if (ring.size() < 3)
            return new Mesh(shape, ring).toResult(new int[0]);

        // Tangent plane at the surface point below the boundary's centre.
        Cartesian center = Cartesian.getZero();
        for (Cartesian p : ring)
            center = center.add(p);
        Cartesian up = new Cartesian(shape.geodeticSurfaceNormal(shape.cartesianToCartographic(center.divide(ring.size()))));
        Cartesian east = new Cartesian(0, 0, 1).cross(up);
        if (east.getMagnitude() < 1e-9)
            east = new Cartesian(0, 1, 0);
        east = east.divide(east.getMagnitude());
        Cartesian north = up.cross(east);

        boolean gnomonic = true;
        for (Cartesian p : ring)
            gnomonic &= p.dot(up) > 0.0;
        int n = ring.size();
        double[] flat = new double[2 * n];
        for (int i = 0; i < n; ++i)
        {
            Cartesian p = ring.get(i);
            double scale = gnomonic ? 1.0 / p.dot(up) : 1.0;
            flat[2 * i] = p.dot(east) * scale;
            flat[2 * i + 1] = p.dot(north) * scale;
        }
        double area = 0.0;
        for (int i = 0; i < n; ++i)
        {
            int j = (i + 1) % n;
            area += flat[2 * i] * flat[2 * j + 1] - flat[2 * j] * flat[2 * i + 1];
        }
        if (area < 0.0)
        {
            // Reverse to counter-clockwise seen from outside.
            for (int i = 0, j = n - 1; i < j; ++i, --j)
            {
                Cartesian t = ring.get(i);
                ring.set(i, ring.get(j));
                ring.set(j, t);
                double x = flat[2 * i];
                double y = flat[2 * i + 1];
                flat[2 * i] = flat[2 * j];
                flat[2 * i + 1] = flat[2 * j + 1];
                flat[2 * j] = x;
                flat[2 * j + 1] = y;
            }
        }

        // Points on a straight run of the projected boundary (a great arc) would give earcut
        // zero-area triangles; cut the polygon without them and put them back on the edges.
        List<Integer> kept = new ArrayList<>();
        int[] keptPosition = new int[n];
        for (int i = 0; i < n; ++i)
        {
            keptPosition[i] = -1;
            if (!collinear(flat, (i + n - 1) % n, i, (i + 1) % n))
            {
                keptPosition[i] = kept.size();
                kept.add(i);
            }
        }
        Mesh mesh = new Mesh(shape, ring);
        int m = kept.size();
        if (m >= 3)
        {
            double[] keptFlat = new double[2 * m];
            for (int k = 0; k < m; ++k)
            {
                keptFlat[2 * k] = flat[2 * kept.get(k)];
                keptFlat[2 * k + 1] = flat[2 * kept.get(k) + 1];
            }
            List<Integer> triangles = Earcut.earcut(keptFlat, null, 2);
            for (int t = 0; t + 2 < triangles.size(); t += 3)
            {
                int a = kept.get(triangles.get(t));
                int b = kept.get(triangles.get(t + 1));
                int c = kept.get(triangles.get(t + 2));
                double cross = (flat[2 * b] - flat[2 * a]) * (flat[2 * c + 1] - flat[2 * a + 1])
                               - (flat[2 * b + 1] - flat[2 * a + 1]) * (flat[2 * c] - flat[2 * a]);
                if (cross < 0.0)
                {
                    int swap = b;
                    b = c;
                    c = swap;
                }
                // The triangle's outline with the dropped boundary points on its boundary edges.
                List<Integer> outline = new ArrayList<>();
                int[] corners = { a, b, c };
                for (int e = 0; e < 3; ++e)
                {
                    int u = corners[e];
                    int v = corners[(e + 1) % 3];
                    outline.add(u);
                    if (kept.get((keptPosition[u] + 1) % m) == v)
                    {
                        for (int i = (u + 1) % n; i != v; i = (i + 1) % n)
                            outline.add(i);
                    }
                }
                if (outline.size() == 3)
                {
                    mesh.refine(a, b, c);
                }
                else
                {
                    int centroid = mesh.addCentroid(a, b, c);
                    for (int i = 0; i < outline.size(); ++i)
                        mesh.refine(outline.get(i), outline.get((i + 1) % outline.size()), centroid);
                }
            }
        }

        int[] boundary = new int[n];
        for (int i = 0; i < n; ++i)
            boundary[i] = i;
        return mesh.toResult(boundary);
    }

    /** Whether point b lies on the line through a and c (relative tolerance). */
    private static boolean collinear(double[] flat, int a, int b, int c)
    {
        double abx = flat[2 * b] - flat[2 * a];
        double aby = flat[2 * b + 1] - flat[2 * a + 1];
        double acx = flat[2 * c] - flat[2 * a];
        double acy = flat[2 * c + 1] - flat[2 * a + 1];
        double between = abx * acx + aby * acy;
        double lengthSquared = acx * acx + acy * acy;
        return Math.abs(abx * acy - aby * acx) <= 1e-9 * lengthSquared && between > 0.0 && between < lengthSquared;
    }

    private static boolean near(Cartesian a, Cartesian b)
    {
        return a.subtract(b).getMagnitude() <= 1e-6;
    }

    private static Cartesian toSurface(Ellipsoid shape, Cartesian p)
    {
        Cartographic c = shape.cartesianToCartographic(p);
        return shape.cartographicToCartesian(new Cartographic(c.getLongitude(), c.getLatitude(), 0.0));
    }

    /** Growing vertex and triangle lists; edges are split at shared, cached midpoints so the mesh stays conforming. */
    private static final class Mesh
    {
        private final Ellipsoid m_shape;
        private final List<Cartesian> m_vertices;
        private final List<Integer> m_indices = new ArrayList<>();
        private final Map<Long, Integer> m_midpoints = new HashMap<>();

        Mesh(Ellipsoid shape, List<Cartesian> ring)
        {
            m_shape = shape;
            m_vertices = new ArrayList<>(ring);
        }

        /** Adds triangle (a, b, c), bisecting its longest edge while that spans too wide an arc. */
        void refine(int a, int b, int c)
        {
            double ab = angle(a, b);
            double bc = angle(b, c);
            double ca = angle(c, a);
            if (ab >= bc && ab >= ca && ab > MAXIMUM_EDGE_ANGLE)
            {
                int m = midpoint(a, b);
                refine(a, m, c);
                refine(m, b, c);
            }
            else if (bc >= ca && bc > MAXIMUM_EDGE_ANGLE)
            {
                int m = midpoint(b, c);
                refine(a, b, m);
                refine(a, m, c);
            }
            else if (ca > MAXIMUM_EDGE_ANGLE)
            {
                int m = midpoint(c, a);
                refine(a, b, m);
                refine(m, b, c);
            }
            else
            {
                m_indices.add(a);
                m_indices.add(b);
                m_indices.add(c);
            }
        }

        /** Adds the surface point below the centroid of a triangle; returns its index. */
        int addCentroid(int a, int b, int c)
        {
            m_vertices.add(toSurface(m_shape, m_vertices.get(a).add(m_vertices.get(b)).add(m_vertices.get(c)).divide(3.0)));
            return m_vertices.size() - 1;
        }

        private double angle(int i, int j)
        {
            Cartesian p = m_vertices.get(i);
            Cartesian q = m_vertices.get(j);
            return Math.atan2(p.cross(q).getMagnitude(), p.dot(q));
        }

        private int midpoint(int i, int j)
        {
            long key = ((long) Math.min(i, j) << 32) | Math.max(i, j);
            Integer index = m_midpoints.get(key);
            if (index == null)
            {
                index = m_vertices.size();
                m_vertices.add(toSurface(m_shape, m_vertices.get(i).add(m_vertices.get(j)).multiply(0.5)));
                m_midpoints.put(key, index);
            }
            return index;
        }

        SurfaceTriangulatorResult toResult(int[] boundary)
        {
            Cartesian[] positions = m_vertices.toArray(new Cartesian[0]);
            Cartesian[] normals = new Cartesian[positions.length];
            for (int i = 0; i < positions.length; ++i)
                normals[i] = new Cartesian(m_shape.geodeticSurfaceNormal(positions[i]));
            int[] indices = new int[m_indices.size()];
            for (int i = 0; i < indices.length; ++i)
                indices[i] = m_indices.get(i);
            return new SurfaceTriangulatorResult(positions, normals, indices, WindingOrder.COUNTER_CLOCKWISE, boundary);
        }
    }
}
