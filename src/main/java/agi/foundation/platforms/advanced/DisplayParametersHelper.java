/*
 * Builds graphics display conditions from a DisplayParameters definition and keeps them in step
 * with simulation time. The constructor turns each parameter into an evaluator and creates a
 * scene, pixel-size, distance or constant condition only for the parameters that exist. When more
 * than one condition joins, they are wrapped in a single composite. Parameters that do not vary
 * with time are evaluated once during construction, and time-varying ones are pushed into their
 * conditions by each call to update. updateReferences swaps in the evaluators of a copied group,
 * and dispose closes the conditions this helper created.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.ObjectHelper;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.graphics.CompositeDisplayCondition;
import agi.foundation.graphics.ConstantDisplayCondition;
import agi.foundation.graphics.DisplayCondition;
import agi.foundation.graphics.DistanceDisplayCondition;
import agi.foundation.graphics.PixelSizeDisplayCondition;
import agi.foundation.graphics.Scene;
import agi.foundation.graphics.SceneDisplayCondition;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.HashCode;
import agi.foundation.infrastructure.IEquatableDefinition;
import agi.foundation.platforms.DisplayParameters;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.util.ArrayList;

import javax.annotation.Nonnull;

/**
 * Equality and hashing follow the wrapped DisplayParameters, so two helpers built from equivalent
 * definitions count as the same definition.
 */
public final class DisplayParametersHelper implements IDisposable, IEquatableDefinition {
    /**
     * Stays null when the constructor receives null parameters; every evaluator and condition then
     * stays null as well.
     */
    private DisplayParameters m_definition;

    private DisplayCondition m_displayCondition;
    private DistanceDisplayCondition m_distanceCondition;
    private PixelSizeDisplayCondition m_pixelCondition;
    private SceneDisplayCondition m_sceneCondition;
    private ConstantDisplayCondition m_constantDisplayCondition;

    /**
     * Last distance pushed into the distance condition; zero until a distance parameter has been
     * evaluated.
     */
    private double m_minimumDistance;
    private double m_maximumDistance;

    /**
     * Scenes enabled by the previous update, kept so they can be switched off before the next set
     * is switched on; only assigned when the scenes parameter is time-varying.
     */
    private Iterable<Scene> m_lastScenes;
    private int m_hashCode;

    private Evaluator<Iterable<Scene>> m_scenes;
    private Evaluator<Boolean> m_display;
    private Evaluator<Integer> m_minimumPixelSize;
    private Evaluator<Integer> m_maximumPixelSize;
    private Evaluator<Double> m_minimumDistanceToCamera;
    private Evaluator<Double> m_maximumDistanceToCamera;

    @Nonnull
    private DisplayConditionType m_conditionType = DisplayConditionType.getDefault();

