// Replacement for the core toolkit: thrown when an argument is invalid.
package agi.foundation.compatibility;

/**
 * Thrown when an argument is invalid.
 */
public class ArgumentException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance.
     *
     * @param message The description of the problem.
     * @param paramName The name of the invalid parameter; added to the message.
     */
    public ArgumentException(String message, String paramName) {
        super(paramName == null ? message : message + " (parameter " + paramName + ")");
    }
}
