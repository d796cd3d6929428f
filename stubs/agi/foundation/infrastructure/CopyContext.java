// Replacement for the core toolkit: records original-to-copy pairs while an object graph is copied.
package agi.foundation.infrastructure;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Records which copy stands for which original (by identity) while objects are copied, so that
 * references to copied objects can be pointed at the copies.
 */
public class CopyContext {
    private final Map<Object, Object> m_copies = new IdentityHashMap<Object, Object>();

    /**
     * Creates an empty context.
     */
    public CopyContext() {}

    /**
     * Records the copy made of an object.
     *
     * @param original The original object.
     * @param copy The copy that stands for it.
     */
    public void addObjectMapping(@Nonnull Object original, Object copy) {
        if (original == null) {
            throw new ArgumentNullException("original");
        }
        m_copies.put(original, copy);
    }

    /**
     * Gets the object to reference in place of an original.
     *
     * @param value The original object, or null.
     * @param <T> The type of the reference.
     * @return The recorded copy, otherwise {@code value} itself (null for null).
     */
    @SuppressWarnings("unchecked")
    public <T> T updateReference(T value) {
        if (value == null || !m_copies.containsKey(value)) {
            return value;
        }
        return (T) m_copies.get(value);
    }
}
