// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import javax.annotation.Nonnull;

/**
 * A view of the 3D world with its own {@link Camera}. Register it in
 * {@link SceneManager#getScenes()} to make it known. Equality is identity.
 */
public final class Scene {
    @Nonnull
    private final Camera m_camera = new Camera();

    /**
     * Initializes a scene with a new camera.
     */
    public Scene() {
    }

    /**
     * Gets the scene's camera.
     */
    @Nonnull
    public final Camera getCamera() {
        return m_camera;
    }
}
