package agi.foundation.platforms.advanced;

import agi.foundation.platforms.ExtrudableLineGraphics;

/**
 * Provides the graphics needed to represent a curve on the surface of a central body.
 */
public interface ICentralBodySurfaceCurveGraphicsService {
    /**
     * Gets the geometry graphics.
     * 
     * @return The geometry graphics, or <code>null</code> if no graphics should be generated.
     */
    ExtrudableLineGraphics getLineGraphics();
}
