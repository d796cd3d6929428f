// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

/**
 * Shows a primitive while its size on screen lies within [minimum, maximum] pixels.
 * Defaults are open: minimum 0, maximum {@link Integer#MAX_VALUE}.
 */
public class PixelSizeDisplayCondition extends DisplayCondition {
    private int m_minimumPixelSize;
    private int m_maximumPixelSize = Integer.MAX_VALUE;

    /**
     * Initializes the condition with open bounds.
     */
    public PixelSizeDisplayCondition() {
    }

    /** Gets the minimum size in pixels (default 0). */
    public final int getMinimumPixelSize() {
        return m_minimumPixelSize;
    }

    /** Sets the minimum size in pixels. */
    public final void setMinimumPixelSize(int size) {
        m_minimumPixelSize = size;
    }

    /** Gets the maximum size in pixels (default {@link Integer#MAX_VALUE}). */
    public final int getMaximumPixelSize() {
        return m_maximumPixelSize;
    }

    /** Sets the maximum size in pixels. */
    public final void setMaximumPixelSize(int size) {
        m_maximumPixelSize = size;
    }
}
