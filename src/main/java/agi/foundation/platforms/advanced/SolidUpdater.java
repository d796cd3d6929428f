/*
 * Keeps a SolidPrimitive's appearance in step with the time-dependent properties of a
 * SolidGraphics. The constructor turns each property into an evaluator registered in a shared
 * EvaluatorGroup and builds a helper for the display parameters. staticUpdate writes only the
 * constant properties, once, and installs the display condition, while update writes only the
 * time-varying ones at each call and advances the helper. updateReferences points every field at
 * the group's reference for it, and dispose closes all of them when the updater is dropped.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.graphics.OutlineAppearance;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.graphics.advanced.TranslucencyHelper;
import agi.foundation.platforms.SolidGraphics;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.awt.Color;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Updates Primitive appearance parameters based on time.
 */
public final class SolidUpdater implements IDisposable
{
    /**
     * One evaluator per solid appearance property; any of them may be null, and a null field is
     * skipped by update, updateReferences (passed through) and dispose.
     */
    private @Nullable Evaluator<Boolean> m_affectedByLightingEvaluator;
    private @Nullable Evaluator<Color> m_backLineColorEvaluator;
    private @Nullable Evaluator<Float> m_backLineWidthEvaluator;
    private @Nullable Evaluator<Color> m_colorEvaluator;
    private @Nullable Evaluator<Boolean> m_displayFillEvaluator;
    private @Nullable Evaluator<Boolean> m_displayOutlineEvaluator;
    private @Nullable Evaluator<Boolean> m_displaySilhouetteEvaluator;
    private @Nullable Evaluator<OutlineAppearance> m_outlineAppearanceEvaluator;
    private @Nullable Evaluator<Color> m_outlineColorEvaluator;
    private @Nullable Evaluator<Float> m_outlineWidthEvaluator;
    private @Nullable Evaluator<Cartesian> m_scaleEvaluator;
    private @Nullable Evaluator<Color> m_silhouetteColorEvaluator;
    private @Nullable Evaluator<Float> m_silhouetteWidthEvaluator;

    /**
     * Supplies the display condition set by staticUpdate and is advanced only in the time-varying
     * pass.
     */
    private @Nonnull DisplayParametersHelper m_displayHelper;

    /**
     * Initializes a new instance.
     * @param solidGraphics The solid graphics.
     * @param group The evaluator group this updater will belong to.
     */
    public SolidUpdater(@Nonnull SolidGraphics solidGraphics, @Nonnull EvaluatorGroup group)
    {
        // Both arguments are checked before the license call, so a null argument fails without
        // touching the license.
        if (solidGraphics == null)
            throw new ArgumentNullException("solidGraphics");
        if (group == null)
            throw new ArgumentNullException("group");

        // Runs before any evaluator is created, so if it throws there is nothing to close.
        ComponentLibrary.getPlatformsGraphics().validateLicense();

        // Each evaluator is built in the same group passed here, which is the group
        // updateReferences should later receive.
        m_affectedByLightingEvaluator = Extensions.getEvaluator(solidGraphics.getAffectedByLighting(), group);
        m_backLineColorEvaluator = Extensions.getEvaluator(solidGraphics.getBackLineColor(), group);
        m_backLineWidthEvaluator = Extensions.getEvaluator(solidGraphics.getBackLineWidth(), group);
        m_colorEvaluator = Extensions.getEvaluator(solidGraphics.getColor(), group);
        m_displayFillEvaluator = Extensions.getEvaluator(solidGraphics.getDisplayFill(), group);
        m_displayOutlineEvaluator = Extensions.getEvaluator(solidGraphics.getDisplayOutline(), group);
        m_displaySilhouetteEvaluator = Extensions.getEvaluator(solidGraphics.getDisplaySilhouette(), group);
        m_outlineAppearanceEvaluator = Extensions.getEvaluator(solidGraphics.getOutlineAppearance(), group);
        m_outlineColorEvaluator = Extensions.getEvaluator(solidGraphics.getOutlineColor(), group);
        m_outlineWidthEvaluator = Extensions.getEvaluator(solidGraphics.getOutlineWidth(), group);
        m_scaleEvaluator = Extensions.getEvaluator(solidGraphics.getScale(), group);
        m_silhouetteColorEvaluator = Extensions.getEvaluator(solidGraphics.getSilhouetteColor(), group);
        m_silhouetteWidthEvaluator = Extensions.getEvaluator(solidGraphics.getSilhouetteWidth(), group);

        // The helper reads the display parameters with the same group, so its evaluators share the
        // group's life cycle with the fields above.
        m_displayHelper = new DisplayParametersHelper(solidGraphics.getDisplayParameters(), group, DisplayConditionType.COMPOSITE);
    }

