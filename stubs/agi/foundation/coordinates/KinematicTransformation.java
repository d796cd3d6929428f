// Replacement for the core toolkit: the transformation between two reference frames at one instant.
package agi.foundation.coordinates;

import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * Converts positions from a source frame to a target frame: subtract the target frame's origin
 * (expressed in the source frame), then rotate into the target axes.
 */
public final class KinematicTransformation {
    private final Cartesian m_translation;
    private final UnitQuaternion m_rotation;

    /**
     * Creates the identity transformation.
     */
    public KinematicTransformation() {
        this(Cartesian.getZero(), UnitQuaternion.getIdentity());
    }

    /**
     * Creates a transformation.
     * @param translation The target frame's origin expressed in the source frame.
     * @param rotation The target axes relative to the source axes.
     */
    public KinematicTransformation(@Nonnull Cartesian translation, @Nonnull UnitQuaternion rotation) {
        if (translation == null) {
            throw new ArgumentNullException("translation");
        }
        if (rotation == null) {
            throw new ArgumentNullException("rotation");
        }
        m_translation = translation;
        m_rotation = rotation;
    }

    /** @return The target frame's origin expressed in the source frame. */
    @Nonnull
    public final Cartesian getTranslation() {
        return m_translation;
    }

    /** @return The target axes relative to the source axes. */
    @Nonnull
    public final UnitQuaternion getRotation() {
        return m_rotation;
    }

    /**
     * Converts a position from the source frame to the target frame.
     * @param position The position in the source frame.
     * @return {@code position.subtract(translation).rotate(rotation)}.
     */
    @Nonnull
    public final Cartesian transform(@Nonnull Cartesian position) {
        return position.subtract(m_translation).rotate(m_rotation);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof KinematicTransformation)) {
            return false;
        }
        KinematicTransformation other = (KinematicTransformation) obj;
        return m_translation.equals(other.m_translation) && m_rotation.equals(other.m_rotation);
    }

    @Override
    public int hashCode() {
        return m_translation.hashCode() * 31 + m_rotation.hashCode();
    }
}
