package agi.foundation.platforms.advanced;

import agi.foundation.platforms.PointGraphics;

/**
 * Interface for a platform that provides point graphics.
 *
 *
 */
public interface IPointGraphicsService {
	/**
	 * Point graphics.
	 *
	 */
	PointGraphics getPointGraphics();
}
