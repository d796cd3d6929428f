// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.discrete.SurfaceTriangulatorResult;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.graphics.renderer.TextureFilter2D;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A mesh lying on a central body's surface, set from a surface triangulation.
 */
public class SurfaceMeshPrimitive extends Primitive {
    @Nonnull
    private final SetHint m_setHint;
    private SurfaceTriangulatorResult m_triangulation;
    @Nonnull
    private List<Cartesian> m_positions = Collections.emptyList();
    @Nonnull
    private List<Cartesian> m_normals = Collections.emptyList();
    @Nonnull
    private List<Integer> m_indices = Collections.emptyList();
    private Texture2D m_texture;
    private TextureFilter2D m_textureFilter;
    private TextureMatrix m_textureMatrix;
    private boolean m_transparentTextureBorder;
    private boolean m_wireframe;

    /**
     * Initializes an empty mesh.
     */
    public SurfaceMeshPrimitive(@Nonnull SetHint setHint) {
        if (setHint == null) {
            throw new ArgumentNullException("setHint");
        }
        m_setHint = setHint;
    }

    /**
     * Replaces the geometry with that of the triangulation, which is kept as well.
     * @throws IllegalArgumentException if normals and positions differ in length, or the indices
     *         are not triples of valid position indices.
     */
    public final void set(@Nonnull SurfaceTriangulatorResult triangulation) {
        if (triangulation == null) {
            throw new ArgumentNullException("triangulation");
        }
        List<Cartesian> p = listOf(triangulation.getPositions());
        List<Cartesian> n = listOf(triangulation.getNormals());
        List<Integer> i = listOf(triangulation.getTriangleIndices());
        checkLength(n, p.size(), "normals");
        checkIndices(i, 3, p.size(), "indices");
        m_triangulation = triangulation;
        m_positions = p;
        m_normals = n;
        m_indices = i;
    }

    /** Gets the hint given at construction. */
    @Nonnull
    public final SetHint getSetHint() {
        return m_setHint;
    }

    /** Gets the triangulation of the last {@code set} (null at first). */
    public final SurfaceTriangulatorResult getTriangulation() {
        return m_triangulation;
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

    /** Gets the texture (default null). */
    public final Texture2D getTexture() {
        return m_texture;
    }

    /** Sets the texture; null for none. */
    public final void setTexture(Texture2D texture) {
        m_texture = texture;
    }

    /** Gets the texture filter (default null). */
    public final TextureFilter2D getTextureFilter() {
        return m_textureFilter;
    }

    /** Sets the texture filter. */
    public final void setTextureFilter(TextureFilter2D filter) {
        m_textureFilter = filter;
    }

    /** Gets the texture matrix (default null). */
    public final TextureMatrix getTextureMatrix() {
        return m_textureMatrix;
    }

    /** Sets the texture matrix. */
    public final void setTextureMatrix(TextureMatrix matrix) {
        m_textureMatrix = matrix;
    }

    /** Gets whether the texture border is transparent (default false). */
    public final boolean getTransparentTextureBorder() {
        return m_transparentTextureBorder;
    }

    /** Sets whether the texture border is transparent. */
    public final void setTransparentTextureBorder(boolean value) {
        m_transparentTextureBorder = value;
    }

    /** Gets whether only the edges are drawn (default false). */
    public final boolean getWireframe() {
        return m_wireframe;
    }

    /** Sets whether only the edges are drawn. */
    public final void setWireframe(boolean wireframe) {
        m_wireframe = wireframe;
    }
}
