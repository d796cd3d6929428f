// Replacement for the core toolkit: a visitor over the objects an object depends on.
package agi.foundation.infrastructure;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Visits the objects an object depends on. Each definitional object met is visited once and its
 * own dependencies are then enumerated. Subclasses override {@link #enumerateAnyObject(Object)} to
 * look at each dependency and call {@code super} to go deeper.
 */
public abstract class DependencyEnumerator {
    private final Set<Object> m_visited = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    /**
     * Creates a new instance.
     */
    protected DependencyEnumerator() {}

    /**
     * Enumerates a definitional dependency.
     *
     * @param dependency The dependency, or null (ignored).
     */
    public void enumerate(DefinitionalObject dependency) {
        enumerateAnyObject(dependency);
    }

    /**
     * Enumerates a dependency of any type; a definitional object not met before has its own
     * dependencies enumerated.
     *
     * @param dependency The dependency, or null (ignored).
     */
    public void enumerateAnyObject(Object dependency) {
        if (dependency instanceof DefinitionalObject && m_visited.add(dependency)) {
            ((DefinitionalObject) dependency).enumerateDependencies(this);
        }
    }
}
