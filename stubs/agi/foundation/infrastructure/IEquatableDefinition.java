// Replacement for the core toolkit: definitional equality.
package agi.foundation.infrastructure;

/**
 * An object that can be compared by definition, apart from Java {@code equals}.
 */
public interface IEquatableDefinition {
    /**
     * Tells whether another object has the same definition.
     *
     * @param other The other object.
     * @return true if both would behave identically.
     */
    boolean isSameDefinition(Object other);

    /**
     * Gets a hash code of the definition, equal for objects of the same definition.
     *
     * @return The hash code.
     */
    int getDefinitionHashCode();
}
