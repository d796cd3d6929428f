// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.FontStyle;

/**
 * A font for text primitives. Only the four values are kept; no metrics are computed.
 */
public final class GraphicsFont {
    private final String m_name;
    private final int m_size;
    private final FontStyle m_style;
    private final boolean m_outline;

    /**
     * Initializes the font.
     * @param name The font name.
     * @param size The size in points.
     * @param style The style.
     * @param outline Whether the glyphs get an outline.
     */
    public GraphicsFont(String name, int size, FontStyle style, boolean outline) {
        m_name = name;
        m_size = size;
        m_style = style;
        m_outline = outline;
    }

    /** Gets the font name. */
    public final String getName() {
        return m_name;
    }

    /** Gets the size in points. */
    public final int getSize() {
        return m_size;
    }

    /** Gets the style. */
    public final FontStyle getStyle() {
        return m_style;
    }

    /** Gets whether the glyphs get an outline. */
    public final boolean getOutline() {
        return m_outline;
    }
}
