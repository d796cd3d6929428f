// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

/**
 * A condition that is always on or always off.
 */
public class ConstantDisplayCondition extends DisplayCondition {
    private boolean m_display;

    /**
     * Initializes the condition.
     * @param display Whether primitives are shown.
     */
    public ConstantDisplayCondition(boolean display) {
        m_display = display;
    }

    /** Gets whether primitives are shown. */
    public final boolean getDisplay() {
        return m_display;
    }

    /** Sets whether primitives are shown. */
    public final void setDisplay(boolean display) {
        m_display = display;
    }
}
