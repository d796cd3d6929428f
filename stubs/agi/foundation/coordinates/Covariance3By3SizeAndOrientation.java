// Replacement for the core toolkit: the size and orientation of a 3-by-3 position covariance.
package agi.foundation.coordinates;

import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * An immutable covariance ellipsoid: the standard deviations along its principal axes and the
 * orientation of those axes.
 */
public final class Covariance3By3SizeAndOrientation {
    private final Cartesian m_sigmas;
    private final UnitQuaternion m_rotation;

    /**
     * Creates a covariance size and orientation.
     * @param sigmas The standard deviations along the principal X, Y and Z axes (m).
     * @param rotation The orientation of the principal axes.
     */
    public Covariance3By3SizeAndOrientation(@Nonnull Cartesian sigmas, @Nonnull UnitQuaternion rotation) {
        if (sigmas == null) {
            throw new ArgumentNullException("sigmas");
        }
        if (rotation == null) {
            throw new ArgumentNullException("rotation");
        }
        m_sigmas = sigmas;
        m_rotation = rotation;
    }

    /** @return The standard deviations along the principal axes (m). */
    @Nonnull
    public final Cartesian getSigmas() {
        return m_sigmas;
    }

    /** @return The orientation of the principal axes. */
    @Nonnull
    public final UnitQuaternion getRotation() {
        return m_rotation;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Covariance3By3SizeAndOrientation)) {
            return false;
        }
        Covariance3By3SizeAndOrientation other = (Covariance3By3SizeAndOrientation) obj;
        return m_sigmas.equals(other.m_sigmas) && m_rotation.equals(other.m_rotation);
    }

    @Override
    public int hashCode() {
        return m_sigmas.hashCode() * 31 + m_rotation.hashCode();
    }
}
