// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

/**
 * Arguments of the {@link SceneManager} rendering event. It carries no data.
 */
public class RenderingEventArgs {
    /**
     * Initializes the arguments.
     */
    public RenderingEventArgs() {
    }
}
