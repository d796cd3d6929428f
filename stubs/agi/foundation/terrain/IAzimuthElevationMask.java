// Replacement for the core toolkit: the marker interface of azimuth-elevation masks.
package agi.foundation.terrain;

/**
 * An azimuth-elevation mask: the horizon seen from a site.
 */
public interface IAzimuthElevationMask {
}
