package agi.foundation.platforms.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.graphics.SurfaceMeshPrimitive;
import agi.foundation.graphics.TextureMatrix;
import agi.foundation.graphics.advanced.TranslucencyHelper;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.graphics.renderer.TextureFilter2D;
import agi.foundation.platforms.SurfaceGraphics;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.awt.Color;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Updates Primitive appearance parameters based on time.
 */
public final class SurfaceUpdater implements IDisposable
{
    /**
     * A null evaluator is skipped by update and dispose.
     */
    private @Nullable Evaluator<Boolean> m_displayEvaluator;
    private @Nullable Evaluator<Boolean> m_transparentTextureBorderEvaluator;
    private @Nullable Evaluator<Boolean> m_wireframeEvaluator;

    private @Nullable Evaluator<Color> m_colorEvaluator;
    private @Nullable Evaluator<Texture2D> m_textureEvaluator;
    private @Nullable Evaluator<TextureFilter2D> m_textureFilterEvaluator;
    private @Nullable Evaluator<TextureMatrix> m_textureMatrixEvaluator;

    /**
     * Built from the display parameters even when these are null. It is always closed in dispose,
     * without a null check.
     */
    private @Nonnull DisplayParametersHelper m_displayConditions;

    /**
     * Initializes a new instance.
     * @param surfaceGraphics The surface graphics.
     * @param group The evaluator group the updater will belong to.
     */
    public SurfaceUpdater(@Nonnull SurfaceGraphics surfaceGraphics, @Nonnull EvaluatorGroup group)
    {
        // surfaceGraphics and group are not null-checked here. A null surfaceGraphics throws
        // NullPointerException at the first getter, after the license check.
        ComponentLibrary.getPlatformsGraphics().validateLicense();

        m_colorEvaluator = Extensions.getEvaluator(surfaceGraphics.getColor(), group);
        // The display evaluator exists only when display parameters are set. Otherwise it stays
        // null, and dispose skips it.
        m_displayEvaluator = surfaceGraphics.getDisplayParameters() == null ? null : Extensions.getEvaluator(surfaceGraphics.getDisplayParameters().getDisplay(), group);
        m_displayConditions = new DisplayParametersHelper(surfaceGraphics.getDisplayParameters(), group, DisplayConditionType.COMPOSITE);
        m_textureEvaluator = Extensions.getEvaluator(surfaceGraphics.getTexture(), group);
        m_textureFilterEvaluator = Extensions.getEvaluator(surfaceGraphics.getTextureFilter(), group);
        m_textureMatrixEvaluator = Extensions.getEvaluator(surfaceGraphics.getTextureMatrix(), group);
        m_transparentTextureBorderEvaluator = Extensions.getEvaluator(surfaceGraphics.getTransparentTextureBorder(), group);
        m_wireframeEvaluator = Extensions.getEvaluator(surfaceGraphics.getWireframe(), group);
    }

    /**
     * Releases all data referenced by the class.  This method should be called if the class will no longer be used.
     */
    public void dispose()
    {
        if (m_displayEvaluator != null)
            m_displayEvaluator.close();
        if (m_transparentTextureBorderEvaluator != null)
            m_transparentTextureBorderEvaluator.close();
        if (m_wireframeEvaluator != null)
            m_wireframeEvaluator.close();
        if (m_colorEvaluator != null)
            m_colorEvaluator.close();
        if (m_textureEvaluator != null)
            m_textureEvaluator.close();
        if (m_textureFilterEvaluator != null)
            m_textureFilterEvaluator.close();
        if (m_textureMatrixEvaluator != null)
            m_textureMatrixEvaluator.close();

        m_displayConditions.close();
    }

    /**
     * Updates the evaluator references to those stored in the group.
     * @param group The group to query for references.
     */
    public void updateReferences(@Nonnull EvaluatorGroup group)
    {
        m_displayEvaluator = group.updateReference(m_displayEvaluator);
        m_transparentTextureBorderEvaluator = group.updateReference(m_transparentTextureBorderEvaluator);
        m_wireframeEvaluator = group.updateReference(m_wireframeEvaluator);
        m_colorEvaluator = group.updateReference(m_colorEvaluator);
        m_textureEvaluator = group.updateReference(m_textureEvaluator);
        m_textureFilterEvaluator = group.updateReference(m_textureFilterEvaluator);
        m_textureMatrixEvaluator = group.updateReference(m_textureMatrixEvaluator);

        m_displayConditions.updateReferences(group);
    }

    /**
     * Updates the specified surface mesh graphics object based on constant evaluators.
     * @param surface The surface mesh graphics object to update.
     */
    public void staticUpdate(@Nonnull SurfaceMeshPrimitive surface)
    {
        // An opaque default is written first. update below overwrites it only when a color
        // evaluator applies, so a surface without one stays at translucency 0. Moving this line
        // after update would discard the translucency taken from the color.
        surface.setTranslucency(0);
        surface.setDisplayCondition(m_displayConditions.getDisplayCondition());
        // The fixed J2000 epoch gives constant evaluators their only value. Time-varying ones are
        // left to update.
        update(TimeConstants.J2000, surface, true);
    }

    /**
     * Updates the specified surface mesh graphics object based on dynamic evaluators.
     * @param currentTime The current simulation time, used for determing the current state of time-dependent evaluators.
     * @param surface The surface mesh graphics object to update.
     */
    public void update(@Nonnull JulianDate currentTime, @Nonnull SurfaceMeshPrimitive surface)
    {
        update(currentTime, surface, false);
    }

    /**
     * As in the solid and mesh updaters, an evaluator is applied when its time-varying flag differs
     * from constant, so the static pass writes only the fixed properties and nothing time-varying
     * is evaluated at J2000. The surface is not null-checked.
     */
    private void update(@Nonnull JulianDate currentTime, @Nonnull SurfaceMeshPrimitive surface, boolean constant)
    {
        if (m_colorEvaluator != null && m_colorEvaluator.getIsTimeVarying() != constant)
        {
            // Color and translucency come from one evaluation, so they always match.
            Color color = m_colorEvaluator.evaluate(currentTime);
            surface.setColor(color);
            surface.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(color));
        }
        if (m_textureEvaluator != null && m_textureEvaluator.getIsTimeVarying() != constant)
            surface.setTexture(m_textureEvaluator.evaluate(currentTime));

        if (m_textureFilterEvaluator != null && m_textureFilterEvaluator.getIsTimeVarying() != constant)
            surface.setTextureFilter(m_textureFilterEvaluator.evaluate(currentTime));
        if (m_textureMatrixEvaluator != null && m_textureMatrixEvaluator.getIsTimeVarying() != constant)
            surface.setTextureMatrix(m_textureMatrixEvaluator.evaluate(currentTime));
        if (m_transparentTextureBorderEvaluator != null && m_transparentTextureBorderEvaluator.getIsTimeVarying() != constant)
            surface.setTransparentTextureBorder(m_transparentTextureBorderEvaluator.evaluate(currentTime));
        if (m_wireframeEvaluator != null && m_wireframeEvaluator.getIsTimeVarying() != constant)
            surface.setWireframe(m_wireframeEvaluator.evaluate(currentTime));

        // The helper holds only time-varying values, so the static pass leaves it alone.
        if (!constant)
            m_displayConditions.update(currentTime);
    }
}
