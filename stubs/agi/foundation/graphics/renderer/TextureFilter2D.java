// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics.renderer;

/**
 * How a texture is sampled: nearest or linear filtering, clamped or repeated at the edges.
 * Equal settings give equal filters.
 */
public final class TextureFilter2D {
    private final boolean m_linear;
    private final boolean m_repeat;

    /**
     * Initializes a filter.
     * @param linear Linear filtering if true, nearest if false.
     * @param repeat Repeat at the edges if true, clamp if false.
     */
    public TextureFilter2D(boolean linear, boolean repeat) {
        m_linear = linear;
        m_repeat = repeat;
    }

    /** Gets whether filtering is linear (else nearest). */
    public final boolean getLinear() {
        return m_linear;
    }

    /** Gets whether the texture repeats at the edges (else it is clamped). */
    public final boolean getRepeat() {
        return m_repeat;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TextureFilter2D && ((TextureFilter2D) obj).m_linear == m_linear && ((TextureFilter2D) obj).m_repeat == m_repeat;
    }

    @Override
    public int hashCode() {
        return (m_linear ? 1 : 0) + (m_repeat ? 2 : 0);
    }
}
