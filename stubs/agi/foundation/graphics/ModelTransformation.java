// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.IDisposable;

import javax.annotation.Nonnull;

/**
 * One named transformation of a model articulation, holding its current value.
 * Closing it is harmless: the value stays readable.
 */
public final class ModelTransformation implements IDisposable {
    @Nonnull
    private final String m_name;
    private double m_currentValue;

    ModelTransformation(@Nonnull String name) {
        m_name = name;
    }

    /** Gets the transformation's name. */
    @Nonnull
    public final String getName() {
        return m_name;
    }

    /** Gets the current value (default 0). */
    public final double getCurrentValue() {
        return m_currentValue;
    }

    /** Sets the current value. */
    public final void setCurrentValue(double value) {
        m_currentValue = value;
    }

    /**
     * Releases the transformation. The stand-in holds nothing to release.
     */
    @Override
    public void dispose() {
    }
}
