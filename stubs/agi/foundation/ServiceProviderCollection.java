// Replacement for the core toolkit: an ordered list of service providers.
package agi.foundation;

import agi.foundation.compatibility.BaseCollection;

/**
 * An ordered, editable list of service providers.
 */
public class ServiceProviderCollection extends BaseCollection<IServiceProvider> {
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty collection.
     */
    public ServiceProviderCollection() {}
}