    /**
     * Releases all data referenced by the class.  This method should be called if the class will no longer be used.
     */
    public void dispose()
    {
        // Each close is guarded because a property may have produced no evaluator.
        if (m_affectedByLightingEvaluator != null)
            m_affectedByLightingEvaluator.close();
        if (m_backLineColorEvaluator != null)
            m_backLineColorEvaluator.close();
        if (m_backLineWidthEvaluator != null)
            m_backLineWidthEvaluator.close();
        if (m_colorEvaluator != null)
            m_colorEvaluator.close();
        if (m_displayFillEvaluator != null)
            m_displayFillEvaluator.close();
        if (m_displayOutlineEvaluator != null)
            m_displayOutlineEvaluator.close();
        if (m_displaySilhouetteEvaluator != null)
            m_displaySilhouetteEvaluator.close();
        if (m_outlineAppearanceEvaluator != null)
            m_outlineAppearanceEvaluator.close();
        if (m_outlineColorEvaluator != null)
            m_outlineColorEvaluator.close();
        if (m_outlineWidthEvaluator != null)
            m_outlineWidthEvaluator.close();
        if (m_scaleEvaluator != null)
            m_scaleEvaluator.close();
        if (m_silhouetteColorEvaluator != null)
            m_silhouetteColorEvaluator.close();
        if (m_silhouetteWidthEvaluator != null)
            m_silhouetteWidthEvaluator.close();

        // The helper is closed last, after all property evaluators.
        if (m_displayHelper != null)
            m_displayHelper.close();
    }

    /**
     * Updates the evaluator references to those stored in the group.
     * @param group The group to query for references.
     */
    public void updateReferences(@Nonnull EvaluatorGroup group)
    {
        // The null check comes first, so no field is reassigned when the group is missing.
        if (group == null)
            throw new ArgumentNullException("group");

        // Each field is replaced by the group's reference for it; updateReference is also called
        // on null fields.
        m_affectedByLightingEvaluator = group.updateReference(m_affectedByLightingEvaluator);
        m_backLineColorEvaluator = group.updateReference(m_backLineColorEvaluator);
        m_backLineWidthEvaluator = group.updateReference(m_backLineWidthEvaluator);
        m_colorEvaluator = group.updateReference(m_colorEvaluator);
        m_displayFillEvaluator = group.updateReference(m_displayFillEvaluator);
        m_displayOutlineEvaluator = group.updateReference(m_displayOutlineEvaluator);
        m_displaySilhouetteEvaluator = group.updateReference(m_displaySilhouetteEvaluator);
        m_outlineAppearanceEvaluator = group.updateReference(m_outlineAppearanceEvaluator);
        m_outlineColorEvaluator = group.updateReference(m_outlineColorEvaluator);
        m_outlineWidthEvaluator = group.updateReference(m_outlineWidthEvaluator);
        m_scaleEvaluator = group.updateReference(m_scaleEvaluator);
        m_silhouetteColorEvaluator = group.updateReference(m_silhouetteColorEvaluator);
        m_silhouetteWidthEvaluator = group.updateReference(m_silhouetteWidthEvaluator);

        // The helper refreshes its own evaluators against the same group.
        m_displayHelper.updateReferences(group);
    }

    /**
     * Updates the specified solid graphics object based on constant evaluators.
     * @param solid The solid graphics object to update.
     */
    public void staticUpdate(@Nonnull SolidPrimitive solid)
    {
        // J2000 is only a fixed instant for constant evaluators, whose result does not depend on
        // time; time-varying evaluators are not evaluated here.
        update(TimeConstants.J2000, solid, true);
        // Set after the property pass; a null solid has already thrown in update, so this call is
        // never reached with null.
        solid.setDisplayCondition(m_displayHelper.getDisplayCondition());
    }

    /**
     * Updates the specified solid graphics object based on its dynamic evaluators.
     * @param currentTime The current simulation time, used for determing the current state of time-dependent evaluators.
     * @param solid The solid graphics object to update.
     */
    public void update(@Nonnull JulianDate currentTime, @Nonnull SolidPrimitive solid)
    {
        // Passing false selects the time-varying evaluators and lets the display helper advance.
        update(currentTime, solid, false);
    }

