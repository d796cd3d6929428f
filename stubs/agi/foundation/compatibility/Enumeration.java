// Replacement for the core toolkit: an enumeration with integer values.
package agi.foundation.compatibility;

/**
 * An enumeration whose constants carry an integer value.
 */
public interface Enumeration {
    /**
     * Gets the integer value of the constant.
     *
     * @return The value.
     */
    int getValue();
}
