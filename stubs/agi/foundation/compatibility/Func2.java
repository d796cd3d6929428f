// Replacement for the core toolkit: a one-argument function.
package agi.foundation.compatibility;

/**
 * A function of one argument.
 *
 * @param <T> The argument type.
 * @param <TResult> The result type.
 */
public interface Func2<T, TResult> {
    /**
     * Calls the function.
     *
     * @param arg The argument.
     * @return The result.
     */
    TResult invoke(T arg);
}
