// Replacement for the core toolkit: an immutable unit-length three-component vector.
package agi.foundation.coordinates;

import javax.annotation.Nonnull;

/**
 * An immutable vector of length one. Equality compares the components by value, as
 * {@link Cartesian} does.
 */
public final class UnitCartesian {
    private static final UnitCartesian s_unitX = new UnitCartesian(1.0, 0.0, 0.0);
    private static final UnitCartesian s_unitY = new UnitCartesian(0.0, 1.0, 0.0);
    private static final UnitCartesian s_unitZ = new UnitCartesian(0.0, 0.0, 1.0);

    private final double m_x;
    private final double m_y;
    private final double m_z;

    /**
     * Creates the unit vector in the direction of (x, y, z).
     * @param x The X component.
     * @param y The Y component.
     * @param z The Z component.
     * @throws ArithmeticException if (x, y, z) has zero length.
     */
    public UnitCartesian(double x, double y, double z) {
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        if (magnitude == 0.0) {
            throw new ArithmeticException("A zero-length vector has no direction.");
        }
        m_x = x / magnitude;
        m_y = y / magnitude;
        m_z = z / magnitude;
    }

    /** @return The unit X vector (1, 0, 0). */
    @Nonnull
    public static UnitCartesian getUnitX() {
        return s_unitX;
    }

    /** @return The unit Y vector (0, 1, 0). */
    @Nonnull
    public static UnitCartesian getUnitY() {
        return s_unitY;
    }

    /** @return The unit Z vector (0, 0, 1). */
    @Nonnull
    public static UnitCartesian getUnitZ() {
        return s_unitZ;
    }

    /**
     * Negates a unit vector.
     * @param value The vector.
     * @return -value.
     */
    @Nonnull
    public static UnitCartesian negate(@Nonnull UnitCartesian value) {
        return value.invert();
    }

    /** @return The X component. */
    public final double getX() {
        return m_x;
    }

    /** @return The Y component. */
    public final double getY() {
        return m_y;
    }

    /** @return The Z component. */
    public final double getZ() {
        return m_z;
    }

    /** @return -this. */
    @Nonnull
    public final UnitCartesian invert() {
        return new UnitCartesian(-m_x, -m_y, -m_z);
    }

    /**
     * Computes the dot product.
     * @param other The other unit vector.
     * @return this . other (the cosine of the angle between them).
     */
    public final double dot(@Nonnull UnitCartesian other) {
        return m_x * other.m_x + m_y * other.m_y + m_z * other.m_z;
    }

    /**
     * Computes the right-handed cross product.
     * @param other The other unit vector.
     * @return this x other, which is not of unit length in general.
     */
    @Nonnull
    public final Cartesian cross(@Nonnull UnitCartesian other) {
        return new Cartesian(m_y * other.m_z - m_z * other.m_y,
                             m_z * other.m_x - m_x * other.m_z,
                             m_x * other.m_y - m_y * other.m_x);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UnitCartesian)) {
            return false;
        }
        UnitCartesian other = (UnitCartesian) obj;
        return Cartesian.same(m_x, other.m_x)
            && Cartesian.same(m_y, other.m_y)
            && Cartesian.same(m_z, other.m_z);
    }

    @Override
    public int hashCode() {
        return (Cartesian.hash(m_x) * 31 + Cartesian.hash(m_y)) * 31 + Cartesian.hash(m_z);
    }

    @Override
    public String toString() {
        return m_x + ", " + m_y + ", " + m_z;
    }
}
