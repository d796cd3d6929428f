package agi.foundation.platforms.advanced;

import agi.foundation.platforms.VectorGraphics;

/**
 * Interface for a Platform that provides VectorGraphics.
 *
 *
 */
public interface IVectorGraphicsService {
  /**
   * Vector graphics.
   *
   */
  VectorGraphics getVectorGraphics();
}
