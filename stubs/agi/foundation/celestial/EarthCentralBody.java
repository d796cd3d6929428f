// Replacement for the core toolkit: the Earth as a central body with the WGS84 ellipsoid.
package agi.foundation.celestial;

import agi.foundation.geometry.shapes.Ellipsoid;
import agi.foundation.infrastructure.CopyContext;

import javax.annotation.Nonnull;

/**
 * The Earth: WGS84 ellipsoid (a = 6378137 m, f = 1/298.257223563) and an Earth-fixed root frame.
 * Obtain the shared instance from {@link CentralBodiesFacet#getEarth()}.
 */
public final class EarthCentralBody extends CentralBody
{
    /** WGS84 semi-major axis, metres. */
    private static final double WGS84_A = 6378137.0;
    /** WGS84 flattening. */
    private static final double WGS84_F = 1.0 / 298.257223563;

    EarthCentralBody()
    {
        super("Earth", new Ellipsoid(WGS84_A, WGS84_A, WGS84_A * (1.0 - WGS84_F)));
    }

    private EarthCentralBody(@Nonnull EarthCentralBody existingInstance, @Nonnull CopyContext context)
    {
        super(existingInstance, context);
    }

    @Override
    public Object clone(CopyContext context)
    {
        return new EarthCentralBody(this, context);
    }
}
