package agi.foundation.platforms.advanced;

import agi.foundation.platforms.ReferenceFrameGraphics;

/**
 * Provides the graphics for the kinematic state of an object.
 */
public interface IKinematicStateGraphicsService {
    /**
     * Gets the reference frame graphics.
     * 
     * @return The reference frame graphics.
     */
    ReferenceFrameGraphics getReferenceFrameGraphics();
}
