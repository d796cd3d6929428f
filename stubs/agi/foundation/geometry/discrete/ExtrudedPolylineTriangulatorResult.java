// Replacement for the core toolkit: the mesh of a wall extruded from a polyline.
package agi.foundation.geometry.discrete;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;

import javax.annotation.Nonnull;

/**
 * The mesh of a wall between two heights along a polyline, with its bottom and top edges.
 */
public class ExtrudedPolylineTriangulatorResult extends TriangulatorResult
{
    @Nonnull
    private final Cartesian[] m_bottomBoundaryPositions;
    @Nonnull
    private final Cartesian[] m_topBoundaryPositions;

    /**
     * Creates a result.
     * @param positions The vertex positions.
     * @param normals The vertex normals, one per position.
     * @param triangleIndices Indices into positions, three per triangle.
     * @param windingOrder The winding order of the triangles seen from the normals' side.
     * @param bottomBoundaryPositions The bottom edge, one position per polyline point.
     * @param topBoundaryPositions The top edge, one position per polyline point.
     */
    public ExtrudedPolylineTriangulatorResult(@Nonnull Cartesian[] positions, @Nonnull Cartesian[] normals, @Nonnull int[] triangleIndices,
                                              @Nonnull WindingOrder windingOrder, @Nonnull Cartesian[] bottomBoundaryPositions,
                                              @Nonnull Cartesian[] topBoundaryPositions)
    {
        super(positions, normals, triangleIndices, windingOrder);
        if (bottomBoundaryPositions == null)
            throw new ArgumentNullException("bottomBoundaryPositions");
        if (topBoundaryPositions == null)
            throw new ArgumentNullException("topBoundaryPositions");
        m_bottomBoundaryPositions = bottomBoundaryPositions;
        m_topBoundaryPositions = topBoundaryPositions;
    }

    /** @return The bottom edge of the wall. */
    @Nonnull
    public final Cartesian[] getBottomBoundaryPositions()
    {
        return m_bottomBoundaryPositions;
    }

    /** @return The top edge of the wall. */
    @Nonnull
    public final Cartesian[] getTopBoundaryPositions()
    {
        return m_topBoundaryPositions;
    }
}
