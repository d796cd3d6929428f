// Replacement for the core toolkit: an immutable azimuth, elevation and range triple.
package agi.foundation.coordinates;

/**
 * An immutable direction and distance: azimuth and elevation in radians, range in metres.
 * Azimuth runs from north toward east; positive elevation is above the horizon.
 */
public final class AzimuthElevationRange {
    private final double m_azimuth;
    private final double m_elevation;
    private final double m_range;

    /**
     * Creates a triple.
     * @param azimuth The azimuth (rad).
     * @param elevation The elevation (rad).
     * @param range The range (m).
     */
    public AzimuthElevationRange(double azimuth, double elevation, double range) {
        m_azimuth = azimuth;
        m_elevation = elevation;
        m_range = range;
    }

    /** @return The azimuth (rad). */
    public final double getAzimuth() {
        return m_azimuth;
    }

    /** @return The elevation (rad). */
    public final double getElevation() {
        return m_elevation;
    }

    /** @return The range (m). */
    public final double getRange() {
        return m_range;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AzimuthElevationRange)) {
            return false;
        }
        AzimuthElevationRange other = (AzimuthElevationRange) obj;
        return Cartesian.same(m_azimuth, other.m_azimuth)
            && Cartesian.same(m_elevation, other.m_elevation)
            && Cartesian.same(m_range, other.m_range);
    }

    @Override
    public int hashCode() {
        return (Cartesian.hash(m_azimuth) * 31 + Cartesian.hash(m_elevation)) * 31 + Cartesian.hash(m_range);
    }
}
