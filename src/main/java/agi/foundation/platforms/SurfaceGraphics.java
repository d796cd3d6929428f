package agi.foundation.platforms;

import agi.foundation.graphics.TextureMatrix;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.graphics.renderer.TextureFilter2D;
import agi.foundation.platforms.advanced.GraphicsParameter;

import java.awt.Color;

/** 
 	[AGIDoc GraphicsParameters]
	Parameters that define graphical properties used when
	rendering {@code ElementSet}.
 	[AGI.DVT.]
	@see ElementSet
	@see SurfaceExtension
*/ 
public class SurfaceGraphics {
	/** Initializes a new instance.
	 [AGI.DVT.]
	*/
	public SurfaceGraphics() {
		// Only the display parameters get a default. Color, texture and the other properties stay
		// null until set.
		setDisplayParameters(new DisplayParameters());
	}

	/**
	 * When a texture is set, this color multiplies the texture rather than replacing it.
	 */
	private GraphicsParameter<Color> color;
	/** 
	 Gets the color used when rendering this surface.
	 <p>
	If a texture is enabled, the resulting color will be the texture multiplied
	 by this color.
	 </p>
	 [AGI.DVT.]
	 @return The color used when rendering this surface.
	*/
	public final GraphicsParameter<Color> getColor() {
		return color;
	}
	/** 
	 Sets the color used when rendering this surface.
	 <p>
	If a texture is enabled, the resulting color will be the texture multiplied
	 by this color.
	 </p>
	 [AGI.DVT.]
	 @param value The color used when rendering this surface.
	*/
	public final void setColor(GraphicsParameter<Color> value) {
		color = value;
	}

	/**
	 * textureFilter, textureMatrix and transparentTextureBorder only affect the surface when a
	 * texture is set.
	 */
	private GraphicsParameter<Texture2D> texture;
	/** 
	 Gets the texture used when rendering this surface.
	 [AGI.DVT.]
	 @return The texture used when rendering this surface.
	*/
	public final GraphicsParameter<Texture2D> getTexture() {
		return texture;
	}
	/** 
	 Sets the texture used when rendering this surface.
	 [AGI.DVT.]
	 @param value The texture used when rendering this surface.
	*/
	public final void setTexture(GraphicsParameter<Texture2D> value) {
		// The setters keep the given reference with no checks; null clears the property.
		texture = value;
	}

	private GraphicsParameter<TextureFilter2D> textureFilter;
	/** 
	 Gets the texture filter used when rendering this surface.
	 [AGI.DVT.]
	 @return The texture filter used when rendering this surface.
	*/
	public final GraphicsParameter<TextureFilter2D> getTextureFilter() {
		return textureFilter;
	}
	/** 
	 Sets the texture filter used when rendering this surface.
	 [AGI.DVT.]
	 @param value The texture filter used when rendering this surface.
	*/
	public final void setTextureFilter(GraphicsParameter<TextureFilter2D> value) {
		textureFilter = value;
	}

	/**
	 * The matrix transforms texture coordinates, not the surface geometry.
	 */
	private GraphicsParameter<TextureMatrix> textureMatrix;
	/** 
	 Gets the texture matrix used when rendering this surface.
	 <p>
	This matrix is used to transform the texture coordinates.
	 </p>
	 [AGI.DVT.]
	 @return The texture matrix used when rendering this surface.
	*/
	public final GraphicsParameter<TextureMatrix> getTextureMatrix() {
		return textureMatrix;
	}
	/** 
	 Sets the texture matrix used when rendering this surface.
	 <p>
	This matrix is used to transform the texture coordinates.
	 </p>
	 [AGI.DVT.]
	 @param value The texture matrix used when rendering this surface.
	*/
	public final void setTextureMatrix(GraphicsParameter<TextureMatrix> value) {
		textureMatrix = value;
	}

	private GraphicsParameter<Boolean> transparentTextureBorder;
	/** 
	 Gets the value indicating whether the border of the texture is transparent.
	 [AGI.DVT.]
	 @return The value indicating whether the border of the texture is transparent.
	*/
	public final GraphicsParameter<Boolean> getTransparentTextureBorder() {
		return transparentTextureBorder;
	}
	/** 
	 Sets the value indicating whether the border of the texture is transparent.
	 [AGI.DVT.]
	 @param value The value indicating whether the border of the texture is transparent.
	*/
	public final void setTransparentTextureBorder(GraphicsParameter<Boolean> value) {
		transparentTextureBorder = value;
	}

	private GraphicsParameter<Boolean> wireframe;
	/** 
	 Gets a value indicating whether the surface is rendered as wireframe.
	 [AGI.DVT.]
	 @return A value indicating whether the surface is rendered as wireframe.
	*/
	public final GraphicsParameter<Boolean> getWireframe() {
		return wireframe;
	}
	/** 
	 Sets a value indicating whether the surface is rendered as wireframe.
	 [AGI.DVT.]
	 @param value A value indicating whether the surface is rendered as wireframe.
	*/
	public final void setWireframe(GraphicsParameter<Boolean> value) {
		wireframe = value;
	}

	/**
	 * Setting null here removes the default created in the constructor.
	 */
	private DisplayParameters displayParameters;
	/** 
	 Gets the display parameters for the surface.
	 <p>
	Use {@link DisplayParameters} to allow the surface to display only when between a certain range from the viewer,
	 or, when its parent object is visible.
	 </p>
	 [AGI.DVT.]
	 @return The display parameters for the surface.
	*/
	public final DisplayParameters getDisplayParameters() {
		return displayParameters;
	}
	/** 
	 Sets the display parameters for the surface.
	 <p>
	Use {@link DisplayParameters} to allow the surface to display only when between a certain range from the viewer,
	 or, when its parent object is visible.
	 </p>
	 [AGI.DVT.]
	 @param value The display parameters for the surface.
	*/
	public final void setDisplayParameters(DisplayParameters value) {
		displayParameters = value;
	}
}
