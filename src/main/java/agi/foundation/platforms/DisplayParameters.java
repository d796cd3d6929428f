package agi.foundation.platforms;

import agi.foundation.graphics.Scene;
import agi.foundation.platforms.advanced.GraphicsParameter;

/**
 * Represents display parameters used during the graphics creation process.
 */
public class DisplayParameters
{
    /**
     * All six parameters start null, and every setter accepts null. There is no frozen check, so
     * these can change at any time, even while an owning object is frozen.
     */
    private GraphicsParameter<Boolean> display;
    private GraphicsParameter<Iterable<Scene>> scenes;
    /**
     * Nothing ties a minimum to its maximum. Each of the two pairs is set independently, and no
     * ordering between them is checked.
     */
    private GraphicsParameter<Integer> minimumPixelSize;
    private GraphicsParameter<Integer> maximumPixelSize;
    private GraphicsParameter<Double> minimumDistance;
    private GraphicsParameter<Double> maximumDistance;

    /**
     * Gets the display.
     *
     * @return The display value.
     */
    public final GraphicsParameter<Boolean> getDisplay()
    {
        return display;
    }

    /**
     * Sets the display.
     *
     * @param value The display value.
     */
    public final void setDisplay(GraphicsParameter<Boolean> value)
    {
        display = value;
    }

    /**
     * Gets the scenes parameter.
     *
     * @return The scenes.
     */
    public final GraphicsParameter<Iterable<Scene>> getScenes()
    {
        return scenes;
    }

    /**
     * Sets the scenes.
     *
     * @param value The scenes.
     */
    public final void setScenes(GraphicsParameter<Iterable<Scene>> value)
    {
        scenes = value;
    }

    /**
     * Gets the minimum pixel size.
     *
     * @return The minimum.
     */
    public final GraphicsParameter<Integer> getMinimumPixelSize()
    {
        return minimumPixelSize;
    }

    /**
     * Sets the minimum pixel size.
     *
     * @param value The minimum.
     */
    public final void setMinimumPixelSize(GraphicsParameter<Integer> value)
    {
        minimumPixelSize = value;
    }

    /**
     * Gets the maximum pixel size.
     *
     * @return The maximum.
     */
    public final GraphicsParameter<Integer> getMaximumPixelSize()
    {
        return maximumPixelSize;
    }

    /**
     * Sets the maximum pixel size.
     *
     * @param value The maximum.
     */
    public final void setMaximumPixelSize(GraphicsParameter<Integer> value)
    {
        maximumPixelSize = value;
    }

    /**
     * Gets the minimum distance.
     *
     * @return The minimum.
     */
    public final GraphicsParameter<Double> getMinimumDistance()
    {
        return minimumDistance;
    }

    /**
     * Sets the minimum distance.
     *
     * @param value The minimum.
     */
    public final void setMinimumDistance(GraphicsParameter<Double> value)
    {
        minimumDistance = value;
    }

    /**
     * Gets the maximum distance.
     *
     * @return The maximum.
     */
    public final GraphicsParameter<Double> getMaximumDistance()
    {
        return maximumDistance;
    }

    /**
     * Sets the maximum distance.
     *
     * @param value The maximum.
     */
    public final void setMaximumDistance(GraphicsParameter<Double> value)
    {
        maximumDistance = value;
    }
}
