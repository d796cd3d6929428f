// Replacement for the core toolkit: thrown when a product licence check refuses.
package agi.foundation;

/**
 * Thrown when a licence check fails.
 */
public class LicenseException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance.
     *
     * @param message The reason the check failed.
     */
    public LicenseException(String message) {
        super(message);
    }
}
