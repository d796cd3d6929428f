// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.BaseCollection;

import javax.annotation.Nonnull;

/**
 * The result of a pick, built by the caller: whole primitives (the {@link Primitive} itself) and
 * items of batch primitives ({@link BatchPrimitiveIndex}), possibly mixed.
 */
public final class PickResult {
    @Nonnull
    private final BaseCollection<Object> m_objects = new BaseCollection<Object>();

    /**
     * Initializes the result with the picked objects, in order.
     */
    public PickResult(@Nonnull Iterable<?> objects) {
        if (objects == null) {
            throw new ArgumentNullException("objects");
        }
        for (Object object : objects) {
            m_objects.add(object);
        }
    }

    /**
     * Gets the picked objects.
     */
    @Nonnull
    public final BaseCollection<Object> getObjects() {
        return m_objects;
    }
}
