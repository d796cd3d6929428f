// Replacement for the core toolkit: service giving an object's orientation.
package agi.foundation.geometry;

/** Supplies the orientation of an object. */
public interface IOrientationAxesService
{
    /** @return The orientation axes. */
    Axes getOrientationAxes();
}
