/*
 * Draws a curve on a central body's surface as scene primitives: a line, optionally extruded into
 * a wall between two heights, and optionally a filled surface mesh. The constructor samples the
 * curve once into two parallel point arrays, creates evaluators from the graphics settings, and
 * adds each primitive to SceneManager.getPrimitives(). initialUpdate runs the private update in
 * forced mode to set geometry and constant properties. update(time) runs the unforced mode for
 * time-varying values. updateReferences repoints the evaluators after the evaluator group changes,
 * isPicked maps a pick back to this helper, and dispose removes and closes what the constructor
 * added.
 */
package agi.foundation.platforms.internal;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.annotations.Internal;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.Cartographic;
import agi.foundation.geometry.discrete.ExtrudedPolylineTriangulator;
import agi.foundation.geometry.discrete.ExtrudedPolylineTriangulatorResult;
import agi.foundation.geometry.discrete.SurfacePolygonTriangulator;
import agi.foundation.geometry.shapes.EllipsoidSurfaceCurve;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.SurfaceMeshPrimitive;
import agi.foundation.graphics.TriangleMeshPrimitive;
import agi.foundation.graphics.advanced.TranslucencyHelper;
import agi.foundation.platforms.ExtrudableLineGraphics;
import agi.foundation.platforms.SurfaceGraphics;
import agi.foundation.platforms.advanced.DisplayConditionType;
import agi.foundation.platforms.advanced.DisplayParametersHelper;
import agi.foundation.platforms.advanced.SurfaceUpdater;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.awt.Color;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Every primitive this class adds to the scene is removed only in dispose, so a caller that drops
 * an instance without disposing it leaves its primitives in the scene.
 */
@Internal
@Deprecated
public final class SurfaceHelper implements IDisposable
{
	/**
	 * Set together with m_surfaceUpdater, and only when surface graphics were given, so the two
	 * are null or non-null together.
	 */
	@Nullable
	private SurfaceMeshPrimitive m_surfaceMesh;
	@Nullable
	private SurfaceUpdater m_surfaceUpdater;

	// Line Fields
	@Nullable
	private Evaluator<Boolean> m_lineDisplayOutlineEvaluator;
	@Nullable
	private Evaluator<Color> m_lineColorEvaluator;
	@Nullable
	private Evaluator<Color> m_lineOutlineColorEvaluator;
	@Nullable
	private Evaluator<Float> m_lineOutlineWidthEvaluator;
	@Nullable
	private Evaluator<Float> m_lineWidthEvaluator;
	/**
	 * In wall mode this is the line at the lower height. Otherwise it is the only line and holds
	 * the sampled points as given.
	 */
	@Nullable
	private PolylinePrimitive m_lowerLine;
	/**
	 * Non-null only in wall mode, that is, when the line graphics had an upper height.
	 */
	@Nullable
	private PolylinePrimitive m_upperLine;
	@Nullable
	private DisplayParametersHelper m_lineDisplayConditions;

	// Wall Fields
	@Nullable
	private Evaluator<Boolean> m_wallWireframeEvaluator;
	@Nullable
	private Evaluator<Color> m_wallColorEvaluator;
	@Nullable
	private Evaluator<Double> m_lowerHeightEvaluator;
	@Nullable
	private Evaluator<Double> m_upperHeightEvaluator;
	@Nullable
	private TriangleMeshPrimitive m_wall;
	@Nullable
	private DisplayParametersHelper m_wallDisplayConditions;

	/**
	 * Heights used in the last wall rebuild. Both start at 0.0, so the first wall pass rebuilds
	 * only if the evaluated pair differs from (0.0, 0.0).
	 */
	private double m_lastLowerHeight;
	private double m_lastUpperHeight;

	/**
	 * Same length as m_cartesian, and index i is the same sample point in both arrays. Both are
	 * fixed once the constructor returns.
	 */
	@Nonnull
	private Cartographic[] m_cartographic;
	@Nonnull
	private Cartesian[] m_cartesian;
	@Nonnull
	private IServiceProvider m_serviceProvider;
	@Nonnull
	private CentralBody m_centralBody;

