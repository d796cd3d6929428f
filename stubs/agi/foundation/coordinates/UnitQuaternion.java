// Replacement for the core toolkit: an immutable unit quaternion describing a rotation.
package agi.foundation.coordinates;

import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * An immutable unit quaternion (w; x, y, z). A quaternion q describing axes A relative to axes P
 * converts coordinates from P to A: {@code vP.rotate(q)} = q⁻¹·v·q. If q_AP converts P to A and
 * q_PR converts R to P, then q_AR = {@code q_PR.multiply(q_AP)}. Equality compares the
 * components by value, as {@link Cartesian} does.
 */
public final class UnitQuaternion {
    private static final UnitQuaternion s_identity = new UnitQuaternion(1.0, 0.0, 0.0, 0.0);

    private final double m_w;
    private final double m_x;
    private final double m_y;
    private final double m_z;

    /**
     * Creates a quaternion, normalising the given components.
     * @param w The scalar part.
     * @param x The X component of the vector part.
     * @param y The Y component of the vector part.
     * @param z The Z component of the vector part.
     * @throws ArithmeticException if all components are zero.
     */
    public UnitQuaternion(double w, double x, double y, double z) {
        double magnitude = Math.sqrt(w * w + x * x + y * y + z * z);
        if (magnitude == 0.0) {
            throw new ArithmeticException("A zero quaternion cannot be normalised.");
        }
        m_w = w / magnitude;
        m_x = x / magnitude;
        m_y = y / magnitude;
        m_z = z / magnitude;
    }

    /**
     * Creates the quaternion of an elementary rotation: (cos θ/2, axis·sin θ/2).
     * @param rotation The rotation.
     */
    public UnitQuaternion(@Nonnull ElementaryRotation rotation) {
        if (rotation == null) {
            throw new ArgumentNullException("rotation");
        }
        double half = rotation.getAngle() / 2.0;
        double sin = Math.sin(half);
        m_w = Math.cos(half);
        m_x = rotation.getAxis() == AxisIndicator.FIRST ? sin : 0.0;
        m_y = rotation.getAxis() == AxisIndicator.SECOND ? sin : 0.0;
        m_z = rotation.getAxis() == AxisIndicator.THIRD ? sin : 0.0;
    }

    /** @return The identity rotation (1; 0, 0, 0). */
    @Nonnull
    public static UnitQuaternion getIdentity() {
        return s_identity;
    }

    /** @return The scalar part. */
    public final double getW() {
        return m_w;
    }

    /** @return The X component of the vector part. */
    public final double getX() {
        return m_x;
    }

    /** @return The Y component of the vector part. */
    public final double getY() {
        return m_y;
    }

    /** @return The Z component of the vector part. */
    public final double getZ() {
        return m_z;
    }

    /** @return The conjugate (w; -x, -y, -z), which is the inverse rotation. */
    @Nonnull
    public final UnitQuaternion conjugate() {
        return new UnitQuaternion(m_w, -m_x, -m_y, -m_z);
    }

    /**
     * Computes the Hamilton product this·other.
     * @param other The right-hand factor.
     * @return this·other.
     */
    @Nonnull
    public final UnitQuaternion multiply(@Nonnull UnitQuaternion other) {
        return new UnitQuaternion(
            m_w * other.m_w - m_x * other.m_x - m_y * other.m_y - m_z * other.m_z,
            m_w * other.m_x + m_x * other.m_w + m_y * other.m_z - m_z * other.m_y,
            m_w * other.m_y - m_x * other.m_z + m_y * other.m_w + m_z * other.m_x,
            m_w * other.m_z + m_x * other.m_y - m_y * other.m_x + m_z * other.m_w);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UnitQuaternion)) {
            return false;
        }
        UnitQuaternion other = (UnitQuaternion) obj;
        return Cartesian.same(m_w, other.m_w)
            && Cartesian.same(m_x, other.m_x)
            && Cartesian.same(m_y, other.m_y)
            && Cartesian.same(m_z, other.m_z);
    }

    @Override
    public int hashCode() {
        return ((Cartesian.hash(m_w) * 31 + Cartesian.hash(m_x)) * 31 + Cartesian.hash(m_y)) * 31 + Cartesian.hash(m_z);
    }

    @Override
    public String toString() {
        return m_w + ", " + m_x + ", " + m_y + ", " + m_z;
    }
}
