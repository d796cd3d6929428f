// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.shapes.Ellipsoid;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Lines through positions: a connected strip ({@link PolylineType#LINE_STRIP}) or separate
 * segments, one per pair of positions ({@link PolylineType#LINES}).
 */
public class PolylinePrimitive extends Primitive {
    @Nonnull
    private final PolylineType m_polylineType;
    @Nonnull
    private final SetHint m_setHint;
    @Nonnull
    private List<Cartesian> m_positions = Collections.emptyList();
    private List<Color> m_colors;
    private CentralBody m_centralBody;
    private List<Cartographic> m_cartographicPositions;
    private float m_width = 1.0f;
    private boolean m_displayOutline;
    private Color m_outlineColor = Color.WHITE;
    private float m_outlineTranslucency;
    private float m_outlineWidth = 1.0f;
    private boolean m_perItemPickingEnabled;

    /**
     * Initializes an empty line strip.
     */
    public PolylinePrimitive(@Nonnull SetHint setHint) {
        this(PolylineType.LINE_STRIP, setHint);
    }

    /**
     * Initializes an empty polyline of the given type.
     */
    public PolylinePrimitive(@Nonnull PolylineType polylineType, @Nonnull SetHint setHint) {
        if (polylineType == null) {
            throw new ArgumentNullException("polylineType");
        }
        if (setHint == null) {
            throw new ArgumentNullException("setHint");
        }
        m_polylineType = polylineType;
        m_setHint = setHint;
    }

    /**
     * Replaces the positions with a copy; per-vertex colours and cartographic input are dropped.
     */
    public final void set(@Nonnull List<Cartesian> positions) {
        m_positions = copy(positions, "positions");
        m_colors = null;
        m_centralBody = null;
        m_cartographicPositions = null;
    }

    /**
     * Replaces the positions and per-vertex colours with copies.
     * @throws IllegalArgumentException if the two lists differ in length.
     */
    public final void set(@Nonnull List<Cartesian> positions, @Nonnull List<Color> colors) {
        List<Cartesian> p = copy(positions, "positions");
        List<Color> c = copy(colors, "colors");
        checkLength(c, p.size(), "colors");
        m_positions = p;
        m_colors = c;
        m_centralBody = null;
        m_cartographicPositions = null;
    }

    /**
     * Replaces the positions with cartographic ones on a central body. They are converted with the
     * body's shape into Cartesian positions (read back with {@link #getPositions()}); the body and
     * a copy of the cartographic list are kept as well.
     */
    public final void setCartographic(@Nonnull CentralBody centralBody, @Nonnull List<Cartographic> positions) {
        if (centralBody == null) {
            throw new ArgumentNullException("centralBody");
        }
        List<Cartographic> cartographic = copy(positions, "positions");
        Ellipsoid shape = centralBody.getShape();
        List<Cartesian> cartesian = new ArrayList<Cartesian>(cartographic.size());
        for (Cartographic position : cartographic) {
            cartesian.add(shape.cartographicToCartesian(position));
        }
        m_positions = Collections.unmodifiableList(cartesian);
        m_colors = null;
        m_centralBody = centralBody;
        m_cartographicPositions = cartographic;
    }

    /** Gets the line type given at construction. */
    @Nonnull
    public final PolylineType getPolylineType() {
        return m_polylineType;
    }

    /** Gets the hint given at construction. */
    @Nonnull
    public final SetHint getSetHint() {
        return m_setHint;
    }

    /** Gets the positions of the last {@code set} or {@code setCartographic} (empty at first). */
    @Nonnull
    public final List<Cartesian> getPositions() {
        return m_positions;
    }

    /** Gets the per-vertex colours of the last {@code set}, or null if none were given. */
    public final List<Color> getColors() {
        return m_colors;
    }

    /** Gets the central body of the last {@code setCartographic}, or null. */
    public final CentralBody getCentralBody() {
        return m_centralBody;
    }

    /** Gets the cartographic positions of the last {@code setCartographic}, or null. */
    public final List<Cartographic> getCartographicPositions() {
        return m_cartographicPositions;
    }

    /** Gets the line width in pixels (default 1). */
    public final float getWidth() {
        return m_width;
    }

    /** Sets the line width in pixels. */
    public final void setWidth(float width) {
        m_width = width;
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

    /** Gets whether picking reports single vertices (default false). */
    public final boolean getPerItemPickingEnabled() {
        return m_perItemPickingEnabled;
    }

    /** Sets whether picking reports single vertices. */
    public final void setPerItemPickingEnabled(boolean enabled) {
        m_perItemPickingEnabled = enabled;
    }
}
