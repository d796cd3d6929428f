// Replacement for the core toolkit: font style constants.
package agi.foundation.compatibility;

import javax.annotation.Nonnull;

/**
 * The style of a font.
 */
public enum FontStyle implements Enumeration {
    /** Plain text. */
    REGULAR(0),
    /** Bold text. */
    BOLD(1),
    /** Italic text. */
    ITALIC(2),
    /** Bold and italic text. */
    BOLD_ITALIC(3);

    private final int m_value;

    FontStyle(int value) {
        m_value = value;
    }

    /**
     * Gets the integer value of the constant.
     *
     * @return The value.
     */
    public int getValue() {
        return m_value;
    }

    /**
     * Gets the constant with an integer value.
     *
     * @param value The value.
     * @return The constant.
     * @throws IllegalArgumentException When no constant has the value.
     */
    @Nonnull
    public static FontStyle getFromValue(int value) {
        for (FontStyle style : values()) {
            if (style.m_value == value) {
                return style;
            }
        }
        throw new IllegalArgumentException("Undefined enum value.");
    }

    /**
     * Gets the default constant, {@link #REGULAR}.
     *
     * @return The default.
     */
    @Nonnull
    public static FontStyle getDefault() {
        return REGULAR;
    }
}
