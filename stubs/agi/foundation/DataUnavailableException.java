// Replacement for the core toolkit: unchecked exception DataUnavailableException.
package agi.foundation;

/**
 * Thrown with the message "No data is available at the requested time."
 */
public class DataUnavailableException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance with the default message.
     */
    public DataUnavailableException() {
        super("No data is available at the requested time.");
    }
}
