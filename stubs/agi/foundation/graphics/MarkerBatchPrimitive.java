// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.DimensionF;
import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.advanced.MarkerBatchRenderPass;
import agi.foundation.graphics.advanced.MarkerBatchSizeSource;
import agi.foundation.graphics.advanced.MarkerBatchSortOrder;
import agi.foundation.graphics.advanced.MarkerBatchUnit;
import agi.foundation.graphics.advanced.Origin;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.graphics.renderer.TextureFilter2D;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A batch of markers (textured or sized screen-facing quads). The single values set here apply to
 * every marker; per-marker values arrive with {@code set} in the optional parameters.
 */
public class MarkerBatchPrimitive extends Primitive {
    @Nonnull
    private final MarkerBatchSizeSource m_sizeSource;
    @Nonnull
    private final MarkerBatchSortOrder m_sortOrder;
    @Nonnull
    private final SetHint m_setHint;
    @Nonnull
    private List<Cartesian> m_positions = Collections.emptyList();
    private MarkerBatchPrimitiveOptionalParameters m_optionalParameters;
    private DistanceDisplayCondition m_distanceDisplayConditionPerMarker;
    private boolean m_perItemPickingEnabled;
    private boolean m_clampToPixel;
    @Nonnull
    private MarkerBatchUnit m_sizeUnit = MarkerBatchUnit.PIXELS;
    @Nonnull
    private MarkerBatchRenderPass m_renderPass = MarkerBatchRenderPass.BASED_ON_TRANSLUCENCY;
    private TextureFilter2D m_textureFilter;
    private boolean m_wireframe;
    @Nonnull
    private Cartesian m_eyeOffset = Cartesian.getZero();
    @Nonnull
    private Origin m_origin = Origin.CENTER;
    @Nonnull
    private PointF m_pixelOffset = new PointF(0.0f, 0.0f);
    private double m_rotation;
    @Nonnull
    private DimensionF m_size = new DimensionF(0.0f, 0.0f);
    private Texture2D m_texture;

    /**
     * Initializes an empty batch.
     */
    public MarkerBatchPrimitive(@Nonnull MarkerBatchSizeSource sizeSource, @Nonnull MarkerBatchSortOrder sortOrder, @Nonnull SetHint setHint) {
        if (sizeSource == null) {
            throw new ArgumentNullException("sizeSource");
        }
        if (sortOrder == null) {
            throw new ArgumentNullException("sortOrder");
        }
        if (setHint == null) {
            throw new ArgumentNullException("setHint");
        }
        m_sizeSource = sizeSource;
        m_sortOrder = sortOrder;
        m_setHint = setHint;
    }

    /**
     * Replaces the positions with a copy; per-marker values are dropped.
     */
    public final void set(@Nonnull List<Cartesian> positions) {
        m_positions = copy(positions, "positions");
        m_optionalParameters = null;
    }

    /**
     * Replaces the positions with a copy and keeps a snapshot of the per-marker values.
     * @throws IllegalArgumentException if a per-marker list differs in length from the positions.
     */
    public final void set(@Nonnull List<Cartesian> positions, @Nonnull MarkerBatchPrimitiveOptionalParameters optionalParameters) {
        if (optionalParameters == null) {
            throw new ArgumentNullException("optionalParameters");
        }
        List<Cartesian> p = copy(positions, "positions");
        optionalParameters.checkLengths(p.size());
        m_positions = p;
        m_optionalParameters = new MarkerBatchPrimitiveOptionalParameters(optionalParameters);
    }

    /** Gets the size source given at construction. */
    @Nonnull
    public final MarkerBatchSizeSource getSizeSource() {
        return m_sizeSource;
    }

