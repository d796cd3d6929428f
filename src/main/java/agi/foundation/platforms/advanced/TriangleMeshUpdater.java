package agi.foundation.platforms.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.graphics.TriangleMeshPrimitive;
import agi.foundation.graphics.advanced.TranslucencyHelper;
import agi.foundation.platforms.TriangleMeshGraphics;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.awt.Color;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Updates triangle mesh appearance parameters based on time.
 */
public final class TriangleMeshUpdater implements IDisposable
{
    /**
     * A null evaluator is skipped by update and dispose.
     */
    private @Nullable Evaluator<Color> m_color;
    private @Nullable Evaluator<Boolean> m_wireframe;

    private @Nonnull DisplayParametersHelper m_displayHelper;

    /**
     * Initializes a new instance.
     * @param meshGraphics The mesh graphics.
     * @param group The evaluator group this updater will belong to.
     */
    public TriangleMeshUpdater(@Nonnull TriangleMeshGraphics meshGraphics, @Nonnull EvaluatorGroup group)
    {
        // Both arguments are checked before the license check and before any evaluator is created.
        if (meshGraphics == null)
            throw new ArgumentNullException("meshGraphics");
        if (group == null)
            throw new ArgumentNullException("group");

        ComponentLibrary.getPlatformsGraphics().validateLicense();

        m_color = Extensions.getEvaluator(meshGraphics.getColor(), group);
        m_wireframe = Extensions.getEvaluator(meshGraphics.getWireframe(), group);

        m_displayHelper = new DisplayParametersHelper(meshGraphics.getDisplayParameters(), group, DisplayConditionType.COMPOSITE);
    }

    /**
     * Releases all data referenced by the class.  This method should be called if the class will no longer be used.
     */
    public void dispose()
    {
        if (m_color != null)
            m_color.close();
        if (m_wireframe != null)
            m_wireframe.close();

        m_displayHelper.close();
    }

    /**
     * Updates the evaluator references to those stored in the group.
     * @param group The group to query for references.
     */
    public void updateReferences(@Nonnull EvaluatorGroup group)
    {
        if (group == null)
            throw new ArgumentNullException("group");

        m_color = group.updateReference(m_color);
        m_wireframe = group.updateReference(m_wireframe);

        m_displayHelper.updateReferences(group);
    }

    /**
     * Updates the specified mesh graphics object based on constant evaluators.
     * @param mesh The mesh to update.
     */
    public void staticUpdate(@Nonnull TriangleMeshPrimitive mesh)
    {
        // Only constant evaluators apply here, so the fixed J2000 epoch gives their value.
        update(TimeConstants.J2000, mesh, true);
        // The condition is assigned only in this static pass.
        mesh.setDisplayCondition(m_displayHelper.getDisplayCondition());
    }

    /**
     * Updates the specified mesh graphics object based on dynamic evaluators.
     * @param currentTime The current simulation time, used for determing the current state of time-dependent evaluators.
     * @param mesh The mesh to update.
     */
    public void update(@Nonnull JulianDate currentTime, @Nonnull TriangleMeshPrimitive mesh)
    {
        update(currentTime, mesh, false);
    }

    /**
     * Writes each evaluator whose time-varying flag differs from constant, so each property is
     * written in exactly one of the two passes.
     */
    private void update(@Nonnull JulianDate currentTime, @Nonnull TriangleMeshPrimitive mesh, boolean constant)
    {
        if (mesh == null)
            throw new ArgumentNullException("mesh");

        if (m_color != null && ((m_color.getIsTimeVarying() && !constant) || (!m_color.getIsTimeVarying() && constant)))
        {
            Color color = m_color.evaluate(currentTime);
            mesh.setColor(color);
            mesh.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(color));

            // Recomputed from the translucency just set, so it follows every color change. It is
            // true for any translucency above 0 and false for 0.
            mesh.setRenderBackThenFrontFaces(mesh.getTranslucency() > 0.0f);
        }
        if (m_wireframe != null && ((m_wireframe.getIsTimeVarying() && !constant) || (!m_wireframe.getIsTimeVarying() && constant)))
            mesh.setWireframe(m_wireframe.evaluate(currentTime));

        // The helper is advanced only in the dynamic pass.
        if (!constant)
            m_displayHelper.update(currentTime);
    }
}
