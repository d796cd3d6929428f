package agi.foundation.platforms;

import agi.foundation.graphics.ModelUpAxis;
import agi.foundation.platforms.advanced.ArticulationCollection;
import agi.foundation.platforms.advanced.GraphicsParameter;

import java.awt.Color;
import java.net.URI;

import javax.annotation.Nonnull;

/** Models are 3 dimensional objects drawn on a scene. Models are specified in a {@link ModelGraphicsExtension}. */
public class ModelGraphics
{
    /** Creates default model graphics. */
    public ModelGraphics()
    {
        // Created once with no setter, so getArticulations never returns null.
        m_articulations = new ArticulationCollection();
        // Display parameters start non-null, but the setter accepts null afterwards.
        setDisplayParameters(new DisplayParameters());
    }

    /**
     * Gets a collection analogous to the {@link ModelArticulations} collection of {@link agi.foundation.graphics.Model} with Uri as the key.
     *
     * If the value of an {@link Articulation} object in this collection is {@code null},
     * the default value currently in the underlying {@link agi.foundation.graphics.Model} object is assumed.
     */
    @Nonnull
    public final ArticulationCollection getArticulations()
    {
        return m_articulations;
    }

    @Nonnull
    private ArticulationCollection m_articulations;

    /**
     * Color, up axis, scale and URI are not set by the constructor and start null. Nothing here
     * guards changes once in use.
     */
    private GraphicsParameter<Color> m_color;
    /** Gets the color parameter. */
    public final GraphicsParameter<Color> getColor()
    {
        return m_color;
    }

    /** Sets the color parameter. */
    public final void setColor(GraphicsParameter<Color> value)
    {
        m_color = value;
    }

    private GraphicsParameter<ModelUpAxis> m_upAxis;
    /** Gets the upAxis parameter. */
    public final GraphicsParameter<ModelUpAxis> getUpAxis()
    {
        return m_upAxis;
    }

    /** Sets the upAxis parameter. */
    public final void setUpAxis(GraphicsParameter<ModelUpAxis> value)
    {
        m_upAxis = value;
    }

    private GraphicsParameter<Double> m_scale;
    /** Gets the scale parameter. */
    public final GraphicsParameter<Double> getScale()
    {
        return m_scale;
    }

    /** Sets the scale parameter. */
    public final void setScale(GraphicsParameter<Double> value)
    {
        m_scale = value;
    }

    private GraphicsParameter<URI> m_uri;
    /** Gets the URI parameter. */
    public final GraphicsParameter<URI> getUri()
    {
        return m_uri;
    }

    /** Sets the URI parameter. */
    public final void setUri(GraphicsParameter<URI> value)
    {
        m_uri = value;
    }

    private DisplayParameters m_displayParameters;
    /** Gets the display parameters for the model. */
    public final DisplayParameters getDisplayParameters()
    {
        return m_displayParameters;
    }

    /** Sets the display parameters for the model. */
    public final void setDisplayParameters(DisplayParameters value)
    {
        m_displayParameters = value;
    }
}
