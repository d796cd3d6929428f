package agi.foundation.platforms.advanced;

import agi.foundation.platforms.ExtrudableLineGraphics;
import agi.foundation.platforms.SurfaceGraphics;

/**
 * Provides the graphics needed to represent a region on the surface of a central body.
 */
public interface ICentralBodySurfaceRegionGraphicsService {
    /**
     * Gets the boundary graphics.
     * 
     * @return The boundary graphics, or <code>null</code> if no graphics should be generated.
     */
    ExtrudableLineGraphics getBoundaryGraphics();

    /**
     * Gets the interior graphics.
     * 
     * @return The interior graphics, or <code>null</code> if no graphics should be generated.
     */
    SurfaceGraphics getInteriorGraphics();
}
