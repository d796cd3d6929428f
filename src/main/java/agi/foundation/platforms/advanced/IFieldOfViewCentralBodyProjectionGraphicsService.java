package agi.foundation.platforms.advanced;

import agi.foundation.celestial.CentralBody;
import agi.foundation.geometry.shapes.SensorProjectionOptions;
import agi.foundation.platforms.LineGraphics;
import agi.foundation.platforms.SolidGraphics;
import agi.foundation.platforms.SurfaceGraphics;

/**
 * Provides the graphics needed to represent a field of view projection onto a CentralBody.
 */
public interface IFieldOfViewCentralBodyProjectionGraphicsService {
    /**
     * Gets the CentralBody on which to calculate the projection.
     * 
     * @return The CentralBody on which to calculate the projection.
     */
    CentralBody getCentralBody();

    /**
     * Gets the fov volume graphics.
     * 
     * @return The fov volume graphics, or <code>null</code> if no graphics should be generated.
     */
    SolidGraphics getVolume();

    /**
     * Gets the footprint outline graphics.
     * 
     * @return The footprint outline graphics, or <code>null</code> if no graphics should be generated.
     */
    LineGraphics getFootprintOutline();

    /**
     * Gets the footprint interior graphics.
     * 
     * @return The footprint interior graphics, or <code>null</code> if no graphics should be generated.
     */
    SurfaceGraphics getFootprintInterior();

    /**
     * Gets or sets the number of samples per boundary to use when triangulating the projection.
     * 
     * @return The number of samples per boundary to use when triangulating the projection.
     */
    GraphicsParameter<Integer> getApproximateSamplesPerBoundary();

    /**
     * Gets or sets the number of samples per boundary to use when triangulating the projection.
     */
    void setApproximateSamplesPerBoundary(GraphicsParameter<Integer> value);

    /**
     * Gets or sets a value indicating whether to display an end cap at the max range of the projection.
     * 
     * @return A value indicating whether to display an end cap at the max range of the projection.
     */
    GraphicsParameter<Boolean> getDisplayEndCap();

    /**
     * Gets or sets a value indicating whether to display an end cap at the max range of the projection.
     */
    void setDisplayEndCap(GraphicsParameter<Boolean> value);

    /**
     * Gets or sets the options when computing a sensor projection on the CentralBody.
     * 
     * @return The options when computing a sensor projection on the CentralBody.
     */
    SensorProjectionOptions getProjectionOptions();

    /**
     * Gets or sets the options when computing a sensor projection on the CentralBody.
     */
    void setProjectionOptions(SensorProjectionOptions value);
}
