// Replacement for the core toolkit: string helpers.
package agi.foundation.compatibility;

import javax.annotation.Nonnull;

/**
 * Helpers for strings.
 */
public final class StringHelper {
    private StringHelper() {}

    /**
     * Formats arguments with a {@link String#format} string ({@code %s}-style placeholders).
     *
     * @param format The format string.
     * @param args The arguments.
     * @return The formatted string.
     */
    @Nonnull
    public static String format(@Nonnull String format, Object... args) {
        if (format == null) {
            throw new ArgumentNullException("format");
        }
        return String.format(format, args);
    }
}
