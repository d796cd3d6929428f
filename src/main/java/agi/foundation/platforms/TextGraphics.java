package agi.foundation.platforms;

import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.advanced.Origin;
import agi.foundation.graphics.renderer.TextureFilter2D;
import agi.foundation.platforms.advanced.GraphicsParameter;

import java.awt.Color;
import java.awt.Font;

/** 
 	[AGIDoc GraphicsParameters]
	Parameters that define graphical properties used when
	rendering text.
 	[AGI.DVT.]
	@see TextExtension
*/ 
public class TextGraphics {
	/** Initializes a new instance.
	 [AGI.DVT.]
	*/
	public TextGraphics() {
		// Only the display parameters get a default. The text string, font and color stay null
		// until set.
		setDisplayParameters(new DisplayParameters());
	}

	private GraphicsParameter<Boolean> alignToPixel;
	/** 
	 Gets a value indicating whether the text should snap to the nearest pixel when rendering.
	 [AGI.DVT.]
	 @return A value indicating whether the text should snap to the nearest pixel when rendering.
	*/
	public final GraphicsParameter<Boolean> getAlignToPixel() {
		return alignToPixel;
	}
	/** 
	 Sets a value indicating whether the text should snap to the nearest pixel when rendering.
	 [AGI.DVT.]
	 @param value A value indicating whether the text should snap to the nearest pixel when rendering.
	*/
	public final void setAlignToPixel(GraphicsParameter<Boolean> value) {
		alignToPixel = value;
	}

	/**
	 * The text color and outlineColor are separate; outlineColor applies when outline is true.
	 */
	private GraphicsParameter<Color> color;
	/** 
	 Gets the color used to render text.
	 [AGI.DVT.]
	 @return The color used to render text.
	*/
	public final GraphicsParameter<Color> getColor() {
		return color;
	}
	/** 
	 Sets the color used to render text.
	 [AGI.DVT.]
	 @param value The color used to render text.
	*/
	public final void setColor(GraphicsParameter<Color> value) {
		color = value;
	}

	private GraphicsParameter<Font> font;
	/** 
	 Gets the font used to render text.
	 [AGI.DVT.]
	 @return The font used to render text.
	*/
	public final GraphicsParameter<Font> getFont() {
		return font;
	}
	/** 
	 Sets the font used to render text.
	 [AGI.DVT.]
	 @param value The font used to render text.
	*/
	public final void setFont(GraphicsParameter<Font> value) {
		font = value;
	}

	/**
	 * The eye offset moves the text in screen-relative 3D units, while pixelOffset shifts it in 2D
	 * pixels; both can be set.
	 */
	private GraphicsParameter<Cartesian> eyeOffset;
	/** 
	 Gets the 3-dimensional Cartesian position's offset for the text in eye coordinates.
	 <p>
	The eye coordinate system is relative to the screen, such that (0, 0, 0) is
	 the center of the screen.
	 Positive x is horizontal to the right.
	 Positive y is vertical upwards.
	 Positive z is coming out of the screen towards the viewer.
	 </p>
	 [AGI.DVT.]
	 @return The 3-dimensional Cartesian position's offset for the text in eye coordinates.
	 @see #getPixelOffset
	*/
	public final GraphicsParameter<Cartesian> getEyeOffset() {
		return eyeOffset;
	}
	/** 
	 Sets the 3-dimensional Cartesian position's offset for the text in eye coordinates.
	 <p>
	The eye coordinate system is relative to the screen, such that (0, 0, 0) is
	 the center of the screen.
	 Positive x is horizontal to the right.
	 Positive y is vertical upwards.
	 Positive z is coming out of the screen towards the viewer.
	 </p>
	 [AGI.DVT.]
	 @param value The 3-dimensional Cartesian position's offset for the text in eye coordinates.
	 @see #setPixelOffset
	*/
	public final void setEyeOffset(GraphicsParameter<Cartesian> value) {
		// The setters keep the given reference with no checks; null clears the property.
		eyeOffset = value;
	}