    /** Gets the sort order given at construction. */
    @Nonnull
    public final MarkerBatchSortOrder getSortOrder() {
        return m_sortOrder;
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

    /**
     * Gets a snapshot of the per-marker values of the last {@code set}, or null if that call had none.
     */
    public final MarkerBatchPrimitiveOptionalParameters getOptionalParameters() {
        return m_optionalParameters;
    }

    /** Gets the distance condition applied to each marker separately (default null). */
    public final DistanceDisplayCondition getDistanceDisplayConditionPerMarker() {
        return m_distanceDisplayConditionPerMarker;
    }

    /** Sets the distance condition applied to each marker separately; null for none. */
    public final void setDistanceDisplayConditionPerMarker(DistanceDisplayCondition condition) {
        m_distanceDisplayConditionPerMarker = condition;
    }

    /** Gets whether picking reports single markers (default false). */
    public final boolean getPerItemPickingEnabled() {
        return m_perItemPickingEnabled;
    }

    /** Sets whether picking reports single markers. */
    public final void setPerItemPickingEnabled(boolean enabled) {
        m_perItemPickingEnabled = enabled;
    }

    /** Gets whether markers are aligned to whole pixels (default false). */
    public final boolean getClampToPixel() {
        return m_clampToPixel;
    }

    /** Sets whether markers are aligned to whole pixels. */
    public final void setClampToPixel(boolean value) {
        m_clampToPixel = value;
    }

    /** Gets the unit of the marker size (default pixels). */
    @Nonnull
    public final MarkerBatchUnit getSizeUnit() {
        return m_sizeUnit;
    }

    /** Sets the unit of the marker size. */
    public final void setSizeUnit(@Nonnull MarkerBatchUnit unit) {
        if (unit == null) {
            throw new ArgumentNullException("unit");
        }
        m_sizeUnit = unit;
    }

    /** Gets the render pass (default based on translucency). */
    @Nonnull
    public final MarkerBatchRenderPass getRenderPass() {
        return m_renderPass;
    }

    /** Sets the render pass. */
    public final void setRenderPass(@Nonnull MarkerBatchRenderPass pass) {
        if (pass == null) {
            throw new ArgumentNullException("pass");
        }
        m_renderPass = pass;
    }

    /** Gets the texture filter (default null). */
    public final TextureFilter2D getTextureFilter() {
        return m_textureFilter;
    }

    /** Sets the texture filter. */
    public final void setTextureFilter(TextureFilter2D filter) {
        m_textureFilter = filter;
    }

    /** Gets whether only the edges are drawn (default false). */
    public final boolean getWireframe() {
        return m_wireframe;
    }

    /** Sets whether only the edges are drawn. */
    public final void setWireframe(boolean wireframe) {
        m_wireframe = wireframe;
    }

    /** Gets the eye offset of every marker (default zero). */
    @Nonnull
    public final Cartesian getEyeOffset() {
        return m_eyeOffset;
    }

    /** Sets the eye offset of every marker. */
    public final void setEyeOffset(@Nonnull Cartesian offset) {
        if (offset == null) {
            throw new ArgumentNullException("offset");
        }
        m_eyeOffset = offset;
    }

    /** Gets the origin of every marker (default {@link Origin#CENTER}). */
    @Nonnull
    public final Origin getOrigin() {
        return m_origin;
    }

    /** Sets the origin of every marker. */
    public final void setOrigin(@Nonnull Origin origin) {
        if (origin == null) {
            throw new ArgumentNullException("origin");
        }
        m_origin = origin;
    }

    /** Gets the pixel offset of every marker (default (0, 0)). */
    @Nonnull
    public final PointF getPixelOffset() {
        return m_pixelOffset;
    }

    /** Sets the pixel offset of every marker. */
    public final void setPixelOffset(@Nonnull PointF offset) {
        if (offset == null) {
            throw new ArgumentNullException("offset");
        }
        m_pixelOffset = offset;
    }

    /** Gets the rotation of every marker in radians (default 0). */
    public final double getRotation() {
        return m_rotation;
    }

    /** Sets the rotation of every marker in radians. */
    public final void setRotation(double rotation) {
        m_rotation = rotation;
    }

    /** Gets the size of every marker (default (0, 0)). */
    @Nonnull
    public final DimensionF getSize() {
        return m_size;
    }

    /** Sets the size of every marker. */
    public final void setSize(@Nonnull DimensionF size) {
        if (size == null) {
            throw new ArgumentNullException("size");
        }
        m_size = size;
    }

    /** Gets the texture of every marker (default null). */
    public final Texture2D getTexture() {
        return m_texture;
    }

    /** Sets the texture of every marker; null for none. */
    public final void setTexture(Texture2D texture) {
        m_texture = texture;
    }
}
