// Replacement for the core toolkit: the service projecting a field of view onto a central body.
package agi.foundation.platforms;

import agi.foundation.EvaluatorGroup;
import agi.foundation.celestial.CentralBody;
import agi.foundation.geometry.shapes.SensorProjectionOptions;

/**
 * Supplies the projection of an object's field of view onto a central body.
 */
public interface IFieldOfViewProjectionService {
    /**
     * Gets an evaluator of the projection.
     * @param centralBody The body to project onto.
     * @param options The projection options.
     * @param group The group in which to create the evaluator.
     * @return The evaluator, whose projections are in the body's fixed frame.
     */
    SensorProjectionEvaluator getSensorProjectionEvaluator(CentralBody centralBody, SensorProjectionOptions options, EvaluatorGroup group);
}
