// Replacement for the core toolkit: tells whether a value varies with time.
package agi.foundation.infrastructure;

/**
 * Something whose value may vary with time.
 */
public interface IIsTimeVarying {
    /**
     * Tells whether the value varies with time.
     *
     * @return true if the value varies with time.
     */
    boolean getIsTimeVarying();
}