	private GraphicsParameter<Boolean> outline;
	/** 
	 Gets a value indicating whether the text should have an outline.
	 [AGI.DVT.]
	 @return A value indicating whether the text should have an outline.
	*/
	public final GraphicsParameter<Boolean> getOutline() {
		return outline;
	}
	/** 
	 Sets a value indicating whether the text should have an outline.
	 [AGI.DVT.]
	 @param value A value indicating whether the text should have an outline.
	*/
	public final void setOutline(GraphicsParameter<Boolean> value) {
		outline = value;
	}

	private GraphicsParameter<Color> outlineColor;
	/** 
	 Gets the color used to render text outlines.
	 [AGI.DVT.]
	 @return The color used to render text outlines.
	*/
	public final GraphicsParameter<Color> getOutlineColor() {
		return outlineColor;
	}
	/** 
	 Sets the color used to render text outlines.
	 [AGI.DVT.]
	 @param value The color used to render text outlines.
	*/
	public final void setOutlineColor(GraphicsParameter<Color> value) {
		outlineColor = value;
	}

	private GraphicsParameter<Origin> origin;
	/** 
	 Gets the origin of the text.
	 [AGI.DVT.]
	 @return The origin of the text.
	*/
	public final GraphicsParameter<Origin> getOrigin() {
		return origin;
	}
	/** 
	 Sets the origin of the text.
	 [AGI.DVT.]
	 @param value The origin of the text.
	*/
	public final void setOrigin(GraphicsParameter<Origin> value) {
		origin = value;
	}

	/**
	 * The pixel offset is a PointF, so fractional pixel values are allowed.
	 */
	private GraphicsParameter<PointF> pixelOffset;
	/** 
	 Gets the pixel offset from the text's position.
	 [AGI.DVT.]
	 @return The pixel offset from the text's position.
	 @see #getEyeOffset
	*/
	public final GraphicsParameter<PointF> getPixelOffset() {
		return pixelOffset;
	}
	/** 
	 Sets the pixel offset from the text's position.
	 [AGI.DVT.]
	 @param value The pixel offset from the text's position.
	 @see #setEyeOffset
	*/
	public final void setPixelOffset(GraphicsParameter<PointF> value) {
		pixelOffset = value;
	}

	/**
	 * Even the string itself is a GraphicsParameter, so the text can change over time like any
	 * other property.
	 */
	private GraphicsParameter<String> text;
	/** 
	 Gets the text string.
	 [AGI.DVT.]
	 @return The text string.
	*/
	public final GraphicsParameter<String> getText() {
		return text;
	}
	/** 
	 Sets the text string.
	 [AGI.DVT.]
	 @param value The text string.
	*/
	public final void setText(GraphicsParameter<String> value) {
		text = value;
	}

	private GraphicsParameter<TextureFilter2D> textureFilter;
	/** 
	 Gets the texture filter.
	 [AGI.DVT.]
	 @return The texture filter.
	*/
	public final GraphicsParameter<TextureFilter2D> getTextureFilter() {
		return textureFilter;
	}
	/** 
	 Sets the texture filter.
	 [AGI.DVT.]
	 @param value The texture filter.
	*/
	public final void setTextureFilter(GraphicsParameter<TextureFilter2D> value) {
		textureFilter = value;
	}

	private DisplayParameters displayParameters;
	/** 
	 Gets the display parameters for the text.
	 <p>
	Use {@link DisplayParameters} to allow the text to display only when between a certain range from the viewer,
	 or, when its parent object is visible.
	 </p>
	 [AGI.DVT.]
	 @return The display parameters for the text.
	*/
	public final DisplayParameters getDisplayParameters() {
		return displayParameters;
	}
	/** 
	 Sets the display parameters for the text.
	 <p>
	Use {@link DisplayParameters} to allow the text to display only when between a certain range from the viewer,
	 or, when its parent object is visible.
	 </p>
	 [AGI.DVT.]
	 @param value The display parameters for the text.
	*/
	public final void setDisplayParameters(DisplayParameters value) {
		// Setting null here removes the default created in the constructor.
		displayParameters = value;
	}
}
