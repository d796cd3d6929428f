package agi.foundation.platforms;

import agi.foundation.platforms.advanced.GraphicsParameter;

import java.awt.Color;

/**
 * Defines graphics for a triangle mesh object.
 */
public class TriangleMeshGraphics {

    /**
     * Color and wireframe stay null until set. Only the display parameters are created by the
     * constructor.
     */
    private GraphicsParameter<Color> color;
    private GraphicsParameter<Boolean> wireframe;
    private DisplayParameters displayParameters;

    /**
     * Initializes a new instance.
     */
    public TriangleMeshGraphics() {
        // This makes getDisplayParameters non-null by default. The setter still accepts null and
        // replaces the instance.
        this.setDisplayParameters(new DisplayParameters());
    }

    /**
     * Gets Colors to apply to the triangle mesh.
     */
    public final GraphicsParameter<Color> getColor() {
        return color;
    }

    /**
     * Sets Colors to apply to the triangle mesh.
     * See {@link #getColor()}
     * @param value the value to set
     */
    public final void setColor(final GraphicsParameter<Color> value) {
        color = value;
    }

    /**
     * Gets Whether to draw the triangle mesh in wireframe.
     */
    public final GraphicsParameter<Boolean> getWireframe() {
        return wireframe;
    }

    /**
     * Sets Whether to draw the triangle mesh in wireframe.
     * See {@link #getWireframe()}
     * @param value the value to set
     */
    public final void setWireframe(final GraphicsParameter<Boolean> value) {
        wireframe = value;
    }

    /**
     * Gets Conditions under which mesh is drawn.
     * An instance of {@link DisplayParameters} is automatically created.
     */
    public final DisplayParameters getDisplayParameters() {
        return displayParameters;
    }

    /**
     * Sets Conditions under which mesh is drawn.
     * See {@link #getDisplayParameters()}
     * @param value the value to set
     */
    public final void setDisplayParameters(final DisplayParameters value) {
        displayParameters = value;
    }
}
