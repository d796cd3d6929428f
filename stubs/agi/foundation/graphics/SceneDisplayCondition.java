// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Shows a primitive only in the scenes flagged true. The last flag set for a scene wins; a scene
 * never flagged is not shown.
 */
public class SceneDisplayCondition extends DisplayCondition {
    private final Map<Scene, Boolean> m_display = new LinkedHashMap<Scene, Boolean>();

    /**
     * Initializes the condition with no scene flagged.
     */
    public SceneDisplayCondition() {
    }

    /**
     * Sets whether primitives are shown in a scene.
     */
    public final void setDisplayInScene(@Nonnull Scene scene, boolean display) {
        if (scene == null) {
            throw new ArgumentNullException("scene");
        }
        m_display.put(scene, display);
    }

    /**
     * Gets whether primitives are shown in a scene (false for a scene never flagged).
     */
    public final boolean getDisplayInScene(@Nonnull Scene scene) {
        if (scene == null) {
            throw new ArgumentNullException("scene");
        }
        Boolean display = m_display.get(scene);
        return display != null && display;
    }
}
