// Replacement for the core toolkit: an event callback, equal to another naming the same method.
package agi.foundation.compatibility;

import java.util.Arrays;
import java.util.Objects;

/**
 * An event callback. Two handlers are equal when they name the same target (identity), method
 * name and parameter types, so a new handler built the same way removes the first one.
 *
 * @param <TEventArgs> The type of the event arguments.
 */
public abstract class EventHandler<TEventArgs> {
    private final Object m_target;
    private final String m_methodName;
    private final Class<?>[] m_parameterTypes;

    /**
     * Creates a new instance.
     *
     * @param target The object whose method handles the event.
     * @param methodName The name of that method.
     * @param parameterTypes The parameter types of that method.
     */
    public EventHandler(Object target, String methodName, Class<?>... parameterTypes) {
        m_target = target;
        m_methodName = methodName;
        m_parameterTypes = parameterTypes == null ? new Class<?>[0] : parameterTypes.clone();
    }

    /**
     * Handles the event.
     *
     * @param sender The object raising the event.
     * @param e The event arguments.
     */
    public abstract void invoke(Object sender, TEventArgs e);

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof EventHandler<?>)) {
            return false;
        }
        EventHandler<?> other = (EventHandler<?>) obj;
        return m_target == other.m_target
                && Objects.equals(m_methodName, other.m_methodName)
                && Arrays.equals(m_parameterTypes, other.m_parameterTypes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(System.identityHashCode(m_target), m_methodName, Arrays.hashCode(m_parameterTypes));
    }
}
