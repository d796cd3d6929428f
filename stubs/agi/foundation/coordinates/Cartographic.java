// Replacement for the core toolkit: an immutable geodetic position.
package agi.foundation.coordinates;

/**
 * An immutable geodetic position: longitude and latitude in radians, height in metres above the
 * ellipsoid. Equality compares the components by value, as
 * {@link Cartesian} does.
 */
public final class Cartographic {
    private final double m_longitude;
    private final double m_latitude;
    private final double m_height;

    /**
     * Creates the position (0, 0, 0).
     */
    public Cartographic() {
        this(0.0, 0.0, 0.0);
    }

    /**
     * Creates a position.
     * @param longitude The longitude (rad).
     * @param latitude The geodetic latitude (rad).
     * @param height The height above the ellipsoid (m).
     */
    public Cartographic(double longitude, double latitude, double height) {
        m_longitude = longitude;
        m_latitude = latitude;
        m_height = height;
    }

    /** @return The longitude (rad). */
    public final double getLongitude() {
        return m_longitude;
    }

    /** @return The geodetic latitude (rad). */
    public final double getLatitude() {
        return m_latitude;
    }

    /** @return The height above the ellipsoid (m). */
    public final double getHeight() {
        return m_height;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Cartographic)) {
            return false;
        }
        Cartographic other = (Cartographic) obj;
        return Cartesian.same(m_longitude, other.m_longitude)
            && Cartesian.same(m_latitude, other.m_latitude)
            && Cartesian.same(m_height, other.m_height);
    }

    @Override
    public int hashCode() {
        return (Cartesian.hash(m_longitude) * 31 + Cartesian.hash(m_latitude)) * 31 + Cartesian.hash(m_height);
    }

    @Override
    public String toString() {
        return m_longitude + ", " + m_latitude + ", " + m_height;
    }
}
