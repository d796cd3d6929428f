// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import javax.annotation.Nonnull;

/**
 * How often a primitive's data is expected to change. The stand-in only records it.
 */
public enum SetHint {
    /** The data changes often (every frame or so). */
    FREQUENT,
    /** The data changes rarely. */
    INFREQUENT;

    /**
     * Gets the default hint, {@link #FREQUENT}.
     */
    @Nonnull
    public static SetHint getDefault() {
        return FREQUENT;
    }
}
