// Replacement for the core toolkit: a width and height in float.
package agi.foundation.compatibility;

/**
 * A size given by a width and a height; compared by value.
 */
public final class DimensionF {
    private final float m_width;
    private final float m_height;

    /**
     * Creates a new instance.
     *
     * @param width The width.
     * @param height The height.
     */
    public DimensionF(float width, float height) {
        m_width = width;
        m_height = height;
    }

    /**
     * Gets the width.
     *
     * @return The width.
     */
    public final float getWidth() {
        return m_width;
    }

    /**
     * Gets the height.
     *
     * @return The height.
     */
    public final float getHeight() {
        return m_height;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DimensionF)) {
            return false;
        }
        DimensionF other = (DimensionF) obj;
        return Float.compare(m_width, other.m_width) == 0 && Float.compare(m_height, other.m_height) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.hashCode(m_width) + Float.hashCode(m_height);
    }

    @Override
    public String toString() {
        return "DimensionF[width=" + m_width + ", height=" + m_height + "]";
    }
}
