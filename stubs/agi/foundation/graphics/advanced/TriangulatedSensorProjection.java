// Stand-in for the 3D renderer: real geometry for a sensor's projection onto a central body.
package agi.foundation.graphics.advanced;

import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.discrete.SurfacePolygonTriangulator;
import agi.foundation.geometry.discrete.SurfaceTriangulatorResult;
import agi.foundation.geometry.shapes.SensorProjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Triangulates a {@link SensorProjection}: the sensor volume as a mesh, the footprint regions on
 * the central body, and the footprint boundary lines. All positions are in the body's fixed frame.
 * <p>
 * Each boundary ring (surface and space) is first thinned to about
 * {@code approximateSamplesPerBoundary} points (rings never gain points; a repeated closing point
 * is dropped; rings of fewer than 3 points are ignored). The volume is a fan from the sensor
 * origin: one triangle (origin, ring point, next ring point) per ring edge, each with its own three
 * vertices carrying the face normal, wound counter-clockwise seen from outside (normals point away
 * from the ring's centroid). With a range cap, each space ring is also closed by a fan around its
 * centroid, facing away from the origin. Outline indices (pairs) are every ring edge, plus the edge
 * from the origin to each ring corner, a ring point where the boundary turns by more than 30°.
 */
public final class TriangulatedSensorProjection {
    private static final double s_cornerCosine = Math.cos(Math.toRadians(30.0));

    private CentralBody m_centralBody;
    @Nonnull
    private Cartesian m_sensorOrigin = Cartesian.getZero();
    @Nonnull
    private List<List<Cartesian>> m_surfaceRings = Collections.emptyList();
    @Nonnull
    private Cartesian[] m_positions = new Cartesian[0];
    @Nonnull
    private Cartesian[] m_normals = new Cartesian[0];
    @Nonnull
    private int[] m_indices = new int[0];
    @Nonnull
    private int[] m_outlineIndices = new int[0];
    private double m_maximumRadius;

    /**
     * Initializes an empty triangulation.
     */
    public TriangulatedSensorProjection() {
    }

    /**
     * Rebuilds everything from a new projection.
     * @param centralBody The body projected onto.
     * @param sensorPosition The sensor origin in the body's fixed frame.
     * @param projection The projection's boundary rings.
     * @param approximateSamplesPerBoundary About how many points each ring keeps.
     * @param displayRangeCap Whether the space rings are closed by a cap.
     */
    public final void updateFromNewProjection(@Nonnull CentralBody centralBody, @Nonnull Cartesian sensorPosition,
            @Nonnull SensorProjection projection, int approximateSamplesPerBoundary, boolean displayRangeCap) {
        if (centralBody == null) {
            throw new ArgumentNullException("centralBody");
        }
        if (sensorPosition == null) {
            throw new ArgumentNullException("sensorPosition");
        }
        if (projection == null) {
            throw new ArgumentNullException("projection");
        }
        List<List<Cartesian>> surfaceRings = thinRings(projection.getSurfaceBoundaries(), approximateSamplesPerBoundary);
        List<List<Cartesian>> spaceRings = thinRings(projection.getSpaceBoundaries(), approximateSamplesPerBoundary);

        MeshBuilder mesh = new MeshBuilder(sensorPosition);
        for (List<Cartesian> ring : surfaceRings) {
            mesh.addSides(ring);
        }
        for (List<Cartesian> ring : spaceRings) {
            mesh.addSides(ring);
            if (displayRangeCap) {
                mesh.addCap(ring);
            }
        }

        m_centralBody = centralBody;
        m_sensorOrigin = sensorPosition;
        m_surfaceRings = surfaceRings;
        m_positions = mesh.m_positions.toArray(new Cartesian[0]);
        m_normals = mesh.m_normals.toArray(new Cartesian[0]);
        m_indices = toArray(mesh.m_indices);
        m_outlineIndices = toArray(mesh.m_outline);
        double radius = 0.0;
        for (Cartesian position : m_positions) {
            radius = Math.max(radius, position.subtract(sensorPosition).getMagnitude());
        }
        m_maximumRadius = radius;
    }

    /** Gets the volume mesh positions (one copy per call). */
    @Nonnull
    public final Cartesian[] getMeshVertexPositions() {
        return m_positions.clone();
    }

    /** Gets the volume mesh normals, one per position. */
    @Nonnull
    public final Cartesian[] getMeshVertexNormals() {
        return m_normals.clone();
    }

    /** Gets the volume mesh triangle indices, in triples. */
    @Nonnull
    public final int[] getMeshVertexIndices() {
        return m_indices.clone();
    }

    /** Gets the volume outline indices, in pairs. */
    @Nonnull
    public final int[] getMeshOutlineIndices() {
        return m_outlineIndices.clone();
    }

    /** Gets the sensor origin of the last update (zero before any). */
    @Nonnull
    public final Cartesian getSensorOrigin() {
        return m_sensorOrigin;
    }

    /** Gets the largest distance from the sensor origin to a mesh vertex. */
    public final double getMaximumRadius() {
        return m_maximumRadius;
    }

    /**
     * Triangulates the footprint: one result per surface ring, filled on the central body with
     * {@link SurfacePolygonTriangulator}.
     */
    @Nonnull
    public final BaseCollection<SurfaceTriangulatorResult> triangulateSurfaceRegions() {
        BaseCollection<SurfaceTriangulatorResult> results = new BaseCollection<SurfaceTriangulatorResult>();
        for (List<Cartesian> ring : m_surfaceRings) {
            results.add(SurfacePolygonTriangulator.compute(m_centralBody, ring));
        }
        return results;
    }

    /**
     * Gets the footprint boundaries as line segments: for each surface ring, one pair of points per
     * edge, the last pair closing the ring.
     */
    @Nonnull
    public final Cartesian[] computeSurfaceBoundaryLines() {
        List<Cartesian> lines = new ArrayList<Cartesian>();
        for (List<Cartesian> ring : m_surfaceRings) {
            for (int i = 0; i < ring.size(); ++i) {
                lines.add(ring.get(i));
                lines.add(ring.get((i + 1) % ring.size()));
            }
        }
        return lines.toArray(new Cartesian[0]);
    }

    private static List<List<Cartesian>> thinRings(List<List<Cartesian>> rings, int samples) {
        List<List<Cartesian>> result = new ArrayList<List<Cartesian>>();
        if (rings == null) {
            return result;
        }
        for (List<Cartesian> ring : rings) {
            if (ring == null) {
                continue;
            }
            int count = ring.size();
            if (count > 1 && ring.get(0).equals(ring.get(count - 1))) {
                --count;
            }
            if (count < 3) {
                continue;
            }
            int stride = samples > 0 && count > samples ? (int) Math.ceil(count / (double) samples) : 1;
            while (stride > 1 && (count + stride - 1) / stride < 3) {
                --stride;
            }
            List<Cartesian> thinned = new ArrayList<Cartesian>();
            for (int i = 0; i < count; i += stride) {
                thinned.add(ring.get(i));
            }
            result.add(Collections.unmodifiableList(thinned));
        }
        return Collections.unmodifiableList(result);
    }

    private static int[] toArray(List<Integer> list) {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; ++i) {
            result[i] = list.get(i);
        }
        return result;
    }

    private static Cartesian centroid(List<Cartesian> ring) {
        double x = 0.0;
        double y = 0.0;
        double z = 0.0;
        for (Cartesian p : ring) {
            x += p.getX();
            y += p.getY();
            z += p.getZ();
        }
        return new Cartesian(x / ring.size(), y / ring.size(), z / ring.size());
    }

    /**
     * Gets v / |v|, or the fallback if v has no length.
     */
    private static Cartesian unit(Cartesian v, Cartesian fallback) {
        double magnitude = v.getMagnitude();
        return magnitude > 0.0 ? v.divide(magnitude) : fallback;
    }

    /**
     * Whether the boundary turns by more than the corner angle at ring point i.
     */
    private static boolean isCorner(List<Cartesian> ring, int i) {
        int n = ring.size();
        Cartesian in = ring.get(i).subtract(ring.get((i + n - 1) % n));
        Cartesian out = ring.get((i + 1) % n).subtract(ring.get(i));
        double lengths = in.getMagnitude() * out.getMagnitude();
        return lengths > 0.0 && in.dot(out) / lengths < s_cornerCosine;
    }

    /**
     * Collects the mesh: three vertices per triangle, each with the face normal.
     */
    private static final class MeshBuilder {
        private final Cartesian m_origin;
        private final List<Cartesian> m_positions = new ArrayList<Cartesian>();
        private final List<Cartesian> m_normals = new ArrayList<Cartesian>();
        private final List<Integer> m_indices = new ArrayList<Integer>();
        private final List<Integer> m_outline = new ArrayList<Integer>();

        MeshBuilder(Cartesian origin) {
            m_origin = origin;
        }

        /**
         * Adds a triangle whose face normal is used if it has a length, else the fallback.
         * Returns the index of its first vertex.
         */
        private int addTriangle(Cartesian a, Cartesian b, Cartesian c, Cartesian fallbackNormal) {
            int first = m_positions.size();
            Cartesian normal = unit(b.subtract(a).cross(c.subtract(a)), fallbackNormal);
            m_positions.add(a);
            m_positions.add(b);
            m_positions.add(c);
            for (int k = 0; k < 3; ++k) {
                m_normals.add(normal);
                m_indices.add(first + k);
            }
            return first;
        }

        /**
         * Adds the side triangles from the origin to a ring, facing away from the ring's centroid.
         */
        void addSides(List<Cartesian> ring) {
            int n = ring.size();
            Cartesian centroid = centroid(ring);
            double facing = 0.0;
            for (int i = 0; i < n; ++i) {
                Cartesian p = ring.get(i);
                Cartesian q = ring.get((i + 1) % n);
                Cartesian normal = p.subtract(m_origin).cross(q.subtract(m_origin));
                facing += normal.dot(p.add(q).divide(2.0).subtract(centroid));
            }
            boolean reverse = facing < 0.0;
            for (int i = 0; i < n; ++i) {
                Cartesian p = ring.get(i);
                Cartesian q = ring.get((i + 1) % n);
                Cartesian fallback = unit(p.add(q).divide(2.0).subtract(centroid), new Cartesian(0.0, 0.0, 1.0));
                int first = reverse ? addTriangle(m_origin, q, p, fallback) : addTriangle(m_origin, p, q, fallback);
                int pIndex = reverse ? first + 2 : first + 1;
                m_outline.add(first + 1);
                m_outline.add(first + 2);
                if (isCorner(ring, i)) {
                    m_outline.add(first);
                    m_outline.add(pIndex);
                }
            }
        }

        /**
         * Closes a ring with a fan around its centroid, facing away from the origin.
         */
        void addCap(List<Cartesian> ring) {
            int n = ring.size();
            Cartesian centroid = centroid(ring);
            Cartesian away = unit(centroid.subtract(m_origin), new Cartesian(0.0, 0.0, 1.0));
            double facing = 0.0;
            for (int i = 0; i < n; ++i) {
                Cartesian p = ring.get(i);
                Cartesian q = ring.get((i + 1) % n);
                facing += p.subtract(centroid).cross(q.subtract(centroid)).dot(away);
            }
            boolean reverse = facing < 0.0;
            for (int i = 0; i < n; ++i) {
                Cartesian p = ring.get(i);
                Cartesian q = ring.get((i + 1) % n);
                if (reverse) {
                    addTriangle(centroid, q, p, away);
                } else {
                    addTriangle(centroid, p, q, away);
                }
            }
        }
    }
}
