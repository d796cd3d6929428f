// Replacement for the core toolkit: unchecked exception UnsupportedCaseException.
package agi.foundation;

/**
 * Thrown with the message "The case is not supported."
 */
public class UnsupportedCaseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance with the default message.
     */
    public UnsupportedCaseException() {
        super("The case is not supported.");
    }
}
