// Replacement for the core toolkit: font helpers.
package agi.foundation.compatibility;

import java.awt.Font;

import javax.annotation.Nonnull;

/**
 * Helpers for AWT fonts.
 */
public final class FontHelper {
    private FontHelper() {}

    /**
     * Gets the style of a font.
     *
     * @param font The font.
     * @return The style matching its bold and italic bits.
     */
    @Nonnull
    public static FontStyle getStyle(@Nonnull Font font) {
        if (font == null) {
            throw new ArgumentNullException("font");
        }
        if (font.isBold()) {
            return font.isItalic() ? FontStyle.BOLD_ITALIC : FontStyle.BOLD;
        }
        return font.isItalic() ? FontStyle.ITALIC : FontStyle.REGULAR;
    }
}
