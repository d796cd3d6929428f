package agi.foundation.platforms.advanced;

import agi.foundation.platforms.TextGraphics;

/**
 * Interface for a service that provides text graphics.
 *
 */
public interface ITextGraphicsService {
	/**
	 * Text graphics.
	 *
	 * @return Text Graphics.
	 *
	 *
	 */
  TextGraphics getTextGraphics();
}