    /**
     * Shared by both public passes; constant chooses which evaluators are applied.
     */
    private void update(@Nonnull JulianDate currentTime, @Nonnull SolidPrimitive solid, boolean constant)
    {
        // Checked here rather than in the public methods, so both passes fail the same way.
        if (solid == null)
            throw new ArgumentNullException("solid");

        // This test is the same as isTimeVarying != constant: a constant evaluator (false) is
        // applied only when constant is true, a time-varying one (true) only when constant is
        // false, so each property is written by exactly one pass.
        if (m_affectedByLightingEvaluator != null && ((m_affectedByLightingEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_affectedByLightingEvaluator.getIsTimeVarying() && constant)))
            solid.setAffectedByLighting(m_affectedByLightingEvaluator.evaluate(currentTime));
        // Same pass selection as above; the back line color also drives its translucency.
        if (m_backLineColorEvaluator != null && ((m_backLineColorEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_backLineColorEvaluator.getIsTimeVarying() && constant)))
        {
            // Evaluated once and reused, so color and translucency come from the same value.
            Color col = m_backLineColorEvaluator.evaluate(currentTime);
            solid.setBackLineColor(col);
            // Translucency is derived from the evaluated color rather than from a separate
            // evaluator, so a color change also changes the back line translucency.
            solid.setBackLineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(col));
        }
        // Width is taken as evaluated; no range is enforced here.
        if (m_backLineWidthEvaluator != null && ((m_backLineWidthEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_backLineWidthEvaluator.getIsTimeVarying() && constant)))
            solid.setBackLineWidth(m_backLineWidthEvaluator.evaluate(currentTime));
        // The main solid color follows the same pattern as the back line color.
        if (m_colorEvaluator != null && ((m_colorEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_colorEvaluator.getIsTimeVarying() && constant)))
        {
            Color col = m_colorEvaluator.evaluate(currentTime);
            solid.setColor(col);
            // The solid's translucency is overwritten whenever this color evaluator runs in its
            // pass.
            solid.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(col));
        }
        // Fill, outline and silhouette visibility are independent flags, each set only from its
        // own evaluator.
        if (m_displayFillEvaluator != null && ((m_displayFillEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_displayFillEvaluator.getIsTimeVarying() && constant)))
            solid.setDisplayFill(m_displayFillEvaluator.evaluate(currentTime));
        if (m_displayOutlineEvaluator != null && ((m_displayOutlineEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_displayOutlineEvaluator.getIsTimeVarying() && constant)))
            solid.setDisplayOutline(m_displayOutlineEvaluator.evaluate(currentTime));
        if (m_displaySilhouetteEvaluator != null && ((m_displaySilhouetteEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_displaySilhouetteEvaluator.getIsTimeVarying() && constant)))
            solid.setDisplaySilhouette(m_displaySilhouetteEvaluator.evaluate(currentTime));
        // The outline appearance evaluator is applied as returned, without regard to the display
        // flags.
        if (m_outlineAppearanceEvaluator != null && ((m_outlineAppearanceEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_outlineAppearanceEvaluator.getIsTimeVarying() && constant)))
            solid.setOutlineAppearance(m_outlineAppearanceEvaluator.evaluate(currentTime));
        // The outline color sets both color and outline translucency from one evaluation.
        if (m_outlineColorEvaluator != null && ((m_outlineColorEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_outlineColorEvaluator.getIsTimeVarying() && constant)))
        {
            Color col = m_outlineColorEvaluator.evaluate(currentTime);
            solid.setOutlineColor(col);
            // With a constant color, the outline translucency is set only by staticUpdate and
            // later update calls leave it unchanged.
            solid.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(col));
        }
        if (m_outlineWidthEvaluator != null && ((m_outlineWidthEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_outlineWidthEvaluator.getIsTimeVarying() && constant)))
            solid.setOutlineWidth(m_outlineWidthEvaluator.evaluate(currentTime));
        // Scale is a Cartesian applied as one value; its components are not checked.
        if (m_scaleEvaluator != null && ((m_scaleEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_scaleEvaluator.getIsTimeVarying() && constant)))
            solid.setScale(m_scaleEvaluator.evaluate(currentTime));
        // The silhouette color follows the same color-plus-translucency pattern.
        if (m_silhouetteColorEvaluator != null && ((m_silhouetteColorEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_silhouetteColorEvaluator.getIsTimeVarying() && constant)))
        {
            Color col = m_silhouetteColorEvaluator.evaluate(currentTime);
            solid.setSilhouetteColor(col);
            solid.setSilhouetteTranslucency(TranslucencyHelper.extractTranslucencyFromColor(col));
        }
        // The silhouette width is the last property written, after all visibility flags.
        if (m_silhouetteWidthEvaluator != null && ((m_silhouetteWidthEvaluator.getIsTimeVarying() && !constant) ||
                        (!m_silhouetteWidthEvaluator.getIsTimeVarying() && constant)))
            solid.setSilhouetteWidth(m_silhouetteWidthEvaluator.evaluate(currentTime));

        // The display helper is advanced only in the time-varying pass; in the static pass
        // staticUpdate reads its condition instead, so calling update is what keeps that condition
        // current over time.
        if (!constant)
            m_displayHelper.update(currentTime);
    }
}
