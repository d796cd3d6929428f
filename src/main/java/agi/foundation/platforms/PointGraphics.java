package agi.foundation.platforms;

import agi.foundation.platforms.advanced.GraphicsParameter;

/**
 * The graphics for a point.
 */
public class PointGraphics
{
    /** Creates new point graphics. */
    public PointGraphics()
    {
        // Only display parameters get a default. Color, outline, outline width and pixel size
        // remain null until set.
        setDisplayParameters(new DisplayParameters());
    }

    /**
     * This class has no freeze guard, and every setter accepts null.
     */
    private GraphicsParameter<java.awt.Color> m_color;
    /** Gets the color parameter. */
    public final GraphicsParameter<java.awt.Color> getColor()
    {
        return m_color;
    }

    /** Sets the color parameter. */
    public final void setColor(GraphicsParameter<java.awt.Color> value)
    {
        m_color = value;
    }

    private GraphicsParameter<Boolean> m_displayOutline;
    /** Gets the displayOutline parameter. */
    public final GraphicsParameter<Boolean> getDisplayOutline()
    {
        return m_displayOutline;
    }

    /** Sets the displayOutline parameter. */
    public final void setDisplayOutline(GraphicsParameter<Boolean> value)
    {
        m_displayOutline = value;
    }

    private GraphicsParameter<java.awt.Color> m_outlineColor;
    /** Gets the outlineColor parameter. */
    public final GraphicsParameter<java.awt.Color> getOutlineColor()
    {
        return m_outlineColor;
    }

    /** Sets the outlineColor parameter. */
    public final void setOutlineColor(GraphicsParameter<java.awt.Color> value)
    {
        m_outlineColor = value;
    }

    private GraphicsParameter<Float> m_outlineWidth;
    /** Gets the outlineWidth parameter. */
    public final GraphicsParameter<Float> getOutlineWidth()
    {
        return m_outlineWidth;
    }

    /** Sets the outlineWidth parameter. */
    public final void setOutlineWidth(GraphicsParameter<Float> value)
    {
        m_outlineWidth = value;
    }

    private GraphicsParameter<Float> m_pixelSize;
    /** Gets the pixelSize parameter. */
    public final GraphicsParameter<Float> getPixelSize()
    {
        return m_pixelSize;
    }

    /** Sets the pixelSize parameter. */
    public final void setPixelSize(GraphicsParameter<Float> value)
    {
        m_pixelSize = value;
    }

    private DisplayParameters m_displayParameters;
    /** Gets the display parameters for the point. */
    public final DisplayParameters getDisplayParameters()
    {
        return m_displayParameters;
    }

    /** Sets the display parameters for the point. */
    public final void setDisplayParameters(DisplayParameters value)
    {
        m_displayParameters = value;
    }
}
