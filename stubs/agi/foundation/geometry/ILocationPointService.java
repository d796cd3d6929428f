// Replacement for the core toolkit: service giving an object's location.
package agi.foundation.geometry;

/** Supplies the location of an object. */
public interface ILocationPointService
{
    /** @return The location point. */
    Point getLocationPoint();
}
