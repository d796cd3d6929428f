// Replacement for the core toolkit: service lookup on providers.
package agi.foundation.infrastructure;

import agi.foundation.IServiceProvider;
import agi.foundation.ServiceNotAvailableException;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * Helpers for getting services from providers.
 */
public final class ServiceHelper {
    private ServiceHelper() {}

    /**
     * Gets a required service.
     *
     * @param serviceType The type of the service.
     * @param provider The provider.
     * @param <T> The type of the service.
     * @return The service.
     * @throws ServiceNotAvailableException When the provider does not supply it.
     */
    @Nonnull
    public static <T> T getService(@Nonnull TypeLiteral<T> serviceType, @Nonnull IServiceProvider provider) {
        return getService(serviceType, provider, true);
    }

    /**
     * Gets a service: the provider itself if it is an instance of the type, otherwise what the
     * provider's {@link IServiceProvider#getService(Class)} gives.
     *
     * @param serviceType The type of the service.
     * @param provider The provider.
     * @param throwIfNotFound Whether a missing service throws rather than giving null.
     * @param <T> The type of the service.
     * @return The service, or null if missing and {@code throwIfNotFound} is false.
     * @throws ServiceNotAvailableException When missing and {@code throwIfNotFound} is true.
     */
    public static <T> T getService(@Nonnull TypeLiteral<T> serviceType, @Nonnull IServiceProvider provider,
                                   boolean throwIfNotFound) {
        if (serviceType == null) {
            throw new ArgumentNullException("serviceType");
        }
        if (provider == null) {
            throw new ArgumentNullException("provider");
        }
        Class<T> type = serviceType.getType();
        if (type.isInstance(provider)) {
            return type.cast(provider);
        }
        Object service = provider.getService(type);
        if (type.isInstance(service)) {
            return type.cast(service);
        }
        if (throwIfNotFound) {
            throw new ServiceNotAvailableException(type);
        }
        return null;
    }
}
