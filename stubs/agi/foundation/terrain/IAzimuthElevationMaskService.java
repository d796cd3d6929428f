// Replacement for the core toolkit: the service giving an object's azimuth-elevation mask.
package agi.foundation.terrain;

/**
 * Supplies the azimuth-elevation mask of an object.
 */
public interface IAzimuthElevationMaskService {
    /**
     * Gets the mask.
     * @return The mask.
     */
    IAzimuthElevationMask getMask();
}
