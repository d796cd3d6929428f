// Replacement for the core toolkit: the service giving a region on a central body's surface.
package agi.foundation.platforms;

import agi.foundation.celestial.CentralBody;
import agi.foundation.geometry.shapes.EllipsoidSurfaceRegion;

/**
 * Supplies a region on the surface of a central body.
 */
public interface ICentralBodySurfaceRegionService {
    /**
     * Gets the region.
     * @return The region.
     */
    EllipsoidSurfaceRegion getSurfaceRegion();

    /**
     * Gets the body the region lies on.
     * @return The central body.
     */
    CentralBody getCentralBody();
}
