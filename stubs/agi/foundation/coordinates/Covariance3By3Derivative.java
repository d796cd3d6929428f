// Replacement for the core toolkit: one time derivative of a covariance's size and orientation.
package agi.foundation.coordinates;

import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * The n-th time derivative of a covariance: of its standard deviations and of its orientation
 * (as a rotation-rate vector). Either part may be {@link Cartesian#getUndefined()}.
 */
public final class Covariance3By3Derivative {
    private final Cartesian m_sigmaDerivatives;
    private final Cartesian m_rotationDerivative;
    private final int m_order;

    /**
     * Creates a derivative.
     * @param sigmaDerivatives The derivatives of the standard deviations.
     * @param rotationDerivative The derivative of the orientation.
     * @param order The derivative order, starting at 1.
     */
    public Covariance3By3Derivative(@Nonnull Cartesian sigmaDerivatives, @Nonnull Cartesian rotationDerivative, int order) {
        if (sigmaDerivatives == null) {
            throw new ArgumentNullException("sigmaDerivatives");
        }
        if (rotationDerivative == null) {
            throw new ArgumentNullException("rotationDerivative");
        }
        m_sigmaDerivatives = sigmaDerivatives;
        m_rotationDerivative = rotationDerivative;
        m_order = order;
    }

    /** @return The derivatives of the standard deviations. */
    @Nonnull
    public final Cartesian getSigmaDerivatives() {
        return m_sigmaDerivatives;
    }

    /** @return The derivative of the orientation. */
    @Nonnull
    public final Cartesian getRotationDerivative() {
        return m_rotationDerivative;
    }

    /** @return The derivative order, starting at 1. */
    public final int getOrder() {
        return m_order;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Covariance3By3Derivative)) {
            return false;
        }
        Covariance3By3Derivative other = (Covariance3By3Derivative) obj;
        return m_order == other.m_order
            && m_sigmaDerivatives.equals(other.m_sigmaDerivatives)
            && m_rotationDerivative.equals(other.m_rotationDerivative);
    }

    @Override
    public int hashCode() {
        return (m_sigmaDerivatives.hashCode() * 31 + m_rotationDerivative.hashCode()) * 31 + m_order;
    }
}
