// Replacement for the core toolkit: creates evaluators and hands back one instance per factory key.
package agi.foundation;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nonnull;

/**
 * Owns a set of evaluators. An evaluator requested twice with the same factory (callback target,
 * method name, parameter types and argument) is built once and the same instance is handed back.
 */
public class EvaluatorGroup {
    private static final Object s_noArgument = new Object();

    private final Map<Key, Object> m_evaluators = new HashMap<Key, Object>();

    /**
     * Creates an empty group.
     */
    public EvaluatorGroup() {}

    /**
     * Gets the evaluator made by a factory without argument, building it on the first request.
     *
     * @param callback The factory.
     * @param <TResult> The type of the evaluator.
     * @return The evaluator.
     */
    @SuppressWarnings("unchecked")
    public <TResult> TResult createEvaluator(@Nonnull Callback0<TResult> callback) {
        if (callback == null) {
            throw new ArgumentNullException("callback");
        }
        Key key = new Key(callback.m_target, callback.m_methodName, callback.m_parameterTypes, s_noArgument);
        if (m_evaluators.containsKey(key)) {
            return (TResult) m_evaluators.get(key);
        }
        TResult result = callback.invoke(this);
        m_evaluators.put(key, result);
        return result;
    }

    /**
     * Gets the evaluator made by a factory for an argument, building it on the first request.
     *
     * @param callback The factory.
     * @param argument The argument passed to the factory; part of the key.
     * @param <TResult> The type of the evaluator.
     * @param <TArg> The type of the argument.
     * @return The evaluator.
     */
    @SuppressWarnings("unchecked")
    public <TResult, TArg> TResult createEvaluator(@Nonnull Callback1<TResult, TArg> callback, TArg argument) {
        if (callback == null) {
            throw new ArgumentNullException("callback");
        }
        Key key = new Key(callback.m_target, callback.m_methodName, callback.m_parameterTypes, argument);
        if (m_evaluators.containsKey(key)) {
            return (TResult) m_evaluators.get(key);
        }
        TResult result = callback.invoke(this, argument);
        m_evaluators.put(key, result);
        return result;
    }

    /**
     * Optimizes the evaluators of the group. This group substitutes none, so every evaluator
     * stays in use as it is.
     */
    public void optimizeEvaluators() {}

    /**
     * Gets the instance to use for an evaluator after {@link #optimizeEvaluators()}.
     *
     * @param evaluator The evaluator, or null.
     * @param <T> The type of the evaluator.
     * @return The evaluator to use: the argument itself, as this group substitutes none.
     */
    public <T> T updateReference(T evaluator) {
        return evaluator;
    }

    /**
     * Describes a factory method without argument.
     *
     * @param <TResult> The type the factory builds.
     */
    public static abstract class Callback0<TResult> {
        private final Object m_target;
        private final String m_methodName;
        private final Class<?>[] m_parameterTypes;

        /**
         * Creates a new instance.
         *
         * @param target The object whose method builds the evaluator.
         * @param methodName The name of that method.
         * @param parameterTypes The parameter types of that method (elements may be null).
         */
        public Callback0(Object target, String methodName, Class<?>... parameterTypes) {
            m_target = target;
            m_methodName = methodName;
            m_parameterTypes = parameterTypes == null ? new Class<?>[0] : parameterTypes.clone();
        }

        /**
         * Builds the evaluator.
         *
         * @param group The group to build it in.
         * @return The evaluator.
         */
        public abstract TResult invoke(EvaluatorGroup group);
    }

    /**
     * Describes a factory method with one argument.
     *
     * @param <TResult> The type the factory builds.
     * @param <TArg> The type of the argument.
     */
    public static abstract class Callback1<TResult, TArg> {
        private final Object m_target;
        private final String m_methodName;
        private final Class<?>[] m_parameterTypes;

        /**
         * Creates a new instance.
         *
         * @param target The object whose method builds the evaluator.
         * @param methodName The name of that method.
         * @param parameterTypes The parameter types of that method (elements may be null).
         */
        public Callback1(Object target, String methodName, Class<?>... parameterTypes) {
            m_target = target;
            m_methodName = methodName;
            m_parameterTypes = parameterTypes == null ? new Class<?>[0] : parameterTypes.clone();
        }

        /**
         * Builds the evaluator.
         *
         * @param group The group to build it in.
         * @param argument The argument.
         * @return The evaluator.
         */
        public abstract TResult invoke(EvaluatorGroup group, TArg argument);
    }

    /**
     * Cache key: target by identity, method name, parameter types and argument by equals.
     */
    private static final class Key {
        private final Object m_target;
        private final String m_methodName;
        private final Class<?>[] m_parameterTypes;
        private final Object m_argument;

        Key(Object target, String methodName, Class<?>[] parameterTypes, Object argument) {
            m_target = target;
            m_methodName = methodName;
            m_parameterTypes = parameterTypes;
            m_argument = argument;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Key)) {
                return false;
            }
            Key other = (Key) obj;
            return m_target == other.m_target
                    && Objects.equals(m_methodName, other.m_methodName)
                    && Arrays.equals(m_parameterTypes, other.m_parameterTypes)
                    && Objects.equals(m_argument, other.m_argument);
        }

        @Override
        public int hashCode() {
            return Objects.hash(System.identityHashCode(m_target), m_methodName,
                    Arrays.hashCode(m_parameterTypes), m_argument);
        }
    }
}
