package agi.foundation.platforms;

import agi.foundation.platforms.advanced.GraphicsParameter;

import java.awt.Color;

/** Options for drawing a line... */
public class LineGraphics {
    /**
     * Every parameter starts as null, meaning unset. Only displayParameters gets a default.
     */
    private GraphicsParameter<Color> color;
    private DisplayParameters displayParameters;
    private GraphicsParameter<Boolean> displayOutline;
    private GraphicsParameter<Color> outlineColor;
    private GraphicsParameter<Float> outlineWidth;
    private GraphicsParameter<Float> width;

    /** Create a new instance. */
    public LineGraphics()
    {
        // Gives a new instance a non-null DisplayParameters, though the setter below accepts null.
        // Setters in this class do no freeze check.
        setDisplayParameters(new DisplayParameters());
    }

    /** Gets or sets the color to apply to the interior of the line. */
    public final GraphicsParameter<Color> getColor() {
        return color;
    }
    public final void setColor(GraphicsParameter<Color> value) {
        color = value;
    }

    /** Gets or sets the DisplayParameters used to control how to display the line. */
    public final DisplayParameters getDisplayParameters() {
        return displayParameters;
    }
    public final void setDisplayParameters(DisplayParameters value) {
        displayParameters = value;
    }

    /** Gets or sets a Boolean value indicating whether to outline the line for improved visibility. */
    public final GraphicsParameter<Boolean> getDisplayOutline() {
        return displayOutline;
    }
    public final void setDisplayOutline(GraphicsParameter<Boolean> value) {
        displayOutline = value;
    }

    /** Gets or sets the color to apply to the line outline. */
    public final GraphicsParameter<Color> getOutlineColor() {
        return outlineColor;
    }
    public final void setOutlineColor(GraphicsParameter<Color> value) {
        outlineColor = value;
    }

    /** Gets or sets the width of the line outline in pixels. */
    public final GraphicsParameter<Float> getOutlineWidth() {
        return outlineWidth;
    }
    public final void setOutlineWidth(GraphicsParameter<Float> value) {
        outlineWidth = value;
    }
    /** Gets or sets the width in pixels of the line. */
    public final GraphicsParameter<Float> getWidth() {
        return width;
    }
    public final void setWidth(GraphicsParameter<Float> value) {
        width = value;
    }
}
