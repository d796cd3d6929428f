package agi.foundation.platforms.advanced;

import agi.foundation.platforms.MarkerGraphics;

/**
 * Interface for a service that provides marker graphics.
 *
 *
 */
public interface IMarkerGraphicsService {
	/**
	 * Marker graphics.
	 *
	 */
	MarkerGraphics getMarkerGraphics();
}