	public SurfaceHelper(
		@Nonnull IServiceProvider serviceProvider, 
		@Nonnull CentralBody centralBody,
		@Nonnull EllipsoidSurfaceCurve geometry, 
		@Nullable ExtrudableLineGraphics lineGraphics,
		@Nullable SurfaceGraphics surfaceGraphics, 
		EvaluatorGroup evaluatorGroup)
	{
		m_centralBody = centralBody;
		m_serviceProvider = serviceProvider;

		// Fixed sampling value passed to getDiscretePoints. The line, the wall and the surface
		// mesh are all built from the points it yields.
		final double chordArcAngle = 0.01;
		List<Cartographic> cartographicPoints = geometry.getDiscretePoints(chordArcAngle);

		m_cartographic = new Cartographic[cartographicPoints.size()];
		for (int i = 0; i < cartographicPoints.size(); ++i)
		{
			m_cartographic[i] = new Cartographic();
		}

		m_cartesian = new Cartesian[cartographicPoints.size()];
		for (int i = 0; i < cartographicPoints.size(); ++i)
		{
			m_cartesian[i] = new Cartesian();
		}

		// Fills both arrays in list order, converting each point through the central body's shape.
		// This overwrites the placeholder objects created above.
		int index = 0;
		for (Cartographic point : cartographicPoints)
		{
			m_cartographic[index] = point;
			m_cartesian[index] = m_centralBody.getShape().cartographicToCartesian(point);
			++index;
		}

		// With no line graphics, every line and wall field stays null. update and dispose check
		// for that before touching them.
		if (lineGraphics != null)
		{
			m_lineColorEvaluator = Extensions.getEvaluator(lineGraphics.getColor(), evaluatorGroup);
			m_lineDisplayConditions = new DisplayParametersHelper(lineGraphics.getDisplayParameters(), evaluatorGroup, DisplayConditionType.COMPOSITE);
			m_lineDisplayOutlineEvaluator = Extensions.getEvaluator(lineGraphics.getDisplayOutline(), evaluatorGroup);
			m_lineOutlineColorEvaluator = Extensions.getEvaluator(lineGraphics.getOutlineColor(), evaluatorGroup);
			m_lineOutlineWidthEvaluator = Extensions.getEvaluator(lineGraphics.getOutlineWidth(), evaluatorGroup);
			m_lineWidthEvaluator = Extensions.getEvaluator(lineGraphics.getWidth(), evaluatorGroup);

			// An upper height selects wall mode: three primitives whose heights come from
			// evaluators. Without it, a single line is drawn.
			if (lineGraphics.getUpperHeight() != null)
			{
				m_wallColorEvaluator = Extensions.getEvaluator(lineGraphics.getExtrusionColor(), evaluatorGroup);
				m_wallDisplayConditions = new DisplayParametersHelper(lineGraphics.getExtrusionDisplayParameters(), evaluatorGroup, DisplayConditionType.COMPOSITE);
				m_upperHeightEvaluator = lineGraphics.getUpperHeight().getEvaluator(evaluatorGroup);
				m_wallWireframeEvaluator = Extensions.getEvaluator(lineGraphics.getWireframe(), evaluatorGroup);

				if (lineGraphics.getLowerHeight() != null)
				{
					m_lowerHeightEvaluator = lineGraphics.getLowerHeight().getEvaluator(evaluatorGroup);
				}

				// Time-varying heights mean the wall and lines are rebuilt often.
				SetHint hint = SetHint.INFREQUENT;
				// One time-varying height makes all three primitives FREQUENT. For example, a
				// constant upper height with a time-varying lower height still gives FREQUENT to
				// the wall and both lines.
				if (m_upperHeightEvaluator.getIsTimeVarying() || (m_lowerHeightEvaluator != null && m_lowerHeightEvaluator.getIsTimeVarying()))
				{
					hint = SetHint.FREQUENT;
				}

				TriangleMeshPrimitive mesh = new TriangleMeshPrimitive(hint);
				mesh.setDisplayCondition(m_wallDisplayConditions.getDisplayCondition());
				m_wall = mesh;
				SceneManager.getPrimitives().add(m_wall);

				PolylinePrimitive lower = new PolylinePrimitive(hint);
				lower.setDisplayCondition(m_lineDisplayConditions.getDisplayCondition());
				m_lowerLine = lower;
				SceneManager.getPrimitives().add(m_lowerLine);

				PolylinePrimitive upper = new PolylinePrimitive(hint);
				// The upper line reuses the lower line's display condition, so both lines follow
				// the line display parameters together. The wall follows the separate extrusion
				// display parameters.
				upper.setDisplayCondition(m_lowerLine.getDisplayCondition());
				m_upperLine = upper;
				SceneManager.getPrimitives().add(m_upperLine);
			}
			else
			{
				// INFREQUENT because the single line's points are set once, in the forced pass,
				// from m_cartesian.
				PolylinePrimitive line = new PolylinePrimitive(SetHint.INFREQUENT);
				line.setDisplayCondition(m_lineDisplayConditions.getDisplayCondition());
				m_lowerLine = line;
				SceneManager.getPrimitives().add(m_lowerLine);
			}
		}

		if (surfaceGraphics != null)
		{
			// The mesh's triangles are set only in the forced pass, so its hint is INFREQUENT.
			m_surfaceMesh = new SurfaceMeshPrimitive(SetHint.INFREQUENT);
			m_surfaceUpdater = new SurfaceUpdater(surfaceGraphics, evaluatorGroup);

			SceneManager.getPrimitives().add(m_surfaceMesh);
		}
	}

