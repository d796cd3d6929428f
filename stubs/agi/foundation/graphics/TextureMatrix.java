// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import java.util.Arrays;

/**
 * A 2D affine transformation of texture coordinates, kept as the two rows
 * (m11 m12 m13; m21 m22 m23) of a 3 by 3 matrix whose last row is (0 0 1).
 */
public final class TextureMatrix {
    private final double[] m_elements;

    /**
     * Initializes the identity matrix.
     */
    public TextureMatrix() {
        this(1.0, 0.0, 0.0, 0.0, 1.0, 0.0);
    }

    /**
     * Initializes the matrix from its two rows.
     */
    public TextureMatrix(double m11, double m12, double m13, double m21, double m22, double m23) {
        m_elements = new double[]{m11, m12, m13, m21, m22, m23};
    }

    /**
     * Gets a copy of the elements in row order: m11, m12, m13, m21, m22, m23.
     */
    public final double[] getElements() {
        return m_elements.clone();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TextureMatrix && Arrays.equals(m_elements, ((TextureMatrix) obj).m_elements);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(m_elements);
    }
}
