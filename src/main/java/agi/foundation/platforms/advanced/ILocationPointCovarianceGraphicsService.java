package agi.foundation.platforms.advanced;

import agi.foundation.platforms.SolidGraphics;

/**
 * Interface for a platform that provides an ILocationPointCovarianceService with ellipsoid graphics.
 *
 */
public interface ILocationPointCovarianceGraphicsService {
	/**
	 * Gets the graphics data for the platform's point error.
	 *
	 * @return The graphics data for the platform's point error.
	 *
	 *
	 */
	SolidGraphics getEllipsoidGraphics();
}
