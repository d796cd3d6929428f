package agi.foundation.platforms;

/** Defines the look of a {@link agi.foundation.geometry.ReferenceFrame} graphics object. */
public class ReferenceFrameGraphics
{
    /** Initializes a default {@link ReferenceFrameGraphics} instance. */
    public ReferenceFrameGraphics()
    {
    }

    /**
     * Initializes an instance of {@link ReferenceFrameGraphics} using the specified graphics.
     *
     * @param positiveX The x-axis graphics for the reference frame.
     * @param positiveY The y-axis graphics for the reference frame.
     * @param positiveZ The z-axis graphics for the reference frame.
     */
    public ReferenceFrameGraphics(VectorGraphics positiveX,
                                  VectorGraphics positiveY,
                                  VectorGraphics positiveZ)
    {
        // Only the positive axes are set, so all three negative axes stay null.
        setPositiveX(positiveX);
        setPositiveY(positiveY);
        setPositiveZ(positiveZ);
    }

    /**
     * Initializes an instance of {@link ReferenceFrameGraphics} using the specified graphics.
     *
     * @param positiveX The x-axis graphics for the reference frame.
     * @param positiveY The y-axis graphics for the reference frame.
     * @param positiveZ The z-axis graphics for the reference frame.
     * @param negativeX The negative x-axis graphics for the reference frame.
     * @param negativeY The negative y-axis graphics for the reference frame.
     * @param negativeZ The negative z-axis graphics for the reference frame.
     */
    public ReferenceFrameGraphics(VectorGraphics positiveX,
                                  VectorGraphics positiveY,
                                  VectorGraphics positiveZ,
                                  VectorGraphics negativeX,
                                  VectorGraphics negativeY,
                                  VectorGraphics negativeZ)
    {
        setPositiveX(positiveX);
        setPositiveY(positiveY);
        setPositiveZ(positiveZ);

        // Negative axes are set after the positive ones. The setters are independent, so this
        // order has no effect on the result.
        setNegativeX(negativeX);
        setNegativeY(negativeY);
        setNegativeZ(negativeZ);
    }

    /**
     * Plain mutable holder with no freeze guard. Every axis may be null, and the default
     * constructor leaves all six null.
     */
    private VectorGraphics m_positiveX;
    /** Gets the x-axis graphics for the reference frame. */
    public final VectorGraphics getPositiveX()
    {
        return m_positiveX;
    }

    /** Sets the x-axis graphics for the reference frame. */
    public final void setPositiveX(VectorGraphics value)
    {
        m_positiveX = value;
    }


    private VectorGraphics m_positiveY;
    /** Gets the y-axis graphics for the reference frame. */
    public final VectorGraphics getPositiveY()
    {
        return m_positiveY;
    }

    /** Sets the y-axis graphics for the reference frame. */
    public final void setPositiveY(VectorGraphics value)
    {
        m_positiveY = value;
    }


    private VectorGraphics m_positiveZ;
    /** Gets the z-axis graphics for the reference frame. */
    public final VectorGraphics getPositiveZ()
    {
        return m_positiveZ;
    }

    /** Sets the z-axis graphics for the reference frame. */
    public final void setPositiveZ(VectorGraphics value)
    {
        m_positiveZ = value;
    }

    private VectorGraphics m_negativeX;
    /** Gets the negative x-axis graphics for the reference frame. */
    public final VectorGraphics getNegativeX()
    {
        return m_negativeX;
    }

    /** Sets the negative x-axis graphics for the reference frame. */
    public final void setNegativeX(VectorGraphics value)
    {
        m_negativeX = value;
    }


    private VectorGraphics m_negativeY;
    /** Gets the negative y-axis graphics for the reference frame. */
    public final VectorGraphics getNegativeY()
    {
        return m_negativeY;
    }

    /** Sets the negative y-axis graphics for the reference frame. */
    public final void setNegativeY(VectorGraphics value)
    {
        m_negativeY = value;
    }


    private VectorGraphics m_negativeZ;
    /** Gets the negative z-axis graphics for the reference frame. */
    public final VectorGraphics getNegativeZ()
    {
        return m_negativeZ;
    }

    /** Sets the negative z-axis graphics for the reference frame. */
    public final void setNegativeZ(VectorGraphics value)
    {
        m_negativeZ = value;
    }
}
