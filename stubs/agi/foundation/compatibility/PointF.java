// Replacement for the core toolkit: a point in float (fractional pixels allowed).
package agi.foundation.compatibility;

/**
 * A two-dimensional point with float coordinates; compared by value.
 */
public final class PointF {
    private final float m_x;
    private final float m_y;

    /**
     * Creates a new instance.
     *
     * @param x The x coordinate.
     * @param y The y coordinate.
     */
    public PointF(float x, float y) {
        m_x = x;
        m_y = y;
    }

    /**
     * Gets the x coordinate.
     *
     * @return The x coordinate.
     */
    public final float getX() {
        return m_x;
    }

    /**
     * Gets the y coordinate.
     *
     * @return The y coordinate.
     */
    public final float getY() {
        return m_y;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PointF)) {
            return false;
        }
        PointF other = (PointF) obj;
        return Float.compare(m_x, other.m_x) == 0 && Float.compare(m_y, other.m_y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.hashCode(m_x) + Float.hashCode(m_y);
    }

    @Override
    public String toString() {
        return "PointF[x=" + m_x + ", y=" + m_y + "]";
    }
}