	/**
	 * Each primitive is removed from the scene before it is closed. The null checks cover
	 * whichever of the line-only, wall and surface setups the constructor did not build.
	 */
	public final void dispose()
	{
		if (m_lowerLine != null)
		{
			SceneManager.getPrimitives().remove(m_lowerLine);
			m_lowerLine.close();
		}
		if (m_upperLine != null)
		{
			SceneManager.getPrimitives().remove(m_upperLine);
			m_upperLine.close();
		}
		if (m_wall != null)
		{
			SceneManager.getPrimitives().remove(m_wall);
			m_wall.close();
		}
		if (m_surfaceMesh != null)
		{
			SceneManager.getPrimitives().remove(m_surfaceMesh);
			m_surfaceMesh.close();
		}
		if (m_surfaceUpdater != null)
		{
			m_surfaceUpdater.close();
		}
		if (m_lineDisplayConditions != null)
		{
			m_lineDisplayConditions.close();
		}
		if (m_wallDisplayConditions != null)
		{
			m_wallDisplayConditions.close();
		}
	}

	@Nonnull
	public final IServiceProvider getServiceProvider()
	{
		return m_serviceProvider;
	}

	/**
	 * Reassigns each evaluator field to the group's updateReference result. It also forwards to
	 * the surface updater and both display-parameter helpers, which hold their own evaluators.
	 */
	public final void updateReferences(EvaluatorGroup evaluatorGroup)
	{
		if (m_surfaceUpdater != null)
		{
			m_surfaceUpdater.updateReferences(evaluatorGroup);
		}

		m_lineDisplayOutlineEvaluator = evaluatorGroup.updateReference(m_lineDisplayOutlineEvaluator);
		m_lineColorEvaluator = evaluatorGroup.updateReference(m_lineColorEvaluator);
		m_lineOutlineColorEvaluator = evaluatorGroup.updateReference(m_lineOutlineColorEvaluator);
		m_lineOutlineWidthEvaluator = evaluatorGroup.updateReference(m_lineOutlineWidthEvaluator);
		m_lineWidthEvaluator = evaluatorGroup.updateReference(m_lineWidthEvaluator);

		if (m_lineDisplayConditions != null)
		{
			m_lineDisplayConditions.updateReferences(evaluatorGroup);
		}

		m_wallWireframeEvaluator = evaluatorGroup.updateReference(m_wallWireframeEvaluator);
		m_wallColorEvaluator = evaluatorGroup.updateReference(m_wallColorEvaluator);
		m_lowerHeightEvaluator = evaluatorGroup.updateReference(m_lowerHeightEvaluator);
		m_upperHeightEvaluator = evaluatorGroup.updateReference(m_upperHeightEvaluator);

		if (m_wallDisplayConditions != null)
		{
			m_wallDisplayConditions.updateReferences(evaluatorGroup);
		}
	}

