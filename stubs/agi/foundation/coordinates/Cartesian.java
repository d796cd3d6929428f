// Replacement for the core toolkit: an immutable three-component vector.
package agi.foundation.coordinates;

import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * An immutable set of three Cartesian coordinates. Equality compares the components by value:
 * NaN equals NaN (so {@link #getUndefined()} equals itself) and 0.0 equals -0.0.
 */
public final class Cartesian {
    private static final Cartesian s_zero = new Cartesian(0.0, 0.0, 0.0);
    private static final Cartesian s_undefined = new Cartesian(Double.NaN, Double.NaN, Double.NaN);

    private final double m_x;
    private final double m_y;
    private final double m_z;

    /**
     * Creates the zero vector (0, 0, 0).
     */
    public Cartesian() {
        this(0.0, 0.0, 0.0);
    }

    /**
     * Creates a vector from its components.
     * @param x The X component.
     * @param y The Y component.
     * @param z The Z component.
     */
    public Cartesian(double x, double y, double z) {
        m_x = x;
        m_y = y;
        m_z = z;
    }

    /**
     * Creates a vector from a unit vector.
     * @param value The unit vector.
     */
    public Cartesian(@Nonnull UnitCartesian value) {
        this(checkNotNull(value).getX(), value.getY(), value.getZ());
    }

    /**
     * Converts azimuth, elevation and range to north-east-down coordinates: azimuth runs from +X
     * (north) toward +Y (east), and positive elevation points along -Z (up).
     * @param value The azimuth (rad), elevation (rad) and range (m).
     */
    public Cartesian(@Nonnull AzimuthElevationRange value) {
        this(checkNotNull(value).getRange() * Math.cos(value.getElevation()) * Math.cos(value.getAzimuth()),
             value.getRange() * Math.cos(value.getElevation()) * Math.sin(value.getAzimuth()),
             -value.getRange() * Math.sin(value.getElevation()));
    }

    private static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }
        return value;
    }

    /**
     * Gets the zero vector.
     * @return (0, 0, 0).
     */
    @Nonnull
    public static Cartesian getZero() {
        return s_zero;
    }

    /**
     * Gets the undefined vector, whose components are all NaN.
     * @return The undefined vector.
     */
    @Nonnull
    public static Cartesian getUndefined() {
        return s_undefined;
    }

    /**
     * Converts a unit vector to a Cartesian.
     * @param value The unit vector.
     * @return The same vector as a Cartesian.
     */
    @Nonnull
    public static Cartesian toCartesian(@Nonnull UnitCartesian value) {
        return new Cartesian(value);
    }

    /**
     * Subtracts one vector from another.
     * @param left The vector to subtract from.
     * @param right The vector to subtract.
     * @return left - right.
     */
    @Nonnull
    public static Cartesian subtract(@Nonnull Cartesian left, @Nonnull Cartesian right) {
        return left.subtract(right);
    }

    /**
     * Negates a vector.
     * @param value The vector.
     * @return -value.
     */
    @Nonnull
    public static Cartesian negate(@Nonnull Cartesian value) {
        return value.negate();
    }

    /**
     * Tests two vectors for inequality.
     * @param left The first vector.
     * @param right The second vector.
     * @return The negation of {@code left.equals(right)}.
     */
    public static boolean notEquals(@Nonnull Cartesian left, Cartesian right) {
        return !left.equals(right);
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

    /** @return The Euclidean length. */
    public final double getMagnitude() {
        return Math.sqrt(getMagnitudeSquared());
    }

    /** @return The square of the Euclidean length. */
    public final double getMagnitudeSquared() {
        return m_x * m_x + m_y * m_y + m_z * m_z;
    }

    /** @return Whether any component is NaN. */
    public final boolean getIsUndefined() {
        return Double.isNaN(m_x) || Double.isNaN(m_y) || Double.isNaN(m_z);
    }

    /**
     * Adds a vector to this one.
     * @param other The vector to add.
     * @return this + other.
     */
    @Nonnull
    public final Cartesian add(@Nonnull Cartesian other) {
        return new Cartesian(m_x + other.m_x, m_y + other.m_y, m_z + other.m_z);
    }

    /**
     * Subtracts a vector from this one.
     * @param other The vector to subtract.
     * @return this - other.
     */
    @Nonnull
    public final Cartesian subtract(@Nonnull Cartesian other) {
        return new Cartesian(m_x - other.m_x, m_y - other.m_y, m_z - other.m_z);
    }

    /**
     * Multiplies this vector by a scalar.
     * @param scalar The factor.
     * @return this * scalar.
     */
    @Nonnull
    public final Cartesian multiply(double scalar) {
        return new Cartesian(m_x * scalar, m_y * scalar, m_z * scalar);
    }

    /**
     * Divides this vector by a scalar.
     * @param scalar The divisor.
     * @return this / scalar.
     */
    @Nonnull
    public final Cartesian divide(double scalar) {
        return new Cartesian(m_x / scalar, m_y / scalar, m_z / scalar);
    }

    /**
     * Computes the dot product.
     * @param other The other vector.
     * @return this . other.
     */
    public final double dot(@Nonnull Cartesian other) {
        return m_x * other.m_x + m_y * other.m_y + m_z * other.m_z;
    }

    /**
     * Computes the right-handed cross product.
     * @param other The other vector.
     * @return this x other.
     */
    @Nonnull
    public final Cartesian cross(@Nonnull Cartesian other) {
        return new Cartesian(m_y * other.m_z - m_z * other.m_y,
                             m_z * other.m_x - m_x * other.m_z,
                             m_x * other.m_y - m_y * other.m_x);
    }

    /**
     * Gets the unit vector in the direction of this one.
     * @return this / |this|.
     * @throws ArithmeticException if this vector has zero length.
     */
    @Nonnull
    public final UnitCartesian normalize() {
        return new UnitCartesian(m_x, m_y, m_z);
    }

    /** @return -this. */
    @Nonnull
    public final Cartesian negate() {
        return new Cartesian(-m_x, -m_y, -m_z);
    }

    /** @return -this (the inverse under addition). */
    @Nonnull
    public final Cartesian invert() {
        return negate();
    }

    /**
     * Expresses this vector in the axes that {@code rotation} describes (passive rotation):
     * computes q⁻¹·v·q with Hamilton products.
     * @param rotation The new axes relative to the axes this vector is expressed in.
     * @return The same vector in the new axes.
     */
    @Nonnull
    public final Cartesian rotate(@Nonnull UnitQuaternion rotation) {
        if (rotation == null) {
            throw new ArgumentNullException("rotation");
        }
        // q* v q is the active rotation by (w, -u): v - 2w (u x v) + 2 u x (u x v).
        double w = rotation.getW();
        Cartesian u = new Cartesian(rotation.getX(), rotation.getY(), rotation.getZ());
        Cartesian uv = u.cross(this);
        return subtract(uv.multiply(2.0 * w)).add(u.cross(uv).multiply(2.0));
    }

    /**
     * Tests whether each component differs from the other's by at most {@code epsilon}.
     * @param other The other vector.
     * @param epsilon The largest allowed absolute difference.
     * @return Whether the vectors are equal within epsilon.
     */
    public final boolean equalsEpsilon(Cartesian other, double epsilon) {
        return other != null
            && Math.abs(m_x - other.m_x) <= epsilon
            && Math.abs(m_y - other.m_y) <= epsilon
            && Math.abs(m_z - other.m_z) <= epsilon;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Cartesian)) {
            return false;
        }
        Cartesian other = (Cartesian) obj;
        return same(m_x, other.m_x)
            && same(m_y, other.m_y)
            && same(m_z, other.m_z);
    }

    @Override
    public int hashCode() {
        return (hash(m_x) * 31 + hash(m_y)) * 31 + hash(m_z);
    }

    @Override
    public String toString() {
        return m_x + ", " + m_y + ", " + m_z;
    }

    /** Component equality shared by the value types here: NaN equals NaN, 0.0 equals -0.0. */
    static boolean same(double a, double b) {
        return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }

    /** The hash matching {@link #same(double, double)}. */
    static int hash(double value) {
        return value == 0.0 ? 0 : Double.hashCode(value);
    }
}
