// Replacement for the core toolkit: a triangle mesh produced by a triangulator.
package agi.foundation.geometry.discrete;

import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;

import javax.annotation.Nonnull;

/**
 * A triangle mesh: positions, one normal per position, triangle indices in triples, and the winding
 * order of the triples seen from outside.
 */
public class TriangulatorResult
{
    @Nonnull
    private final Cartesian[] m_positions;
    @Nonnull
    private final Cartesian[] m_normals;
    @Nonnull
    private final int[] m_triangleIndices;
    @Nonnull
    private final WindingOrder m_windingOrder;

    /**
     * Creates a result.
     * @param positions The vertex positions.
     * @param normals The vertex normals, one per position.
     * @param triangleIndices Indices into positions, three per triangle.
     * @param windingOrder The winding order of the triangles seen from outside.
     */
    public TriangulatorResult(@Nonnull Cartesian[] positions, @Nonnull Cartesian[] normals, @Nonnull int[] triangleIndices,
                              @Nonnull WindingOrder windingOrder)
    {
        if (positions == null)
            throw new ArgumentNullException("positions");
        if (normals == null)
            throw new ArgumentNullException("normals");
        if (triangleIndices == null)
            throw new ArgumentNullException("triangleIndices");
        if (windingOrder == null)
            throw new ArgumentNullException("windingOrder");
        if (normals.length != positions.length)
            throw new ArgumentException("There must be one normal per position.", "normals");
        if (triangleIndices.length % 3 != 0)
            throw new ArgumentException("Triangle indices come in triples.", "triangleIndices");
        m_positions = positions;
        m_normals = normals;
        m_triangleIndices = triangleIndices;
        m_windingOrder = windingOrder;
    }

    /** @return The vertex positions. */
    @Nonnull
    public final Cartesian[] getPositions()
    {
        return m_positions;
    }

    /** @return The vertex normals, one per position. */
    @Nonnull
    public final Cartesian[] getNormals()
    {
        return m_normals;
    }

    /** @return The triangle indices, three per triangle. */
    @Nonnull
    public final int[] getTriangleIndices()
    {
        return m_triangleIndices;
    }

    /** @return The winding order of the triangles seen from outside. */
    @Nonnull
    public final WindingOrder getWindingOrder()
    {
        return m_windingOrder;
    }
}
