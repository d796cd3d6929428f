// Replacement for the core toolkit: base of objects compared, hashed, frozen and cloned by definition.
package agi.foundation.infrastructure;

import agi.foundation.ObjectFrozenException;
import agi.foundation.compatibility.ArgumentNullException;

import java.util.Iterator;

import javax.annotation.Nonnull;

/**
 * An object described by its definition. Definitional equality ({@link #isSameDefinition(Object)})
 * is separate from Java {@code equals}, which stays identity. Once frozen, the object can no longer
 * be changed.
 */
public abstract class DefinitionalObject implements IEquatableDefinition {
    private boolean m_isFrozen;

    /**
     * Creates a new instance.
     */
    protected DefinitionalObject() {}

    /**
     * Creates a copy of an existing instance and records it in the context. The copy is not frozen.
     *
     * @param existingInstance The instance to copy.
     * @param context The context of the copy.
     */
    protected DefinitionalObject(@Nonnull DefinitionalObject existingInstance, @Nonnull CopyContext context) {
        if (existingInstance == null) {
            throw new ArgumentNullException("existingInstance");
        }
        if (context == null) {
            throw new ArgumentNullException("context");
        }
        context.addObjectMapping(existingInstance, this);
    }

    /**
     * Makes a copy of this object, pointing its references at the copies the context holds.
     *
     * @param context The context of the copy.
     * @return The copy.
     */
    public abstract Object clone(CopyContext context);

    /**
     * Compares the definition with another object, which is not this one and not null.
     *
     * @param other The other object.
     * @return true if both have the same definition.
     */
    protected abstract boolean checkForSameDefinition(DefinitionalObject other);

    /**
     * Computes the hash code of the current definition. Overrides combine their fields with
     * {@code super}.
     *
     * @return The hash code.
     */
    protected int computeCurrentDefinitionHashCode() {
        return 0;
    }

    /**
     * Tells each object this one depends on to the enumerator. This object has none of its own.
     *
     * @param enumerator The enumerator.
     */
    public void enumerateDependencies(DependencyEnumerator enumerator) {}

    /**
     * Tells whether another object has the same definition: true for this object itself, false
     * for null or an object that is not definitional, otherwise {@link #checkForSameDefinition}.
     *
     * @param other The other object.
     * @return true if both have the same definition.
     */
    @Override
    public final boolean isSameDefinition(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DefinitionalObject)) {
            return false;
        }
        return checkForSameDefinition((DefinitionalObject) other);
    }

    /**
     * Gets the hash code of the current definition.
     *
     * @return The hash code.
     */
    @Override
    public final int getDefinitionHashCode() {
        return computeCurrentDefinitionHashCode();
    }

    /**
     * Tells whether this object is frozen.
     *
     * @return true once {@link #freeze()} has been called.
     */
    public final boolean getIsFrozen() {
        return m_isFrozen;
    }

    /**
     * Freezes this object, then the objects it aggregates, so none can be changed any more.
     */
    public final void freeze() {
        if (!m_isFrozen) {
            m_isFrozen = true;
            freezeAggregatedObjects();
        }
    }

    /**
     * Freezes the objects this one aggregates. This object has none of its own.
     */
    protected void freezeAggregatedObjects() {}

    /**
     * Throws if this object is frozen; setters call it before changing anything.
     *
     * @throws ObjectFrozenException When the object is frozen.
     */
    protected final void throwIfFrozen() {
        if (m_isFrozen) {
            throw new ObjectFrozenException();
        }
    }

    /**
     * Compares two objects by definition: both null gives true, one null false, a definitional
     * object {@link IEquatableDefinition#isSameDefinition}, anything else {@code equals}.
     *
     * @param a The first object.
     * @param b The second object.
     * @return true if both have the same definition.
     */
    public static boolean areSameDefinition(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof IEquatableDefinition) {
            return ((IEquatableDefinition) a).isSameDefinition(b);
        }
        return a.equals(b);
    }

    /**
     * Gets the definition hash code of an object: 0 for null, the definition hash for a
     * definitional object, {@code hashCode()} for anything else.
     *
     * @param value The object.
     * @return The hash code.
     */
    public static int getDefinitionHashCode(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof IEquatableDefinition) {
            return ((IEquatableDefinition) value).getDefinitionHashCode();
        }
        return value.hashCode();
    }

    /**
     * Compares two sequences item by item with {@link #areSameDefinition(Object, Object)}.
     *
     * @param a The first sequence, or null.
     * @param b The second sequence, or null.
     * @return true if both are null, or both have the same length and the same items.
     */
    protected static boolean collectionItemsAreSameDefinition(Iterable<?> a, Iterable<?> b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        Iterator<?> itA = a.iterator();
        Iterator<?> itB = b.iterator();
        while (itA.hasNext() && itB.hasNext()) {
            if (!areSameDefinition(itA.next(), itB.next())) {
                return false;
            }
        }
        return !itA.hasNext() && !itB.hasNext();
    }

    /**
     * Combines the definition hash codes of the items of a sequence, in order.
     *
     * @param items The sequence, or null.
     * @return The hash code; 0 for null.
     */
    protected static int getCollectionHashCode(Iterable<?> items) {
        if (items == null) {
            return 0;
        }
        int result = 1;
        for (Object item : items) {
            result = HashCode.combine(result, getDefinitionHashCode(item));
        }
        return result;
    }
}
