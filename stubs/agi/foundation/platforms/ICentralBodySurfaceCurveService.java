// Replacement for the core toolkit: the service giving a curve on a central body's surface.
package agi.foundation.platforms;

import agi.foundation.celestial.CentralBody;
import agi.foundation.geometry.shapes.EllipsoidSurfaceCurve;

/**
 * Supplies a curve on the surface of a central body.
 */
public interface ICentralBodySurfaceCurveService {
    /**
     * Gets the curve.
     * @return The curve.
     */
    EllipsoidSurfaceCurve getSurfaceCurve();

    /**
     * Gets the body the curve lies on.
     * @return The central body.
     */
    CentralBody getCentralBody();
}
