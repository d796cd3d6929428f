package agi.foundation.platforms.advanced;

import agi.foundation.platforms.ModelGraphics;

/**
 * Interface for a service that provides model graphics.
 *
 *
 *
 */
public interface IModelGraphicsService {
	/**
	 * Model graphics.
	 *
	 */
	ModelGraphics getModelGraphics();
}
