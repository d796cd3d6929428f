// Replacement for the core toolkit: thrown when an argument is null.
package agi.foundation.compatibility;

/**
 * Thrown when a null argument is not allowed.
 */
public class ArgumentNullException extends ArgumentException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance.
     *
     * @param paramName The name of the null parameter; added to the message.
     */
    public ArgumentNullException(String paramName) {
        super("Value cannot be null.", paramName);
    }
}
