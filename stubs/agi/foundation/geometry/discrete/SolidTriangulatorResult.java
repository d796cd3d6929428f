// Replacement for the core toolkit: the mesh of a solid, with outline edges.
package agi.foundation.geometry.discrete;

import agi.foundation.compatibility.ArgumentException;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;

import javax.annotation.Nonnull;

/**
 * The mesh of a solid, with outline line segments (index pairs) and whether the surface is closed.
 */
public class SolidTriangulatorResult extends TriangulatorResult
{
    @Nonnull
    private final int[] m_outlineIndices;
    private final boolean m_closed;

    /**
     * Creates a result.
     * @param positions The vertex positions.
     * @param normals The vertex normals, one per position.
     * @param triangleIndices Indices into positions, three per triangle.
     * @param windingOrder The winding order of the triangles seen from outside.
     * @param outlineIndices Indices into positions, two per outline segment.
     * @param closed Whether the mesh encloses a volume.
     */
    public SolidTriangulatorResult(@Nonnull Cartesian[] positions, @Nonnull Cartesian[] normals, @Nonnull int[] triangleIndices,
                                   @Nonnull WindingOrder windingOrder, @Nonnull int[] outlineIndices, boolean closed)
    {
        super(positions, normals, triangleIndices, windingOrder);
        if (outlineIndices == null)
            throw new ArgumentNullException("outlineIndices");
        if (outlineIndices.length % 2 != 0)
            throw new ArgumentException("Outline indices come in pairs.", "outlineIndices");
        m_outlineIndices = outlineIndices;
        m_closed = closed;
    }

    /** @return The outline indices, two per line segment. */
    @Nonnull
    public final int[] getOutlineIndices()
    {
        return m_outlineIndices;
    }

    /** @return Whether the mesh encloses a volume. */
    public final boolean getClosed()
    {
        return m_closed;
    }
}
