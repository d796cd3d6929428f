// Replacement for the core toolkit: the service giving the two ends of a link.
package agi.foundation.access;

import agi.foundation.IServiceProvider;

/**
 * Supplies the two ends of a link between objects.
 */
public interface ILinkService {
    /**
     * Gets the transmitting end of the link.
     * @return The transmitter.
     */
    IServiceProvider getTransmitter();

    /**
     * Gets the receiving end of the link.
     * @return The receiver.
     */
    IServiceProvider getReceiver();
}
