// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A batch of points drawn with a pixel size. Points without a colour of their own use
 * {@link #getColor()}.
 */
public class PointBatchPrimitive extends Primitive {
    @Nonnull
    private final SetHint m_setHint;
    @Nonnull
    private List<Cartesian> m_positions = Collections.emptyList();
    private List<Color> m_colors;
    private boolean m_displayOutline;
    private Color m_outlineColor = Color.WHITE;
    private float m_outlineTranslucency;
    private float m_outlineWidth = 1.0f;
    private float m_pixelSize = 1.0f;
    private DistanceDisplayCondition m_distanceDisplayConditionPerPoint;
    private boolean m_perItemPickingEnabled;

    /**
     * Initializes an empty batch.
     */
    public PointBatchPrimitive(@Nonnull SetHint setHint) {
        if (setHint == null) {
            throw new ArgumentNullException("setHint");
        }
        m_setHint = setHint;
    }

    /**
     * Replaces the positions with a copy; per-point colours are dropped.
     */
    public final void set(@Nonnull List<Cartesian> positions) {
        m_positions = copy(positions, "positions");
        m_colors = null;
    }

    /**
     * Replaces the positions and per-point colours with copies.
     * @throws IllegalArgumentException if the two lists differ in length.
     */
    public final void set(@Nonnull List<Cartesian> positions, @Nonnull List<Color> colors) {
        List<Cartesian> p = copy(positions, "positions");
        List<Color> c = copy(colors, "colors");
        checkLength(c, p.size(), "colors");
        m_positions = p;
        m_colors = c;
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

    /** Gets the per-point colours of the last {@code set}, or null if none were given. */
    public final List<Color> getColors() {
        return m_colors;
    }

    /** Gets whether the outline is drawn (default false). */
    public final boolean getDisplayOutline() {
        return m_displayOutline;
    }

    /** Sets whether the outline is drawn. */
    public final void setDisplayOutline(boolean display) {
        m_displayOutline = display;
    }

    /** Gets the outline colour (default white). */
    public final Color getOutlineColor() {
        return m_outlineColor;
    }

    /** Sets the outline colour. */
    public final void setOutlineColor(Color color) {
        m_outlineColor = color;
    }

    /** Gets the outline translucency (default 0). */
    public final float getOutlineTranslucency() {
        return m_outlineTranslucency;
    }

    /** Sets the outline translucency. */
    public final void setOutlineTranslucency(float translucency) {
        m_outlineTranslucency = translucency;
    }

    /** Gets the outline width in pixels (default 1). */
    public final float getOutlineWidth() {
        return m_outlineWidth;
    }

    /** Sets the outline width in pixels. */
    public final void setOutlineWidth(float width) {
        m_outlineWidth = width;
    }

    /** Gets the point size in pixels (default 1). */
    public final float getPixelSize() {
        return m_pixelSize;
    }

    /** Sets the point size in pixels. */
    public final void setPixelSize(float size) {
        m_pixelSize = size;
    }

    /** Gets the distance condition applied to each point separately (default null). */
    public final DistanceDisplayCondition getDistanceDisplayConditionPerPoint() {
        return m_distanceDisplayConditionPerPoint;
    }

    /** Sets the distance condition applied to each point separately; null for none. */
    public final void setDistanceDisplayConditionPerPoint(DistanceDisplayCondition condition) {
        m_distanceDisplayConditionPerPoint = condition;
    }

    /** Gets whether picking reports single points (default false). */
    public final boolean getPerItemPickingEnabled() {
        return m_perItemPickingEnabled;
    }

    /** Sets whether picking reports single points. */
    public final void setPerItemPickingEnabled(boolean enabled) {
        m_perItemPickingEnabled = enabled;
    }
}
