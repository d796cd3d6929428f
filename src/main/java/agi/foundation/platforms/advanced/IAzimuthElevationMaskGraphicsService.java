package agi.foundation.platforms.advanced;

import agi.foundation.platforms.AzimuthElevationMaskGraphics;

/**
 * Provides the graphics needed to represent an azimuth/elevation mask.
 */
public interface IAzimuthElevationMaskGraphicsService {
    /**
     * Gets the mask graphics.
     * 
     * @return The mask graphics, or <code>null</code> if no graphics should be generated.
     */
    AzimuthElevationMaskGraphics getMaskGraphics();
}