    @SuppressWarnings("deprecation")
    public DisplayParametersHelper(DisplayParameters displayParameters, EvaluatorGroup evaluators, @Nonnull DisplayConditionType conditionType) {
        // The license is validated before anything else, even when the parameters are null.
        ComponentLibrary.getPlatformsGraphics().validateLicense();

        if (displayParameters != null) {
            m_conditionType = conditionType;
            m_definition = displayParameters;

            m_scenes = Extensions.getEvaluator(displayParameters.getScenes(), evaluators);
            m_minimumPixelSize = Extensions.getEvaluator(displayParameters.getMinimumPixelSize(), evaluators);
            m_maximumPixelSize = Extensions.getEvaluator(displayParameters.getMaximumPixelSize(), evaluators);
            m_minimumDistanceToCamera = Extensions.getEvaluator(displayParameters.getMinimumDistance(), evaluators);
            m_maximumDistanceToCamera = Extensions.getEvaluator(displayParameters.getMaximumDistance(), evaluators);

            if (m_displayCondition == null) {
                ArrayList<DisplayCondition> conditions = new ArrayList<DisplayCondition>();

                // The scene condition is added first, so it leads the composite unless a constant
                // condition is inserted ahead of it.
                if (m_scenes != null) {
                    m_sceneCondition = new SceneDisplayCondition();
                    conditions.add(m_sceneCondition);
                }

                if (m_minimumPixelSize != null || m_maximumPixelSize != null) {
                    m_pixelCondition = new PixelSizeDisplayCondition();
                    conditions.add(m_pixelCondition);
                }

                // The distance condition is built whenever either bound is given, but it joins the
                // list only in COMPOSITE mode below; in other modes it is reachable only through
                // getDistanceCondition.
                if (m_distanceCondition == null && (m_minimumDistanceToCamera != null || m_maximumDistanceToCamera != null)) {
                    m_distanceCondition = new DistanceDisplayCondition();
                    // A constant evaluator returns the same value at any date, so J2000 serves as
                    // an arbitrary evaluation time; time-varying bounds are left for update.
                    if (m_minimumDistanceToCamera != null && !m_minimumDistanceToCamera.getIsTimeVarying()) {
                        m_minimumDistance = m_minimumDistanceToCamera.evaluate(TimeConstants.J2000);
                        m_distanceCondition.setMinimumDistance(m_minimumDistance);
                    }

                    if (m_maximumDistanceToCamera != null && !m_maximumDistanceToCamera.getIsTimeVarying()) {
                        m_maximumDistance = m_maximumDistanceToCamera.evaluate(TimeConstants.J2000);
                        m_distanceCondition.setMaximumDistance(m_maximumDistance);
                    }
                }

                // The display flag is read only in COMPOSITE mode, and its constant condition goes
                // to index 0 so it is checked first; it starts as true until the flag is
                // evaluated.
                if (m_conditionType == DisplayConditionType.COMPOSITE) {
                    m_display = Extensions.getEvaluator(displayParameters.getDisplay(), evaluators);

                    if (m_display != null) {
                        m_constantDisplayCondition = new ConstantDisplayCondition(true);
                        conditions.add(0, m_constantDisplayCondition);
                    }

                    if (m_distanceCondition != null) {
                        conditions.add(m_distanceCondition);
                    }
                }

                // For example, scenes plus a minimum pixel size give two conditions and so a
                // composite; scenes alone give the scene condition itself; no parameters leave the
                // display condition null.
                if (conditions.size() > 1) {
                    CompositeDisplayCondition compositeDisplayCondition = new CompositeDisplayCondition();
                    for (DisplayCondition condition : conditions) {
                        compositeDisplayCondition.add(condition);
                    }
                    m_displayCondition = compositeDisplayCondition;
                }
                else if (conditions.size() == 1) {
                    m_displayCondition = conditions.get(0);
                }
            }

            // A non-null scenes evaluator means the scene condition was created above, so it can
            // be used here. Constant scenes are enabled once and never recorded in m_lastScenes.
            if (m_scenes != null && !m_scenes.getIsTimeVarying()) {
                Iterable<Scene> scenes = m_scenes.evaluate(TimeConstants.J2000);

                for (Scene scene : scenes) {
                    m_sceneCondition.setDisplayInScene(scene, true);
                }
            }

            // The pixel condition exists whenever either pixel bound is given, so setting one
            // bound leaves the other at the condition's own default.
            if (m_minimumPixelSize != null && !m_minimumPixelSize.getIsTimeVarying()) {
                m_pixelCondition.setMinimumPixelSize(m_minimumPixelSize.evaluate(TimeConstants.J2000));
            }

            if (m_maximumPixelSize != null && !m_maximumPixelSize.getIsTimeVarying()) {
                m_pixelCondition.setMaximumPixelSize(m_maximumPixelSize.evaluate(TimeConstants.J2000));
            }

            if (m_display != null && !m_display.getIsTimeVarying()) {
                m_constantDisplayCondition.setDisplay(m_display.evaluate(TimeConstants.J2000));
            }
        }
    }

    public final void dispose() {
        // Only a composite is closed here; a single condition stored in m_displayCondition is also
        // held in one of the fields below, so closing it here as well would close it twice.
        if (m_displayCondition != null && m_displayCondition instanceof CompositeDisplayCondition) {
            m_displayCondition.close();
        }
        if (m_pixelCondition != null) {
            m_pixelCondition.close();
        }
        if (m_sceneCondition != null) {
            m_sceneCondition.close();
        }
        if (m_distanceCondition != null) {
            m_distanceCondition.close();
        }
        if (m_constantDisplayCondition != null) {
            m_constantDisplayCondition.close();
        }
    }

    public final boolean isSameDefinition(Object other) {
        // Anything other than a helper is mapped to null, which yields false.
        return isSameDefinition(other instanceof DisplayParametersHelper ? (DisplayParametersHelper)other: null);
    }

    public final boolean isSameDefinition(DisplayParametersHelper other) {
        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }

        if (other == null) {
            return false;
        }

