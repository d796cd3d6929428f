package agi.foundation.platforms;

import agi.foundation.platforms.advanced.GraphicsParameter;

    /**
     * Represents triangle mesh graphics of an AzimuthElevationMask.
	 */
public class AzimuthElevationMaskGraphics extends TriangleMeshGraphics
    {
        //Fields
        private GraphicsParameter<Double> range;

        /**
         * The range at which the mask set will be evaluated.
         * @return the range
         */
        public final GraphicsParameter<Double> getRange()
        {
            // The range is a graphics parameter, so it can vary with time; the setter stores any
            // value, including null, with no freeze check.
            return this.range;
        }
        /**
         * The range at which the mask set will be evaluated.
         * @param value the range to set
         */
        public final void setRange(GraphicsParameter<Double> value)
        {
            this.range = value;
        }
    }