	public final void initialUpdate()
	{
		// The forced pass sets the constant properties, and J2000 serves just as the time to
		// evaluate them at. Time-varying ones are left to update.
		update(TimeConstants.J2000, true);
	}

	public final void update(@Nonnull JulianDate time)
	{
		update(time, false);
	}

	/**
	 * Compares by reference against the four primitives this helper created.
	 */
	public final boolean isPicked(Object pickedObject)
	{
		return 
			pickedObject == m_wall || 
			pickedObject == m_lowerLine || 
			pickedObject == m_upperLine || 
			pickedObject == m_surfaceMesh;
	}

	/**
	 * Shared body of initialUpdate (force true) and update (force false). In the wall test,
	 * "varying != force" works as a switch. With constant heights and force true, false != true
	 * holds, so the wall is built once. With a varying upper height and force false, true != false
	 * holds, so every time step evaluates. With a varying height and force true, the test fails,
	 * so the forced pass skips the wall.
	 */
	private final void update(@Nonnull JulianDate time, boolean force)
	{
		// The wall path needs all three primitives, and they exist only when an upper height was
		// given. Constant heights are applied in the forced pass; if either varies, both are
		// applied in every later pass. A missing lower height is 0.
		if (m_wall != null && m_upperLine != null && m_lowerLine != null
				&& (m_upperHeightEvaluator.getIsTimeVarying() || m_lowerHeightEvaluator != null && m_lowerHeightEvaluator.getIsTimeVarying()) != force)
		{
			final double lowerHeight = m_lowerHeightEvaluator == null ? 0.0 : m_lowerHeightEvaluator.evaluate(time);
			final double upperHeight = m_upperHeightEvaluator.evaluate(time);

			// Skips the rebuild when neither height changed. For example, a varying upper height
			// that evaluates to 1000 twice in a row rebuilds only on the first of those passes.
			if (lowerHeight != m_lastLowerHeight || upperHeight != m_lastUpperHeight)
			{
				// Triangulates the wall between lowerHeight and upperHeight along the sampled
				// points, using the central body for the conversion.
				ExtrudedPolylineTriangulatorResult triangulation = ExtrudedPolylineTriangulator.computeCartographic(m_centralBody, ArrayHelper.arrayAsList(m_cartographic), lowerHeight, upperHeight);
				m_wall.set(triangulation);

				Cartographic[] upperCartographics = new Cartographic[m_cartographic.length];
				for (int i = 0; i < m_cartographic.length; ++i)
				{
					upperCartographics[i] = new Cartographic();
				}

				Cartographic[] lowerCartographics = new Cartographic[m_cartographic.length];
				for (int i = 0; i < m_cartographic.length; ++i)
				{
					lowerCartographics[i] = new Cartographic();
				}

				// Keeps each sample's longitude and latitude and replaces its height. With upper
				// height 500, a sample (lon, lat, h) becomes (lon, lat, 500) on the upper line.
				for (int i = 0; i < m_cartographic.length; ++i)
				{
					Cartographic current = m_cartographic[i];
					upperCartographics[i] = new Cartographic(current.getLongitude(), current.getLatitude(), upperHeight);
					lowerCartographics[i] = new Cartographic(current.getLongitude(), current.getLatitude(), lowerHeight);
				}

				m_upperLine.setCartographic(m_centralBody, ArrayHelper.arrayAsList(upperCartographics));
				m_lowerLine.setCartographic(m_centralBody, ArrayHelper.arrayAsList(lowerCartographics));

				m_lastLowerHeight = lowerHeight;
				m_lastUpperHeight = upperHeight;
			}			
		}
		else if (force && m_wall == null && m_lowerLine != null)
		{
			// Single-line mode only. The m_wall == null test keeps wall mode out of this branch,
			// and the points are set once, in the forced pass.
			m_lowerLine.set(ArrayHelper.arrayAsList(m_cartesian));
		}

		// Each line property below goes to both lines. m_upperLine is null outside wall mode, so
		// it is checked separately.
		if (Extensions.shouldUpdate(m_lineColorEvaluator, force))
		{
			Color color = m_lineColorEvaluator.evaluate(time);

			if (m_lowerLine != null)
			{
				m_lowerLine.setColor(color);
			}
			if (m_upperLine != null)
			{
				m_upperLine.setColor(color);
			}
		}

		if (Extensions.shouldUpdate(m_lineDisplayOutlineEvaluator, force))
		{
			boolean displayOutline = m_lineDisplayOutlineEvaluator.evaluate(time);

			if (m_lowerLine != null)
			{
				m_lowerLine.setDisplayOutline(displayOutline);
			}
			if (m_upperLine != null)
			{
				m_upperLine.setDisplayOutline(displayOutline);
			}
		}

		if (Extensions.shouldUpdate(m_lineOutlineColorEvaluator, force))
		{
			Color outlineColor = m_lineOutlineColorEvaluator.evaluate(time);
			// The outline translucency is taken from the same evaluated color, so the outline
			// color and its translucency always change in the same pass.
			float outlineTranslucency = TranslucencyHelper.extractTranslucencyFromColor(outlineColor);

			if (m_lowerLine != null)
			{
				m_lowerLine.setOutlineColor(outlineColor);
				m_lowerLine.setOutlineTranslucency(outlineTranslucency);
			}

			if (m_upperLine != null)
			{
				m_upperLine.setOutlineColor(outlineColor);
				m_upperLine.setOutlineTranslucency(outlineTranslucency);
			}
		}

		if (Extensions.shouldUpdate(m_lineOutlineWidthEvaluator, force))
		{
			float outlineWidth = m_lineOutlineWidthEvaluator.evaluate(time);

			if (m_lowerLine != null)
			{
				m_lowerLine.setOutlineWidth(outlineWidth);
			}
			if (m_upperLine != null)
			{
				m_upperLine.setOutlineWidth(outlineWidth);
			}
		}

		if (Extensions.shouldUpdate(m_lineWidthEvaluator, force))
		{
			float lineWidth = m_lineWidthEvaluator.evaluate(time);

			if (m_lowerLine != null)
			{
				m_lowerLine.setWidth(lineWidth);
			}
			if (m_upperLine != null)
			{
				m_upperLine.setWidth(lineWidth);
			}
		}

		// Display conditions are advanced only in timed passes. The forced pass at J2000 leaves
		// them alone.
		if (!force && m_lineDisplayConditions != null)
		{
			m_lineDisplayConditions.update(time);
		}

		// A non-null m_wall means the wall color, wireframe and display-condition fields were set
		// in the same constructor branch.
		if (m_wall != null)
		{
			if (Extensions.shouldUpdate(m_wallColorEvaluator, force))
			{
				Color meshColor = m_wallColorEvaluator.evaluate(time);
				m_wall.setColor(meshColor);
				m_wall.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(meshColor));
			}

			if (Extensions.shouldUpdate(m_wallWireframeEvaluator, force))
			{
				m_wall.setWireframe(m_wallWireframeEvaluator.evaluate(time));
			}

			// m_wallDisplayConditions is never null here, because it is created in the same branch
			// as m_wall. It holds only time-varying values, so the forced pass leaves it alone.
			if (!force)
			{
				m_wallDisplayConditions.update(time);
			}
		}

		// m_surfaceUpdater is non-null here because the constructor creates it together with
		// m_surfaceMesh.
		if (m_surfaceMesh != null)
		{
			if (force)
			{
				m_surfaceUpdater.staticUpdate(m_surfaceMesh);
			}
			else
			{
				m_surfaceUpdater.update(time,  m_surfaceMesh);
			}

			// The surface triangles come from m_cartesian and are computed only in the forced
			// pass, after staticUpdate. Timed passes update the mesh's properties but never its
			// shape.
			if (force)
			{
				m_surfaceMesh.set(SurfacePolygonTriangulator.compute(m_centralBody, ArrayHelper.arrayAsList(m_cartesian)));
			}
		}
	}
}
