// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The primitives in the scene, in the order they were added. Membership is by identity.
 */
public final class PrimitiveManager implements Iterable<Primitive> {
    private final List<Primitive> m_primitives = new ArrayList<Primitive>();

    PrimitiveManager() {
    }

    /**
     * Adds a primitive.
     * @throws IllegalArgumentException if the primitive is already in the scene.
     */
    public final void add(@Nonnull Primitive primitive) {
        if (primitive == null) {
            throw new ArgumentNullException("primitive");
        }
        if (contains(primitive)) {
            throw new IllegalArgumentException("The primitive is already in the scene.");
        }
        m_primitives.add(primitive);
    }

    /**
     * Removes a primitive. A primitive that is absent, or null, is ignored.
     * @return Whether the primitive was in the scene.
     */
    public final boolean remove(Primitive primitive) {
        for (int i = 0; i < m_primitives.size(); ++i) {
            if (m_primitives.get(i) == primitive) {
                m_primitives.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Gets whether this very primitive is in the scene.
     */
    public final boolean contains(Primitive primitive) {
        for (Primitive p : m_primitives) {
            if (p == primitive) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the number of primitives in the scene.
     */
    public final int size() {
        return m_primitives.size();
    }

    /**
     * Removes every primitive (they are not closed).
     */
    public final void clear() {
        m_primitives.clear();
    }

    /**
     * Iterates the primitives in the order they were added (read-only).
     */
    @Override
    public final Iterator<Primitive> iterator() {
        return Collections.unmodifiableList(m_primitives).iterator();
    }
}
