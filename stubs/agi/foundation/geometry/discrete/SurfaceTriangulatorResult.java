// Replacement for the core toolkit: the mesh of a region on a central body's surface.
package agi.foundation.geometry.discrete;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;

import javax.annotation.Nonnull;

/**
 * The mesh of a surface region, with its boundary as a ring of vertex indices (first not repeated).
 */
public class SurfaceTriangulatorResult extends TriangulatorResult
{
    @Nonnull
    private final int[] m_boundaryIndices;

    /**
     * Creates a result.
     * @param positions The vertex positions.
     * @param normals The vertex normals, one per position.
     * @param triangleIndices Indices into positions, three per triangle.
     * @param windingOrder The winding order of the triangles seen from outside.
     * @param boundaryIndices The boundary ring as indices into positions.
     */
    public SurfaceTriangulatorResult(@Nonnull Cartesian[] positions, @Nonnull Cartesian[] normals, @Nonnull int[] triangleIndices,
                                     @Nonnull WindingOrder windingOrder, @Nonnull int[] boundaryIndices)
    {
        super(positions, normals, triangleIndices, windingOrder);
        if (boundaryIndices == null)
            throw new ArgumentNullException("boundaryIndices");
        m_boundaryIndices = boundaryIndices;
    }

    /** @return The boundary ring as indices into the positions. */
    @Nonnull
    public final int[] getBoundaryIndices()
    {
        return m_boundaryIndices;
    }
}
