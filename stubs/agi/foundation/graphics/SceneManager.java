// Stand-in for the 3D renderer: keeps what it is handed.
package agi.foundation.graphics;

import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.EventHandler;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Global scene state: the primitives, the scenes, the scene time and the rendering event.
 * Nothing is drawn; callers (tests, example programs) read the state back and raise the
 * rendering event themselves with {@link #raiseRendering()}.
 */
public final class SceneManager {
    private static final PrimitiveManager s_primitives = new PrimitiveManager();
    private static final List<Scene> s_scenes = new ArrayList<Scene>();
    private static final List<EventHandler<RenderingEventArgs>> s_rendering = new ArrayList<EventHandler<RenderingEventArgs>>();
    @Nonnull
    private static JulianDate s_time = TimeConstants.J2000;
    private static int s_refreshCount;

    private SceneManager() {
    }

    /**
     * Gets the primitives in the scene.
     */
    @Nonnull
    public static PrimitiveManager getPrimitives() {
        return s_primitives;
    }

    /**
     * Gets the scenes (modifiable; callers add and remove scenes here).
     */
    @Nonnull
    public static List<Scene> getScenes() {
        return s_scenes;
    }

    /**
     * Gets the scene time (default J2000).
     */
    @Nonnull
    public static JulianDate getTime() {
        return s_time;
    }

    /**
     * Sets the scene time.
     */
    public static void setTime(@Nonnull JulianDate time) {
        if (time == null) {
            throw new ArgumentNullException("time");
        }
        s_time = time;
    }

    /**
     * Joins a handler to the rendering event.
     */
    public static void addRendering(@Nonnull EventHandler<RenderingEventArgs> handler) {
        if (handler == null) {
            throw new ArgumentNullException("handler");
        }
        s_rendering.add(handler);
    }

    /**
     * Removes the first joined handler equal to the given one (handlers are compared with
     * {@code equals}, so a new handler built the same way removes the old one).
     */
    public static void removeRendering(EventHandler<RenderingEventArgs> handler) {
        s_rendering.remove(handler);
    }

    /**
     * Gets the number of handlers joined to the rendering event.
     */
    public static int getRenderingHandlerCount() {
        return s_rendering.size();
    }

    /**
     * Raises the rendering event: every handler joined when the call starts is invoked with a
     * null sender and one new {@link RenderingEventArgs}.
     */
    public static void raiseRendering() {
        RenderingEventArgs args = new RenderingEventArgs();
        for (EventHandler<RenderingEventArgs> handler : new ArrayList<EventHandler<RenderingEventArgs>>(s_rendering)) {
            handler.invoke(null, args);
        }
    }

    /**
     * Asks the renderer to re-evaluate its evaluators. The stand-in only counts the calls.
     */
    public static void refreshEvaluators() {
        ++s_refreshCount;
    }

    /**
     * Gets how many times {@link #refreshEvaluators()} was called since the last {@link #reset()}.
     */
    public static int getRefreshCount() {
        return s_refreshCount;
    }

    /**
     * Returns to the initial state: no primitives, scenes or handlers, time J2000, count 0.
     */
    public static void reset() {
        s_primitives.clear();
        s_scenes.clear();
        s_rendering.clear();
        s_time = TimeConstants.J2000;
        s_refreshCount = 0;
    }
}
