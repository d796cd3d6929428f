// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.discrete.ExtrudedPolylineTriangulatorResult;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A mesh of triangles: positions, one normal per position, and triangle indices in triples.
 */
public class TriangleMeshPrimitive extends Primitive {
    @Nonnull
    private final SetHint m_setHint;
    @Nonnull
    private List<Cartesian> m_positions = Collections.emptyList();
    @Nonnull
    private List<Cartesian> m_normals = Collections.emptyList();
    @Nonnull
    private List<Integer> m_indices = Collections.emptyList();
    private ExtrudedPolylineTriangulatorResult m_triangulation;
    private boolean m_wireframe;
    private boolean m_renderBackThenFrontFaces;

    /**
     * Initializes an empty mesh.
     */
    public TriangleMeshPrimitive(@Nonnull SetHint setHint) {
        if (setHint == null) {
            throw new ArgumentNullException("setHint");
        }
        m_setHint = setHint;
    }

    /**
     * Replaces the geometry with copies of the lists.
     * @throws IllegalArgumentException if normals and positions differ in length, or the indices
     *         are not triples of valid position indices.
     */
    public final void set(@Nonnull List<Cartesian> positions, @Nonnull List<Cartesian> normals, @Nonnull List<Integer> indices) {
        List<Cartesian> p = copy(positions, "positions");
        List<Cartesian> n = copy(normals, "normals");
        List<Integer> i = copy(indices, "indices");
        checkLength(n, p.size(), "normals");
        checkIndices(i, 3, p.size(), "indices");
        m_positions = p;
        m_normals = n;
        m_indices = i;
        m_triangulation = null;
    }

    /**
     * Replaces the geometry with that of a triangulated wall (kept too, see {@link #getTriangulation()}).
     */
    public final void set(@Nonnull ExtrudedPolylineTriangulatorResult triangulation) {
        if (triangulation == null) {
            throw new ArgumentNullException("triangulation");
        }
        set(listOf(triangulation.getPositions()), listOf(triangulation.getNormals()), listOf(triangulation.getTriangleIndices()));
        m_triangulation = triangulation;
    }

    /** Gets the hint given at construction. */
    @Nonnull
    public final SetHint getSetHint() {
        return m_setHint;
    }

    /** Gets the positions of the last {@code set} (empty at first). */
    @Nonnull
    public final List<Cartesian> getPositions() {
        return m_positions;
    }

    /** Gets the normals of the last {@code set}. */
    @Nonnull
    public final List<Cartesian> getNormals() {
        return m_normals;
    }

    /** Gets the triangle indices of the last {@code set}. */
    @Nonnull
    public final List<Integer> getIndices() {
        return m_indices;
    }

    /** Gets the triangulation of the last {@code set}, or null if lists were given. */
    public final ExtrudedPolylineTriangulatorResult getTriangulation() {
        return m_triangulation;
    }

    /** Gets whether only the edges are drawn (default false). */
    public final boolean getWireframe() {
        return m_wireframe;
    }

    /** Sets whether only the edges are drawn. */
    public final void setWireframe(boolean wireframe) {
        m_wireframe = wireframe;
    }

    /** Gets whether back faces are drawn before front faces (default false). */
    public final boolean getRenderBackThenFrontFaces() {
        return m_renderBackThenFrontFaces;
    }

    /** Sets whether back faces are drawn before front faces. */
    public final void setRenderBackThenFrontFaces(boolean value) {
        m_renderBackThenFrontFaces = value;
    }
}