        // Two helpers without parameters are equal. When this helper's type is BATCH the display
        // flag is not compared, since batch mode never builds a condition for it.
        return (m_definition == null && other.m_definition == null) ||
        (
        m_definition != null && other.m_definition != null &&
        DefinitionalObject.areSameDefinition(m_definition.getScenes(), other.m_definition.getScenes()) &&
        DefinitionalObject.areSameDefinition(m_definition.getMinimumPixelSize(), other.m_definition.getMinimumPixelSize()) &&
        DefinitionalObject.areSameDefinition(m_definition.getMaximumPixelSize(), other.m_definition.getMaximumPixelSize()) &&
        DefinitionalObject.areSameDefinition(m_definition.getMinimumDistance(), other.m_definition.getMinimumDistance()) &&
        DefinitionalObject.areSameDefinition(m_definition.getMaximumDistance(), other.m_definition.getMaximumDistance()) &&
        (m_conditionType == DisplayConditionType.BATCH || DefinitionalObject.areSameDefinition(m_definition.getDisplay(), other.m_definition.getDisplay())));
    }

    public final int getDefinitionHashCode() {
        // Zero means not yet computed, so a combined hash that happens to be zero is recomputed on
        // every call. It hashes the parameters isSameDefinition compares; the display flag is left
        // out because a BATCH helper does not compare it. Without parameters it stays zero.
        if (m_hashCode == 0 && m_definition != null) {
            m_hashCode = HashCode.combine(-12331232,
                    DefinitionalObject.getDefinitionHashCode(m_definition.getScenes()),
                    DefinitionalObject.getDefinitionHashCode(m_definition.getMinimumPixelSize()),
                    DefinitionalObject.getDefinitionHashCode(m_definition.getMaximumPixelSize()),
                    DefinitionalObject.getDefinitionHashCode(m_definition.getMinimumDistance()),
                    DefinitionalObject.getDefinitionHashCode(m_definition.getMaximumDistance()));
        }

        return m_hashCode;
    }

    public final DisplayCondition getDisplayCondition() {
        return m_displayCondition;
    }

    public final DistanceDisplayCondition getDistanceCondition() {
        return m_distanceCondition;
    }

    public final SceneDisplayCondition getSceneCondition() {
        return m_sceneCondition;
    }

    public final PixelSizeDisplayCondition getPixelSizeCondition() {
        return m_pixelCondition;
    }

    public final ConstantDisplayCondition getConstantCondition() {
        return m_constantDisplayCondition;
    }

    public final void update(@Nonnull JulianDate time) {
        // The previous scenes are switched off before the new ones are switched on, so a scene
        // dropped from the set stops displaying; a scene present in both sets is switched off and
        // then back on.
        if (m_scenes != null && m_scenes.getIsTimeVarying()) {
            Iterable<Scene> scenes = m_scenes.evaluate(time);

            if (m_lastScenes != null) {
                for (Scene scene : m_lastScenes) {
                    m_sceneCondition.setDisplayInScene(scene, false);
                }
            }

            for (Scene scene : scenes) {
                m_sceneCondition.setDisplayInScene(scene, true);
            }

            m_lastScenes = scenes;
        }

        // Only time-varying parameters are re-evaluated here; constant ones were set once in the
        // constructor.
        if (m_minimumPixelSize != null && m_minimumPixelSize.getIsTimeVarying()) {
            m_pixelCondition.setMinimumPixelSize(m_minimumPixelSize.evaluate(time));
        }

        if (m_maximumPixelSize != null && m_maximumPixelSize.getIsTimeVarying()) {
            m_pixelCondition.setMaximumPixelSize(m_maximumPixelSize.evaluate(time));
        }

        // The evaluated bound is also cached so getMinimumDistance reflects the value last given
        // to the condition.
        if (m_minimumDistanceToCamera != null && m_minimumDistanceToCamera.getIsTimeVarying()) {
            m_minimumDistance = m_minimumDistanceToCamera.evaluate(time);
            m_distanceCondition.setMinimumDistance(m_minimumDistance);
        }

        if (m_maximumDistanceToCamera != null && m_maximumDistanceToCamera.getIsTimeVarying()) {
            m_maximumDistance = m_maximumDistanceToCamera.evaluate(time);
            m_distanceCondition.setMaximumDistance(m_maximumDistance);
        }

        // m_display is non-null only in COMPOSITE mode, where the constant condition was created
        // alongside it.
        if (m_display != null && m_display.getIsTimeVarying()) {
            m_constantDisplayCondition.setDisplay(m_display.evaluate(time));
        }
    }

    /**
     * Replaces each evaluator with its counterpart in the given group; the display conditions and
     * their current settings are kept unchanged.
     */
    public final void updateReferences(@Nonnull EvaluatorGroup group) {
        if (group == null) {
            throw new ArgumentNullException("group");
        }

        m_display = group.updateReference(m_display);

        // properties
        m_scenes = group.updateReference(m_scenes);
        m_minimumPixelSize = group.updateReference(m_minimumPixelSize);
        m_maximumPixelSize = group.updateReference(m_maximumPixelSize);
        m_minimumDistanceToCamera = group.updateReference(m_minimumDistanceToCamera);
        m_maximumDistanceToCamera = group.updateReference(m_maximumDistanceToCamera);
    }

    /**
     * @deprecated For internal use only.
     */
    @Deprecated
    @Internal
    public final Iterable<Scene> getScenes() {
        // Null until update has run with time-varying scenes; constant scenes are never reported
        // here.
        return m_lastScenes;
    }

    /**
     * @deprecated For internal use only.
     */
    @Deprecated
    @Internal
    public final double getMinimumDistance() {
        // Zero when no minimum distance was given, or when it is time-varying and update has not
        // yet run.
        return m_minimumDistance;
    }

    /**
     * @deprecated For internal use only.
     */
    @Deprecated
    @Internal
    public final double getMaximumDistance() {
        // Like the minimum, this holds the constant value from construction or the value from the
        // latest update.
        return m_maximumDistance;
    }
}
