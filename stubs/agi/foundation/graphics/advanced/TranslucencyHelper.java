// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics.advanced;

import agi.foundation.compatibility.ArgumentNullException;

import java.awt.Color;

import javax.annotation.Nonnull;

/**
 * Converts colour alpha to translucency.
 */
public final class TranslucencyHelper {
    private TranslucencyHelper() {
    }

    /**
     * Gets the translucency of a colour: 1 − alpha/255, so an opaque colour gives 0 and a fully
     * transparent one gives 1.
     */
    public static float extractTranslucencyFromColor(@Nonnull Color color) {
        if (color == null) {
            throw new ArgumentNullException("color");
        }
        return 1.0f - color.getAlpha() / 255.0f;
    }
}
