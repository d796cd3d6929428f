// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.DimensionF;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.advanced.Origin;
import agi.foundation.graphics.renderer.Texture2D;

import java.awt.Color;
import java.util.List;

/**
 * Per-marker values for {@link MarkerBatchPrimitive#set(List, MarkerBatchPrimitiveOptionalParameters)}.
 * Each setter keeps a copy of its list (null: no per-marker value). Every list present must be as
 * long as the positions passed to {@code set}.
 */
public class MarkerBatchPrimitiveOptionalParameters implements IDisposable {
    private List<Color> m_colors;
    private List<Cartesian> m_eyeOffsets;
    private List<Origin> m_origins;
    private List<PointF> m_pixelOffsets;
    private List<Double> m_rotations;
    private List<DimensionF> m_sizes;
    private List<Texture2D> m_textures;

    /**
     * Initializes the parameters with no per-marker value.
     */
    public MarkerBatchPrimitiveOptionalParameters() {
    }

    /**
     * Copies the parameters (the lists are read-only and shared).
     */
    MarkerBatchPrimitiveOptionalParameters(MarkerBatchPrimitiveOptionalParameters other) {
        m_colors = other.m_colors;
        m_eyeOffsets = other.m_eyeOffsets;
        m_origins = other.m_origins;
        m_pixelOffsets = other.m_pixelOffsets;
        m_rotations = other.m_rotations;
        m_sizes = other.m_sizes;
        m_textures = other.m_textures;
    }

    /** Gets the per-marker colours, or null. */
    public final List<Color> getColors() {
        return m_colors;
    }

    /** Sets the per-marker colours (copied). */
    public final void setColors(List<Color> colors) {
        m_colors = Primitive.copyOrNull(colors);
    }

    /** Gets the per-marker eye offsets, or null. */
    public final List<Cartesian> getEyeOffsets() {
        return m_eyeOffsets;
    }

    /** Sets the per-marker eye offsets (copied). */
    public final void setEyeOffsets(List<Cartesian> offsets) {
        m_eyeOffsets = Primitive.copyOrNull(offsets);
    }

    /** Gets the per-marker origins, or null. */
    public final List<Origin> getOrigins() {
        return m_origins;
    }

    /** Sets the per-marker origins (copied). */
    public final void setOrigins(List<Origin> origins) {
        m_origins = Primitive.copyOrNull(origins);
    }

    /** Gets the per-marker pixel offsets, or null. */
    public final List<PointF> getPixelOffsets() {
        return m_pixelOffsets;
    }

    /** Sets the per-marker pixel offsets (copied). */
    public final void setPixelOffsets(List<PointF> offsets) {
        m_pixelOffsets = Primitive.copyOrNull(offsets);
    }

    /** Gets the per-marker rotations in radians, or null. */
    public final List<Double> getRotations() {
        return m_rotations;
    }

    /** Sets the per-marker rotations in radians (copied). */
    public final void setRotations(List<Double> rotations) {
        m_rotations = Primitive.copyOrNull(rotations);
    }

    /** Gets the per-marker sizes, or null. */
    public final List<DimensionF> getSizes() {
        return m_sizes;
    }

    /** Sets the per-marker sizes (copied). */
    public final void setSizes(List<DimensionF> sizes) {
        m_sizes = Primitive.copyOrNull(sizes);
    }

    /** Gets the per-marker textures, or null. */
    public final List<Texture2D> getTextures() {
        return m_textures;
    }

    /** Sets the per-marker textures (copied; elements may be null). */
    public final void setTextures(List<Texture2D> textures) {
        m_textures = Primitive.copyOrNull(textures);
    }

    /**
     * Throws if a list present differs in length from the positions.
     */
    final void checkLengths(int count) {
        Primitive.checkLength(m_colors, count, "colors");
        Primitive.checkLength(m_eyeOffsets, count, "eyeOffsets");
        Primitive.checkLength(m_origins, count, "origins");
        Primitive.checkLength(m_pixelOffsets, count, "pixelOffsets");
        Primitive.checkLength(m_rotations, count, "rotations");
        Primitive.checkLength(m_sizes, count, "sizes");
        Primitive.checkLength(m_textures, count, "textures");
    }

    /**
     * Releases the parameters. The stand-in holds nothing to release.
     */
    @Override
    public void dispose() {
    }
}
