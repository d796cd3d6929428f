package agi.foundation.platforms;

import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.OutlineAppearance;
import agi.foundation.platforms.advanced.GraphicsParameter;

import java.awt.Color;

/** 
 	[AGIDoc GraphicsParameters]
	Parameters that define graphical properties used when
	rendering {@code ElementSet}.
 	[AGI.DVT.]
	@see ElementSet
	@see SolidExtension
*/ 
public class SolidGraphics {
	/** Initializes a new instance.
	 [AGI.DVT.]
	*/
	public SolidGraphics() {
		// Only the display parameters get a default. Every GraphicsParameter property starts as
		// null until set.
		setDisplayParameters(new DisplayParameters());
	}

	/**
	 * Each property stores the parameter reference it is given. An instance set on several solids
	 * is shared by all of them.
	 */
	private GraphicsParameter<Boolean> affectedByLighting;
	/** 
	 Gets a value indicating whether the color is affected by lighting.
	 [AGI.DVT.]
	 @return A value indicating whether the color is affected by lighting.
	*/
	public final GraphicsParameter<Boolean> getAffectedByLighting() {
		return affectedByLighting;
	}
	/** 
	 Sets a value indicating whether the color is affected by lighting.
	 [AGI.DVT.]
	 @param value A value indicating whether the color is affected by lighting.
	*/
	public final void setAffectedByLighting(GraphicsParameter<Boolean> value) {
		// The setters do no freezing or null checks; null simply clears the property.
		affectedByLighting = value;
	}

	private GraphicsParameter<Color> backLineColor;
	/** 
	 Gets the color used for back lines.
	 [AGI.DVT.]
	 @return The color used for back lines.
	*/
	public final GraphicsParameter<Color> getBackLineColor() {
		return backLineColor;
	}
	/** 
	 Sets the color used for back lines.
	 [AGI.DVT.]
	 @param value The color used for back lines.
	*/
	public final void setBackLineColor(GraphicsParameter<Color> value) {
		backLineColor = value;
	}

	/**
	 * The widths are in pixels, like outlineWidth and silhouetteWidth.
	 */
	private GraphicsParameter<Float> backLineWidth;
	/** 
	 Gets the width of back lines, in pixels.
	 [AGI.DVT.]
	 @return The width of back lines, in pixels.
	*/
	public final GraphicsParameter<Float> getBackLineWidth() {
		return backLineWidth;
	}
	/** 
	 Sets the width of back lines, in pixels.
	 [AGI.DVT.]
	 @param value The width of back lines, in pixels.
	*/
	public final void setBackLineWidth(GraphicsParameter<Float> value) {
		backLineWidth = value;
	}

	private GraphicsParameter<Color> color;
	/** 
	 Gets the color used for this solid.
	 [AGI.DVT.]
	 @return The color used for this solid.
	*/
	public final GraphicsParameter<Color> getColor() {
		return color;
	}
	/** 
	 Sets the color used for this solid.
	 [AGI.DVT.]
	 @param value The color used for this solid.
	*/
	public final void setColor(GraphicsParameter<Color> value) {
		color = value;
	}

	private GraphicsParameter<Boolean> displayFill;
	/** 
	 Gets a value indicating whether the solid is filled.
	 [AGI.DVT.]
	 @return A value indicating whether the solid is filled.
	*/
	public final GraphicsParameter<Boolean> getDisplayFill() {
		return displayFill;
	}
	/** 
	 Sets a value indicating whether the solid is filled.
	 [AGI.DVT.]
	 @param value A value indicating whether the solid is filled.
	*/
	public final void setDisplayFill(GraphicsParameter<Boolean> value) {
		displayFill = value;
	}

	/**
	 * displayOutline gates outlineAppearance, outlineColor and outlineWidth.
	 */
	private GraphicsParameter<Boolean> displayOutline;
	/** 
	 Gets a value indicating whether the solid's outline is displayed.
	 [AGI.DVT.]
	 @return A value indicating whether the solid's outline is displayed.
	*/
	public final GraphicsParameter<Boolean> getDisplayOutline() {
		return displayOutline;
	}
	/** 
	 Sets a value indicating whether the solid's outline is displayed.
	 [AGI.DVT.]
	 @param value A value indicating whether the solid's outline is displayed.
	*/
	public final void setDisplayOutline(GraphicsParameter<Boolean> value) {
		displayOutline = value;
	}

	/**
	 * displaySilhouette gates silhouetteColor and silhouetteWidth.
	 */
	private GraphicsParameter<Boolean> displaySilhouette;
	/** 
	 Gets a value indicating whether the solid's silhouette is displayed.
	 [AGI.DVT.]
	 @return A value indicating whether the solid's silhouette is displayed.
	*/
	public final GraphicsParameter<Boolean> getDisplaySilhouette() {
		return displaySilhouette;
	}
	/** 
	 Sets a value indicating whether the solid's silhouette is displayed.
	 [AGI.DVT.]
	 @param value A value indicating whether the solid's silhouette is displayed.
	*/
	public final void setDisplaySilhouette(GraphicsParameter<Boolean> value) {
		displaySilhouette = value;
	}

