// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.renderer.TextureFilter2D;

import java.awt.Color;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A batch of strings drawn at positions with one font, fixed at construction.
 */
public class TextBatchPrimitive extends Primitive {
    @Nonnull
    private final GraphicsFont m_font;
    @Nonnull
    private final SetHint m_setHint;
    @Nonnull
    private List<Cartesian> m_positions = Collections.emptyList();
    @Nonnull
    private List<String> m_text = Collections.emptyList();
    private TextBatchPrimitiveOptionalParameters m_optionalParameters;
    private DistanceDisplayCondition m_distanceDisplayConditionPerString;
    private boolean m_perItemPickingEnabled;
    private boolean m_alignToPixel;
    private boolean m_display = true;
    private Color m_outlineColor = Color.BLACK;
    private float m_outlineTranslucency;
    private TextureFilter2D m_textureFilter;

    /**
     * Initializes an empty batch.
     */
    public TextBatchPrimitive(@Nonnull GraphicsFont font, @Nonnull SetHint setHint) {
        if (font == null) {
            throw new ArgumentNullException("font");
        }
        if (setHint == null) {
            throw new ArgumentNullException("setHint");
        }
        m_font = font;
        m_setHint = setHint;
    }

    /**
     * Replaces the positions and strings with copies; optional values are dropped.
     * @throws IllegalArgumentException if the two lists differ in length.
     */
    public final void set(@Nonnull List<Cartesian> positions, @Nonnull List<String> text) {
        List<Cartesian> p = copy(positions, "positions");
        List<String> t = copy(text, "text");
        checkLength(t, p.size(), "text");
        m_positions = p;
        m_text = t;
        m_optionalParameters = null;
    }

    /**
     * Replaces the positions and strings with copies and keeps a snapshot of the optional values.
     * @throws IllegalArgumentException if the strings or a per-string list differ in length from the positions.
     */
    public final void set(@Nonnull List<Cartesian> positions, @Nonnull List<String> text, @Nonnull TextBatchPrimitiveOptionalParameters optionalParameters) {
        if (optionalParameters == null) {
            throw new ArgumentNullException("optionalParameters");
        }
        List<Cartesian> p = copy(positions, "positions");
        List<String> t = copy(text, "text");
        checkLength(t, p.size(), "text");
        optionalParameters.checkLengths(p.size());
        m_positions = p;
        m_text = t;
        m_optionalParameters = new TextBatchPrimitiveOptionalParameters(optionalParameters);
    }

    /** Gets the font given at construction. */
    @Nonnull
    public final GraphicsFont getFont() {
        return m_font;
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

    /** Gets the strings of the last {@code set} (empty at first). */
    @Nonnull
    public final List<String> getText() {
        return m_text;
    }

    /**
     * Gets a snapshot of the optional values of the last {@code set}, or null if that call had none.
     */
    public final TextBatchPrimitiveOptionalParameters getOptionalParameters() {
        return m_optionalParameters;
    }

    /** Gets the distance condition applied to each string separately (default null). */
    public final DistanceDisplayCondition getDistanceDisplayConditionPerString() {
        return m_distanceDisplayConditionPerString;
    }

    /** Sets the distance condition applied to each string separately; null for none. */
    public final void setDistanceDisplayConditionPerString(DistanceDisplayCondition condition) {
        m_distanceDisplayConditionPerString = condition;
    }

    /** Gets whether picking reports single strings (default false). */
    public final boolean getPerItemPickingEnabled() {
        return m_perItemPickingEnabled;
    }

    /** Sets whether picking reports single strings. */
    public final void setPerItemPickingEnabled(boolean enabled) {
        m_perItemPickingEnabled = enabled;
    }

    /** Gets whether strings are aligned to whole pixels (default false). */
    public final boolean getAlignToPixel() {
        return m_alignToPixel;
    }

    /** Sets whether strings are aligned to whole pixels. */
    public final void setAlignToPixel(boolean value) {
        m_alignToPixel = value;
    }

    /** Gets whether the batch is shown (default true). */
    public final boolean getDisplay() {
        return m_display;
    }

    /** Sets whether the batch is shown. */
    public final void setDisplay(boolean display) {
        m_display = display;
    }

    /** Gets the outline colour (default black). */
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

    /** Gets the texture filter (default null). */
    public final TextureFilter2D getTextureFilter() {
        return m_textureFilter;
    }

    /** Sets the texture filter; null is kept. */
    public final void setTextureFilter(TextureFilter2D filter) {
        m_textureFilter = filter;
    }
}
