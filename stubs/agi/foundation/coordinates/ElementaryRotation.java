// Replacement for the core toolkit: a rotation about one coordinate axis.
package agi.foundation.coordinates;

import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * An immutable rotation of a set of axes by an angle (rad) about one of its own axes.
 * {@link UnitQuaternion#UnitQuaternion(ElementaryRotation)} turns it into a quaternion.
 */
public final class ElementaryRotation {
    private final AxisIndicator m_axis;
    private final double m_angle;

    /**
     * Creates a rotation.
     * @param axis The axis to turn about.
     * @param angle The angle (rad), positive counter-clockwise seen from the tip of the axis.
     */
    public ElementaryRotation(@Nonnull AxisIndicator axis, double angle) {
        if (axis == null) {
            throw new ArgumentNullException("axis");
        }
        m_axis = axis;
        m_angle = angle;
    }

    /** @return The axis turned about. */
    @Nonnull
    public final AxisIndicator getAxis() {
        return m_axis;
    }

    /** @return The angle (rad). */
    public final double getAngle() {
        return m_angle;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ElementaryRotation)) {
            return false;
        }
        ElementaryRotation other = (ElementaryRotation) obj;
        return m_axis == other.m_axis && Cartesian.same(m_angle, other.m_angle);
    }

    @Override
    public int hashCode() {
        return m_axis.ordinal() * 31 + Cartesian.hash(m_angle);
    }
}