	private GraphicsParameter<OutlineAppearance> outlineAppearance;
	/** 
	 Gets the appearance of the solid's outline when {@link #getDisplayOutline() DisplayOutline} is <code>true</code>.
	 [AGI.DVT.]
	 @return The appearance of the solid's outline when {@link #getDisplayOutline() DisplayOutline} is <code>true</code>.
	*/
	public final GraphicsParameter<OutlineAppearance> getOutlineAppearance() {
		return outlineAppearance;
	}
	/** 
	 Sets the appearance of the solid's outline when {@link #getDisplayOutline() DisplayOutline} is <code>true</code>.
	 [AGI.DVT.]
	 @param value The appearance of the solid's outline when {@link #getDisplayOutline() DisplayOutline} is <code>true</code>.
	*/
	public final void setOutlineAppearance(GraphicsParameter<OutlineAppearance> value) {
		outlineAppearance = value;
	}

	private GraphicsParameter<Color> outlineColor;
	/** 
	 Gets the color used for the solid's outline when {@link #getDisplayOutline() DisplayOutline} is <code>true</code>.
	 [AGI.DVT.]
	 @return The color used for the solid's outline when {@link #getDisplayOutline() DisplayOutline} is <code>true</code>.
	*/
	public final GraphicsParameter<Color> getOutlineColor() {
		return outlineColor;
	}
	/** 
	 Sets the color used for the solid's outline when {@link #getDisplayOutline() DisplayOutline} is <code>true</code>.
	 [AGI.DVT.]
	 @param value The color used for the solid's outline when {@link #getDisplayOutline() DisplayOutline} is <code>true</code>.
	*/
	public final void setOutlineColor(GraphicsParameter<Color> value) {
		outlineColor = value;
	}

	private GraphicsParameter<Float> outlineWidth;
	/** 
	 Gets the width of outlines, in pixels.
	 [AGI.DVT.]
	 @return The width of outlines, in pixels.
	*/
	public final GraphicsParameter<Float> getOutlineWidth() {
		return outlineWidth;
	}
	/** 
	 Sets the width of outlines, in pixels.
	 [AGI.DVT.]
	 @param value The width of outlines, in pixels.
	*/
	public final void setOutlineWidth(GraphicsParameter<Float> value) {
		outlineWidth = value;
	}

	/**
	 * Scale is a Cartesian, so each axis of model space can be scaled separately.
	 */
	private GraphicsParameter<Cartesian> scale;
	/** 
	 Gets the scale for the solid.
	 <p>
	The amount by which the solid is scaled.  Note that this scale factor is applied
	 to the solid's Model space, in addition to the transform in {@code ElementSet}.{@code Transform}.
	 </p>
	 [AGI.DVT.]
	 @return The scale for the solid.
	*/
	public final GraphicsParameter<Cartesian> getScale() {
		return scale;
	}
	/** 
	 Sets the scale for the solid.
	 <p>
	The amount by which the solid is scaled.  Note that this scale factor is applied
	 to the solid's Model space, in addition to the transform in {@code ElementSet}.{@code Transform}.
	 </p>
	 [AGI.DVT.]
	 @param value The scale for the solid.
	*/
	public final void setScale(GraphicsParameter<Cartesian> value) {
		scale = value;
	}

	private GraphicsParameter<Color> silhouetteColor;
	/** 
	 Gets the color used for the solid's silhouette when {@link #getDisplaySilhouette() DisplaySilhouette} is <code>true</code>.
	 [AGI.DVT.]
	 @return The color used for the solid's silhouette when {@link #getDisplaySilhouette() DisplaySilhouette} is <code>true</code>.
	*/
	public final GraphicsParameter<Color> getSilhouetteColor() {
		return silhouetteColor;
	}
	/** 
	 Sets the color used for the solid's silhouette when {@link #getDisplaySilhouette() DisplaySilhouette} is <code>true</code>.
	 [AGI.DVT.]
	 @param value The color used for the solid's silhouette when {@link #getDisplaySilhouette() DisplaySilhouette} is <code>true</code>.
	*/
	public final void setSilhouetteColor(GraphicsParameter<Color> value) {
		silhouetteColor = value;
	}

	private GraphicsParameter<Float> silhouetteWidth;
	/** 
	 Gets the width of silhouettes, in pixels.
	 [AGI.DVT.]
	 @return The width of silhouettes, in pixels.
	*/
	public final GraphicsParameter<Float> getSilhouetteWidth() {
		return silhouetteWidth;
	}
	/** 
	 Sets the width of silhouettes, in pixels.
	 [AGI.DVT.]
	 @param value The width of silhouettes, in pixels.
	*/
	public final void setSilhouetteWidth(GraphicsParameter<Float> value) {
		silhouetteWidth = value;
	}

	/**
	 * This is the only property not held in a GraphicsParameter; it is a single DisplayParameters
	 * object.
	 */
	private DisplayParameters displayParameters;
	/** 
	 Gets the display parameters for the solid.
	 <p>
	Use {@link DisplayParameters} to allow the solid to display only when between a certain range from the viewer,
	 or, when its parent object is visible.
	 </p>
	 [AGI.DVT.]
	 @return The display parameters for the solid.
	*/
	public final DisplayParameters getDisplayParameters() {
		return displayParameters;
	}
	/** 
	 Sets the display parameters for the solid.
	 <p>
	Use {@link DisplayParameters} to allow the solid to display only when between a certain range from the viewer,
	 or, when its parent object is visible.
	 </p>
	 [AGI.DVT.]
	 @param value The display parameters for the solid.
	*/
	public final void setDisplayParameters(DisplayParameters value) {
		// Setting null removes the default created in the constructor.
		displayParameters = value;
	}
}
