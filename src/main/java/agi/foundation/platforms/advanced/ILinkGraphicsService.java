package agi.foundation.platforms.advanced;

import agi.foundation.platforms.LineGraphics;

/**
 * Interface for a service that provides line graphics.
 *
 */
public interface ILinkGraphicsService {
  /**
   * Gets the graphics data for an object's link.
   *
   * @return The graphics data for an object's link.
   *
   *
   */
  LineGraphics getLinkGraphics();
}
