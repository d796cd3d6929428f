package agi.foundation.platforms;

import agi.foundation.platforms.advanced.GraphicsParameter;

import java.awt.Color;

/**
 * Represents graphics definitions for a line shape that has side and surface graphics applied to it.
 */
public class ExtrudableLineGraphics extends LineGraphics
{
    /**
     * The heights, extrusion color and wireframe start null. No setter here checks for null or for
     * a frozen state.
     */
    private GraphicsParameter<Double> lowerHeight;
    private GraphicsParameter<Double> upperHeight;
    private GraphicsParameter<Color> extrusionColor;
    private DisplayParameters extrusionDisplayParameters;
    private GraphicsParameter<Boolean> wireframe;

    /**
     * Initializes a new instance of the ExtrudableLineGraphics class.
     */
    public ExtrudableLineGraphics()
    {
        // Gives the extrusion its own display parameters, so the getter returns non-null until the
        // setter is given null.
        setExtrusionDisplayParameters(new DisplayParameters());
    }

    /**
     * Gets the lower height.
     *
     * @return The lower height.
     */
    public final GraphicsParameter<Double> getLowerHeight()
    {
        return lowerHeight;
    }

    /**
     * Sets the lower height.
     *
     * @param value The lower height.
     */
    public final void setLowerHeight(GraphicsParameter<Double> value)
    {
        // No rule keeps the lower height below the upper height. The two are set independently.
        lowerHeight = value;
    }

    /**
     * Gets the upper height.
     *
     * @return The upper height.
     */
    public final GraphicsParameter<Double> getUpperHeight()
    {
        return upperHeight;
    }

    /**
     * Sets the upper height.
     *
     * @param value The upper height.
     */
    public final void setUpperHeight(GraphicsParameter<Double> value)
    {
        upperHeight = value;
    }

    /**
     * Gets the extrusion color.
     *
     * @return The color.
     */
    public final GraphicsParameter<Color> getExtrusionColor()
    {
        return extrusionColor;
    }

    /**
     * Sets the extrusion color.
     *
     * @param value The color.
     */
    public final void setExtrusionColor(GraphicsParameter<Color> value)
    {
        extrusionColor = value;
    }

    /**
     * Gets the extrusion display parameters.
     *
     * @return The display parameters.
     */
    public final DisplayParameters getExtrusionDisplayParameters()
    {
        return extrusionDisplayParameters;
    }

    /**
     * Sets the extrusion display parameters.
     *
     * @param value The display parameters.
     */
    public final void setExtrusionDisplayParameters(DisplayParameters value)
    {
        extrusionDisplayParameters = value;
    }

    /**
     * Gets the wireframe.
     *
     * @return The wireframe.
     */
    public final GraphicsParameter<Boolean> getWireframe()
    {
        return wireframe;
    }

    /**
     * Sets the wireframe.
     *
     * @param value The wireframe.
     */
    public final void setWireframe(GraphicsParameter<Boolean> value)
    {
        wireframe = value;
    }
}
