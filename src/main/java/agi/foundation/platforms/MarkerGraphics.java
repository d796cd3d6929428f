package agi.foundation.platforms;

import agi.foundation.compatibility.DimensionF;
import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.advanced.MarkerBatchRenderPass;
import agi.foundation.graphics.advanced.MarkerBatchUnit;
import agi.foundation.graphics.advanced.Origin;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.graphics.renderer.TextureFilter2D;
import agi.foundation.platforms.advanced.GraphicsParameter;

import java.awt.Color;

/** Options for drawing a marker... */
public class MarkerGraphics {
    /**
     * Every parameter starts as null, meaning unset. Only displayParameters gets a default.
     */
    private GraphicsParameter<Boolean> alignToPixel;
    private GraphicsParameter<Color> color;
    private GraphicsParameter<Cartesian> eyeOffset;
    private GraphicsParameter<Origin> origin;
    private GraphicsParameter<PointF> pixelOffset;

    private GraphicsParameter<Double> rotation;
    /**
     * Size is read with sizeUnit: negative components mean keep the aspect ratio for world units
     * and no self-occlusion contribution for pixels.
     */
    private GraphicsParameter<DimensionF> size;
    private GraphicsParameter<MarkerBatchUnit> sizeUnit;
    private GraphicsParameter<Texture2D> texture;
    private GraphicsParameter<TextureFilter2D> textureFilter;
    private GraphicsParameter<MarkerBatchRenderPass> renderPass;
    private GraphicsParameter<Boolean> wireframe;
    private DisplayParameters displayParameters;

    /**
     * Gives a new instance a non-null DisplayParameters, though the setter accepts null. Setters
     * in this class do no freeze check.
     */
    public MarkerGraphics()
    {
        setDisplayParameters(new DisplayParameters());
    }

    /** Gets or sets a Boolean value indicating whether to align the center of the texture to the nearest pixel. */
    public final GraphicsParameter<Boolean> getAlignToPixel() {
        return alignToPixel;
    }
    /** Gets or sets a Boolean value indicating whether to align the center of the texture to the nearest pixel. */
    public final void setAlignToPixel(GraphicsParameter<Boolean> value) {
        alignToPixel = value;
    }

    /** Gets or sets the color to apply to the texture image. */
    public final GraphicsParameter<Color> getColor() {
        return color;
    }
    public final void setColor(GraphicsParameter<Color> value) {
        color = value;
    }

    /** Gets or sets the eye offset from the entity position in the scene's modified world coordinate system. */
    public final GraphicsParameter<Cartesian> getEyeOffset() {
        return eyeOffset;
    }
    public final void setEyeOffset(GraphicsParameter<Cartesian> value) {
        eyeOffset = value;
    }

    /** Gets or sets the origin, which is a labeling scheme for the PixelOffset. */
    public final GraphicsParameter<Origin> getOrigin() {
        return origin;
    }
    public final void setOrigin(GraphicsParameter<Origin> value) {
        origin = value;
    }

    /** Gets or sets the offset in screen space as measured in pixels from the scene position. */
    public final GraphicsParameter<PointF> getPixelOffset() {
        return pixelOffset;
    }
    public final void setPixelOffset(GraphicsParameter<PointF> value) {
        pixelOffset = value;
    }

    /** Gets or sets the rotation of the texture image in degrees. */
    public final GraphicsParameter<Double> getRotation() {
        // The value is in degrees, not radians.
        return rotation;
    }
    public final void setRotation(GraphicsParameter<Double> value) {
        rotation = value;
    }

    /** Gets or sets the size of  Marker in pixels or world coordinate space. When SizeUnit is {@link MarkerBatchUnit#Kilometers Kilometers} or
     * {@link MarkerBatchUnit#Meters Meters}, size components with a value of less than zero indicate that the texture should keep its width to height ratio.
     * MarkerBatchUnit.Pixels width and height components with a value of less than zero will indicate that the corresponding dimension does not contribute to self-occlusion. */
    public final GraphicsParameter<DimensionF> getSize() {
        return size;
    }
    public final void setSize(GraphicsParameter<DimensionF> value) {
        size = value;
    }

    /** Gets or sets the size unit of the Size argument. */
    public final GraphicsParameter<MarkerBatchUnit> getSizeUnit() {
        // Changes how size is read: the same size value means pixels or a world-space extent
        // depending on this unit.
        return sizeUnit;
    }
    public final void setSizeUnit(GraphicsParameter<MarkerBatchUnit> value) {
        sizeUnit = value;
    }

    /** Gets or sets the texture image to attach to the bounding surface. */
    public final GraphicsParameter<Texture2D> getTexture() {
        return texture;
    }
    public final void setTexture(GraphicsParameter<Texture2D> value) {
        texture = value;
    }

    /** Gets or sets the filter used by the renderer to map between the bounding surface coordinate system and the Texture. */
    public final GraphicsParameter<TextureFilter2D> getTextureFilter() {
        return textureFilter;
    }
    public final void setTextureFilter(GraphicsParameter<TextureFilter2D> value) {
        textureFilter = value;
    }

    /** Gets or sets the render pass in which the markers are drawn. */
    public final GraphicsParameter<MarkerBatchRenderPass> getRenderPass() {
        return renderPass;
    }
    public final void setRenderPass(GraphicsParameter<MarkerBatchRenderPass> value) {
        renderPass = value;
    }

    /** Gets or sets a Boolean value indicating whether to color the interior of the extents. */
    public final GraphicsParameter<Boolean> getWireframe() {
        return wireframe;
    }
    public final void setWireframe(GraphicsParameter<Boolean> value) {
        wireframe = value;
    }

    /** Gets or sets the DisplayParameters used to control how to display the marker. */
    public final DisplayParameters getDisplayParameters() {
        return displayParameters;
    }
    public final void setDisplayParameters(DisplayParameters value) {
        displayParameters = value;
    }
}
