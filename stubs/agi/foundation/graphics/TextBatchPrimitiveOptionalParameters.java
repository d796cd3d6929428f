// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.advanced.Origin;

import java.awt.Color;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Optional values for {@link TextBatchPrimitive#set(List, List, TextBatchPrimitiveOptionalParameters)}:
 * single values for every string, and per-string lists. Each list setter keeps a copy (null: no
 * per-string value). Every list present must be as long as the positions passed to {@code set}.
 */
public class TextBatchPrimitiveOptionalParameters implements IDisposable {
    @Nonnull
    private Cartesian m_eyeOffset = Cartesian.getZero();
    @Nonnull
    private Origin m_origin = Origin.CENTER;
    @Nonnull
    private PointF m_pixelOffset = new PointF(0.0f, 0.0f);
    private List<Color> m_colors;
    private List<Cartesian> m_eyeOffsets;
    private List<Origin> m_origins;
    private List<PointF> m_pixelOffsets;

    /**
     * Initializes the parameters with the defaults and no per-string value.
     */
    public TextBatchPrimitiveOptionalParameters() {
    }

    /**
     * Copies the parameters (the lists are read-only and shared).
     */
    TextBatchPrimitiveOptionalParameters(TextBatchPrimitiveOptionalParameters other) {
        m_eyeOffset = other.m_eyeOffset;
        m_origin = other.m_origin;
        m_pixelOffset = other.m_pixelOffset;
        m_colors = other.m_colors;
        m_eyeOffsets = other.m_eyeOffsets;
        m_origins = other.m_origins;
        m_pixelOffsets = other.m_pixelOffsets;
    }

    /** Gets the eye offset of every string (default zero). */
    @Nonnull
    public final Cartesian getEyeOffset() {
        return m_eyeOffset;
    }

    /** Sets the eye offset of every string. */
    public final void setEyeOffset(@Nonnull Cartesian offset) {
        if (offset == null) {
            throw new ArgumentNullException("offset");
        }
        m_eyeOffset = offset;
    }

    /** Gets the origin of every string (default {@link Origin#CENTER}). */
    @Nonnull
    public final Origin getOrigin() {
        return m_origin;
    }

    /** Sets the origin of every string. */
    public final void setOrigin(@Nonnull Origin origin) {
        if (origin == null) {
            throw new ArgumentNullException("origin");
        }
        m_origin = origin;
    }

    /** Gets the pixel offset of every string (default (0, 0)). */
    @Nonnull
    public final PointF getPixelOffset() {
        return m_pixelOffset;
    }

    /** Sets the pixel offset of every string. */
    public final void setPixelOffset(@Nonnull PointF offset) {
        if (offset == null) {
            throw new ArgumentNullException("offset");
        }
        m_pixelOffset = offset;
    }

    /** Gets the per-string colours, or null. */
    public final List<Color> getColors() {
        return m_colors;
    }

    /** Sets the per-string colours (copied). */
    public final void setColors(List<Color> colors) {
        m_colors = Primitive.copyOrNull(colors);
    }

    /** Gets the per-string eye offsets, or null. */
    public final List<Cartesian> getEyeOffsets() {
        return m_eyeOffsets;
    }

    /** Sets the per-string eye offsets (copied). */
    public final void setEyeOffsets(List<Cartesian> offsets) {
        m_eyeOffsets = Primitive.copyOrNull(offsets);
    }

    /** Gets the per-string origins, or null. */
    public final List<Origin> getOrigins() {
        return m_origins;
    }

    /** Sets the per-string origins (copied). */
    public final void setOrigins(List<Origin> origins) {
        m_origins = Primitive.copyOrNull(origins);
    }

    /** Gets the per-string pixel offsets, or null. */
    public final List<PointF> getPixelOffsets() {
        return m_pixelOffsets;
    }

    /** Sets the per-string pixel offsets (copied). */
    public final void setPixelOffsets(List<PointF> offsets) {
        m_pixelOffsets = Primitive.copyOrNull(offsets);
    }

    /**
     * Throws if a list present differs in length from the positions.
     */
    final void checkLengths(int count) {
        Primitive.checkLength(m_colors, count, "colors");
        Primitive.checkLength(m_eyeOffsets, count, "eyeOffsets");
        Primitive.checkLength(m_origins, count, "origins");
        Primitive.checkLength(m_pixelOffsets, count, "pixelOffsets");
    }

    /**
     * Releases the parameters. The stand-in holds nothing to release.
     */
    @Override
    public void dispose() {
    }
}
