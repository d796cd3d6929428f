// Replacement for the core toolkit: thrown when a required service is missing.
package agi.foundation;

import javax.annotation.Nonnull;

/**
 * Thrown when a service provider does not supply a required service.
 */
public class ServiceNotAvailableException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new instance.
     *
     * @param serviceType The type of the missing service.
     */
    public ServiceNotAvailableException(@Nonnull Class<?> serviceType) {
        super("The service " + serviceType.getName() + " is not available.");
    }
}
