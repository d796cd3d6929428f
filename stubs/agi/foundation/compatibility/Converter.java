// Replacement for the core toolkit: a conversion callback.
package agi.foundation.compatibility;

/**
 * Converts a value of one type into another.
 *
 * @param <TInput> The input type.
 * @param <TOutput> The output type.
 */
public interface Converter<TInput, TOutput> {
    /**
     * Converts a value.
     *
     * @param input The value to convert.
     * @return The converted value.
     */
    TOutput invoke(TInput input);
}
