// Replacement for the core toolkit: message texts.
package agi.foundation;

/**
 * Holds the message texts used by the library.
 */
public final class Localization {
    private Localization() {}

    /**
     * Gets the message for a surface region that has neither boundary nor interior graphics.
     *
     * @return The message.
     */
    public static String getSurfaceRegionNullGraphics() {
        return "The surface region has neither boundary graphics nor interior graphics.";
    }
}
