// Replacement for the core toolkit: gives access to the central bodies (only the Earth here).
package agi.foundation.celestial;

import javax.annotation.Nonnull;

/**
 * The set of central bodies available in the calculation context. Needs no setup.
 */
public final class CentralBodiesFacet
{
    private static final CentralBodiesFacet s_default = new CentralBodiesFacet();

    @Nonnull
    private final EarthCentralBody m_earth = new EarthCentralBody();

    private CentralBodiesFacet()
    {
    }

    /** @return The facet of the current context (one shared instance). */
    @Nonnull
    public static CentralBodiesFacet getFromContext()
    {
        return s_default;
    }

    /** @return The Earth; the same instance on every call. */
    @Nonnull
    public EarthCentralBody getEarth()
    {
        return m_earth;
    }
}
