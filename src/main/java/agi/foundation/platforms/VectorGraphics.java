package agi.foundation.platforms;

import agi.foundation.platforms.advanced.GraphicsParameter;

/**
 * Defines graphics for a vector object with a label and solid graphics.
 */
public class VectorGraphics {

    /**
     * Length, width and label stay null until set. Only the solid graphics are created by the
     * constructor.
     */
    private GraphicsParameter<Double> length;
    private GraphicsParameter<Double> width;
    private TextGraphics label;
    private SolidGraphics solid;

    /**
     * Initializes a new instance.
     */
    public VectorGraphics() {
        // This makes getSolid non-null by default. Passing null to setSolid replaces that
        // instance.
        this.setSolid(new SolidGraphics());
    }

    /**
     * Gets length of the vector.
     */
    public final GraphicsParameter<Double> getLength() {
        return length;
    }

    /**
     * Sets length of the vector.
     * See {@link #getLength()}
     * @param value the value to set
     */
    public final void setLength(final GraphicsParameter<Double> value) {
        length = value;
    }

    /**
     * Gets width of the vector.
     */
    public final GraphicsParameter<Double> getWidth() {
        return width;
    }

    /**
     * Sets width of the vector.
     * See {@link #getWidth()}
     * @param value the value to set
     */
    public final void setWidth(final GraphicsParameter<Double> value) {
        width = value;
    }

    /**
     * Gets TextGraphics object used as the label of this vector.
     */
    public final TextGraphics getLabel() {
        return label;
    }

    /**
     * Sets TextGraphics object used as the label of this vector.
     * See {@link #getLabel()}
     * @param value the value to set
     */
    public final void setLabel(final TextGraphics value) {
        label = value;
    }

    /**
     * Gets SolidGraphics to represent the vector.
     */
    public final SolidGraphics getSolid() {
        return solid;
    }

    /**
     * Sets SolidGraphics to represent the vector.
     * See {@link #getSolid()}
     * @param value the value to set
     */
    public final void setSolid(final SolidGraphics value) {
        solid = value;
    }
}
