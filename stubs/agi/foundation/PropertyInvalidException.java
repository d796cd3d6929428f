// Replacement for the core toolkit: thrown when a property holds an invalid value.
package agi.foundation;

/**
 * Thrown when a property required for an operation has an invalid value.
 */
public class PropertyInvalidException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance.
     *
     * @param message The description of the problem.
     */
    public PropertyInvalidException(String message) {
        super(message);
    }

    /**
     * Throws if a property value is null.
     *
     * @param value The value of the property.
     * @param propertyName The name of the property, used in the message.
     * @throws PropertyInvalidException When {@code value} is null.
     */
    public static void validateNonNull(Object value, String propertyName) {
        if (value == null) {
            throw new PropertyInvalidException("The property " + propertyName + " must not be null.");
        }
    }
}
