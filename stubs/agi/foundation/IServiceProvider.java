// Replacement for the core toolkit: an object that supplies services.
package agi.foundation;

/**
 * An object that supplies service interfaces.
 */
public interface IServiceProvider {
    /**
     * Gets a service other than the provider itself.
     *
     * @param serviceType The type of the service.
     * @return The service, or null if this provider has none of that type.
     */
    default Object getService(Class<?> serviceType) {
        return null;
    }
}
