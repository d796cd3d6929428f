// Replacement for the core toolkit: service giving the covariance of an object's location.
package agi.foundation.geometry;

/** Supplies the position covariance of an object's location. */
public interface ILocationPointCovarianceService
{
    /** @return The covariance of the location point. */
    DynamicCovariance3By3 getLocationPointCovariance();
}
