// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;

import javax.annotation.Nonnull;

/**
 * A picked item of a batch primitive (or a vertex of a polyline): the primitive and the position
 * of the item in the list last passed to its {@code set}.
 */
public final class BatchPrimitiveIndex {
    @Nonnull
    private final Primitive m_primitive;
    private final int m_index;

    /**
     * Initializes the index.
     * @param primitive The primitive holding the item.
     * @param index The item's position in the primitive's last {@code set} list.
     */
    public BatchPrimitiveIndex(@Nonnull Primitive primitive, int index) {
        if (primitive == null) {
            throw new ArgumentNullException("primitive");
        }
        m_primitive = primitive;
        m_index = index;
    }

    /**
     * Gets the primitive holding the item.
     */
    @Nonnull
    public final Primitive getPrimitive() {
        return m_primitive;
    }

    /**
     * Gets the item's position in the primitive's last {@code set} list.
     */
    public final int getIndex() {
        return m_index;
    }
}
