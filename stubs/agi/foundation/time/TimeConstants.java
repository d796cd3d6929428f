// Replacement for the core toolkit: well-known dates.
package agi.foundation.time;

/**
 * Well-known dates.
 */
public final class TimeConstants {
    private TimeConstants() {}

    /**
     * The epoch J2000: Julian day 2451545.0.
     */
    public static final JulianDate J2000 = new JulianDate(2451545.0);
}
