/*
 * Builds and keeps up to date the scene primitives that show a field of view projected onto a
 * central body: an optional volume solid, footprint outline lines and footprint interior surface
 * meshes. createEvaluators makes one Entry for each service provider that offers the projection
 * graphics service. The visualizer then forwards updateReferences, initialUpdate, update and clear
 * to every entry in list order. Each Entry evaluates the sensor projection and passes it, with the
 * observed location point, to a TriangulatedSensorProjection. It then copies the resulting
 * geometry into primitives that it adds to or takes out of the shared scene. Every primitive is
 * tagged with its Entry, which is how pick maps picked primitives back to service providers.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.celestial.CentralBody;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.HashSetHelper;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.discrete.SurfaceTriangulatorResult;
import agi.foundation.geometry.discrete.WindingOrder;
import agi.foundation.geometry.shapes.SensorProjection;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PolylinePrimitive;
import agi.foundation.graphics.PolylineType;
import agi.foundation.graphics.Primitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.graphics.SurfaceMeshPrimitive;
import agi.foundation.graphics.advanced.BoundingSphere;
import agi.foundation.graphics.advanced.TriangulatedSensorProjection;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.ConstantGraphicsParameter;
import agi.foundation.platforms.FieldOfViewCentralBodyProjectionGraphicsExtension;
import agi.foundation.platforms.IFieldOfViewProjectionService;
import agi.foundation.platforms.SensorProjectionEvaluator;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class FieldOfViewCentralBodyProjectionVisualizer extends ServiceProviderVisualizer {
    /**
     * Holds all per-provider state: the evaluators made in one group, the styling updaters, the
     * primitives, and flags recording which primitives are currently in the scene's collection.
     */
    private static class Entry implements IDisposable {
        @Nonnull
        private CentralBody m_centralBody;
        @Nonnull
        private IServiceProvider m_serviceProvider;
        @Nullable
        private PolylinePrimitive m_lines;
        @Nullable
        private DisplayParametersHelper m_displayHelper;
        @Nullable
        private SolidPrimitive m_solid;
        @Nullable
        private SolidUpdater m_solidUpdater;
        @Nullable
        private SurfaceUpdater m_surfaceUpdater;
        @Nonnull
        private TriangulatedSensorProjection m_triangulatedProjection;

        /**
         * True only while m_lines is in the scene; it is set on the first add in update and
         * cleared in removePrimitives, so the lines are never added or removed twice.
         */
        private boolean m_linesAdded;
        /**
         * Tracks m_solid the same way m_linesAdded tracks the lines; the constant-projection path
         * also reads it to detect that removePrimitives has run.
         */
        private boolean m_solidAdded = false;
        /**
         * Holds the last evaluated value: a constant evaluator sets it only in the initial pass,
         * and a time-varying one sets it on every regular update.
         */
        private int m_approximateSamplesPerBoundary;
        private boolean m_displayRangeCap;

        @Nonnull
        private PointEvaluator m_pointEvaluator;
        @Nonnull
        private Evaluator<Integer> m_approximateSamplesPerBoundaryEvaluator;
        @Nonnull
        private Evaluator<Boolean> m_displayRangeCapEvaluator;
        @Nullable
        private Evaluator<Boolean> m_displayOutlineEvaluator;
        @Nullable
        private Evaluator<Color> m_colorEvaluator;
        @Nullable
        private Evaluator<Color> m_outlineColorEvaluator;
        @Nullable
        private Evaluator<Float> m_outlineWidthEvaluator;
        @Nullable
        private Evaluator<Float> m_widthEvaluator;
        @Nonnull
        private SensorProjectionEvaluator m_sensorEvaluator;

        /**
         * Null until the first triangulation with an interior configured, and again after
         * removePrimitives; otherwise it holds one mesh per triangulated surface region.
         */
        private SurfaceMeshPrimitive[] m_meshes;

        /**
         * Builds every evaluator in the given group, substituting constants for a null sample
         * count (the extension's default) or a null end-cap flag (false). The solid and lines are
         * created here but added to the scene only once a projection has been evaluated; meshes
         * are created later, one for each region.
         */
        public Entry(@Nonnull Point locationPoint, @Nonnull IFieldOfViewProjectionService projectionService, @Nonnull IFieldOfViewCentralBodyProjectionGraphicsService graphicsService, @Nonnull IServiceProvider serviceProvider, @Nonnull EvaluatorGroup group) {
            m_linesAdded = false;
            m_centralBody = graphicsService.getCentralBody();
            // The location point is observed in the central body's fixed frame, the same frame set
            // on every primitive, so the projection origin and the vertices share one frame.
            m_pointEvaluator = GeometryTransformer.observePoint(locationPoint, m_centralBody.getFixedFrame(), group);
            this.m_serviceProvider = serviceProvider;

            m_triangulatedProjection = new TriangulatedSensorProjection();

            GraphicsParameter<Integer> approximateSamplesPerBoundary = graphicsService.getApproximateSamplesPerBoundary();
            m_approximateSamplesPerBoundaryEvaluator = (approximateSamplesPerBoundary != null ? approximateSamplesPerBoundary : new ConstantGraphicsParameter<Integer>(FieldOfViewCentralBodyProjectionGraphicsExtension.DefaultApproximateSamplesPerBoundary)).getEvaluator(group);
            GraphicsParameter<Boolean> displayRangeCap = graphicsService.getDisplayEndCap();
            m_displayRangeCapEvaluator = (displayRangeCap != null ? displayRangeCap : new ConstantGraphicsParameter<Boolean>(false)).getEvaluator(group);

            m_sensorEvaluator = projectionService.getSensorProjectionEvaluator(m_centralBody, graphicsService.getProjectionOptions(), group);

            // The hint follows the projection: a time-varying projection resets the solid and
            // lines on every update, so FREQUENT is used; otherwise they are set rarely. Meshes
            // always use FREQUENT.
            SetHint hint = m_sensorEvaluator.getIsTimeVarying() ? SetHint.FREQUENT : SetHint.INFREQUENT;

            // Create geometries
            if (graphicsService.getVolume() != null) {
                m_solidUpdater = new SolidUpdater(graphicsService.getVolume(), group);
                SolidPrimitive solid = new SolidPrimitive(hint);
                solid.setReferenceFrame(m_centralBody.getFixedFrame());
                solid.setTag(this);
                m_solid = solid;
                // Constant styling is applied once here; update applies the time-varying styling
                // on regular passes only.
                m_solidUpdater.staticUpdate(m_solid);
            }
            if (graphicsService.getFootprintOutline() != null) {
                m_colorEvaluator = Extensions.getEvaluator(graphicsService.getFootprintOutline().getColor(), group);
                m_displayOutlineEvaluator = Extensions.getEvaluator(graphicsService.getFootprintOutline().getDisplayOutline(), group);
                m_outlineColorEvaluator = Extensions.getEvaluator(graphicsService.getFootprintOutline().getOutlineColor(), group);
                m_outlineWidthEvaluator = Extensions.getEvaluator(graphicsService.getFootprintOutline().getOutlineWidth(), group);
                m_widthEvaluator = Extensions.getEvaluator(graphicsService.getFootprintOutline().getWidth(), group);
                // The helper's display condition is attached to the lines below, and its
                // time-varying part is refreshed at the end of each regular update.
                m_displayHelper = new DisplayParametersHelper(graphicsService.getFootprintOutline().getDisplayParameters(), group, DisplayConditionType.COMPOSITE);

                PolylinePrimitive lines = new PolylinePrimitive(PolylineType.LINES, hint);
                lines.setTag(this);
                lines.setReferenceFrame(m_centralBody.getFixedFrame());
                lines.setDisplayCondition(m_displayHelper.getDisplayCondition());
                m_lines = lines;
            }
            if (graphicsService.getFootprintInterior() != null) {
                m_surfaceUpdater = new SurfaceUpdater(graphicsService.getFootprintInterior(), group);
            }
        }

        /**
         * Takes the primitives out of the scene first, which also closes and drops any meshes. It
         * then closes the evaluators and updaters, and finally the solid and lines that
         * removePrimitives keeps.
         */
        public final void dispose() {
            removePrimitives();

            if (m_displayOutlineEvaluator != null) {
                m_displayOutlineEvaluator.close();
            }
            if (m_colorEvaluator != null) {
                m_colorEvaluator.close();
            }
            if (m_outlineColorEvaluator != null) {
                m_outlineColorEvaluator.close();
            }
            if (m_outlineWidthEvaluator != null) {
                m_outlineWidthEvaluator.close();
            }
            if (m_displayHelper != null) {
                m_displayHelper.close();
            }
            if (m_widthEvaluator != null) {
                m_widthEvaluator.close();
            }

            m_pointEvaluator.close();
            m_sensorEvaluator.close();

            if (m_solidUpdater != null) {
                m_solidUpdater.close();
            }
            if (m_surfaceUpdater != null) {
                m_surfaceUpdater.close();
            }
            if (m_lines != null) {
                m_lines.close();
            }
            if (m_solid != null) {
                m_solid.close();
            }
        }

        public final IServiceProvider getServiceProvider() {
            return m_serviceProvider;
        }

        public final void initialUpdate() {
            // The initial pass evaluates only evaluators that do not vary in time, so the J2000
            // date it passes gives them the same value as any other date.
            update(TimeConstants.J2000, true);
        }

        public final void update(@Nonnull JulianDate date) {
            update(date, false);
        }

        private void update(@Nonnull JulianDate date, boolean initialUpdate) {
            // Acts as an exclusive-or. The initial pass reads only constant evaluators, and
            // regular passes read only time-varying ones. For example, a constant sample count of
            // 100 is read once at initialUpdate and then kept in the field, while a time-varying
            // one is read on each update(date).
            if ((m_approximateSamplesPerBoundaryEvaluator.getIsTimeVarying() && !initialUpdate) || (!m_approximateSamplesPerBoundaryEvaluator.getIsTimeVarying() && initialUpdate)) {
                m_approximateSamplesPerBoundary = m_approximateSamplesPerBoundaryEvaluator.evaluate(date);
            }
            if ((m_displayRangeCapEvaluator.getIsTimeVarying() && !initialUpdate) || (!m_displayRangeCapEvaluator.getIsTimeVarying() && initialUpdate)) {
                m_displayRangeCap = m_displayRangeCapEvaluator.evaluate(date);
            }

            SensorProjection projection = null;
            // An unavailable date takes everything out of the scene on a regular pass, but
            // availability is not checked in the initial pass.
            if (!m_sensorEvaluator.isAvailable(date) && !initialUpdate) {
                removePrimitives();
            } else {
                // A projection that does not vary in time is evaluated in the initial update, and
                // again once an unavailable date has taken every primitive out of the scene.
                if ((m_sensorEvaluator.getIsTimeVarying() && !initialUpdate) || (!m_sensorEvaluator.getIsTimeVarying() && (initialUpdate || !m_solidAdded && !m_linesAdded && m_meshes == null))) {
                    // The projection stays null on passes that do not evaluate it; the blocks
                    // below use that null to skip replacing geometry while still restyling.
                    projection = m_sensorEvaluator.evaluate(date);
                    // An empty projection, with neither surface nor space boundaries, takes all
                    // primitives out and returns before any restyling. In the initial pass it
                    // falls through and is triangulated anyway.
                    if (projection.getSurfaceBoundaries().size() == 0 && projection.getSpaceBoundaries().size() == 0 && !initialUpdate) {
                        removePrimitives();
                        return;
                    }

                    Cartesian point = m_pointEvaluator.evaluate(date);
                    // Recomputes the triangulation from the new projection, using the sensor
                    // origin in the fixed frame and the sample count and end-cap flag read earlier
                    // on this same pass.
                    m_triangulatedProjection.updateFromNewProjection(m_centralBody, point, projection, m_approximateSamplesPerBoundary, m_displayRangeCap);
                }

                // The solid is restyled on every regular pass (its constant styling was applied
                // when it was built), but its geometry is replaced only when a projection was
                // evaluated on this pass.
                if (m_solid != null && m_solidUpdater != null) {
                    if (!initialUpdate) {
                        m_solidUpdater.update(date, m_solid);
                    }
                    if (projection != null) {
                        // The solid is first added when geometry is available, and added again
                        // after an unavailable or empty date has removed it.
                        if (!m_solidAdded) {
                            SceneManager.getPrimitives().add(m_solid);
                            m_solidAdded = true;
                        }
                        // Supplies positions, normals, triangle indices and outline indices with
                        // counter-clockwise winding, bounded by a sphere centred on the sensor
                        // origin whose radius is the projection's maximum radius.
                        m_solid.set(ArrayHelper.arrayAsList(m_triangulatedProjection.getMeshVertexPositions()), ArrayHelper.arrayAsList(m_triangulatedProjection.getMeshVertexNormals()), ArrayHelper.arrayAsList(m_triangulatedProjection.getMeshVertexIndices()), ArrayHelper.arrayAsList(m_triangulatedProjection.getMeshOutlineIndices()), WindingOrder.COUNTER_CLOCKWISE, new BoundingSphere(m_triangulatedProjection.getSensorOrigin(), m_triangulatedProjection.getMaximumRadius()), false);
                    }
                }

                if (m_surfaceUpdater != null && projection != null) {
                    // Yields one triangulation result for each surface region; its size decides
                    // how many meshes are kept.
                    BaseCollection<SurfaceTriangulatorResult> results = m_triangulatedProjection.triangulateSurfaceRegions();
                    if (m_meshes == null) {
                        // The first triangulation gives an array of empty slots sized to the
                        // region count; the loop below fills each one.
                        m_meshes = new SurfaceMeshPrimitive[results.size()];
                    } else if (results.size() != m_meshes.length) {
                        // When the region count shrinks, meshes past the new count are taken out
                        // of the scene and closed before the resize discards them. For example,
                        // with 3 meshes and 2 results, index 2 is removed. With 2 meshes and 4
                        // results the loop does nothing, and the new slots are filled below.
                        for (int i = results.size(); i < m_meshes.length; ++i) {
                            if (m_meshes[i] != null) {
                                SceneManager.getPrimitives().remove(m_meshes[i]);
                                m_meshes[i].close();
                            }
                        }

                        SurfaceMeshPrimitive[][] meshesHolder = {m_meshes};
                        // The wrapper array lets resize hand back the resized array in meshesHolder[0].
                        ArrayHelper.resize(meshesHolder, results.size());
                        m_meshes = meshesHolder[0];
                    }

                    int i = 0;
                    // Results are matched to meshes by position, so the region at index i always
                    // updates m_meshes[i].
                    for (SurfaceTriangulatorResult result : results) {
                        SurfaceMeshPrimitive curMesh = m_meshes[i];
                        if (curMesh == null) {
                            // A new mesh is added to the scene and given its constant styling
                            // once; later passes only set its geometry and time-varying styling.
                            curMesh = new SurfaceMeshPrimitive(SetHint.FREQUENT);
                            curMesh.setReferenceFrame(m_centralBody.getFixedFrame());
                            curMesh.setTag(this);
                            m_meshes[i] = curMesh;
                            SceneManager.getPrimitives().add(curMesh);
                            m_surfaceUpdater.staticUpdate(curMesh);
                        }

                        curMesh.set(result);

                        ++i;
                    }
                }
                // The meshes are restyled on every regular pass, whether or not a projection was
                // evaluated, so a time-varying interior follows the date like the solid and lines.
                if (m_meshes != null && !initialUpdate) {
                    // m_surfaceUpdater is non-null here because meshes are only ever created
                    // inside the block guarded by it.
                    for (SurfaceMeshPrimitive mesh : m_meshes) {
                        m_surfaceUpdater.update(date, mesh);
                    }
                }
                if (m_lines != null) {
                    if (projection != null) {
                        // The outline geometry is the projection's surface boundary lines; it is
                        // set before the first add, so the lines never enter the scene empty.
                        m_lines.set(ArrayHelper.arrayAsList(m_triangulatedProjection.computeSurfaceBoundaryLines()));
                        if (!m_linesAdded) {
                            SceneManager.getPrimitives().add(m_lines);
                            m_linesAdded = true;
                        }
                    }
                    if (Extensions.shouldUpdate(m_colorEvaluator, initialUpdate)) {
                        m_lines.setColor(m_colorEvaluator.evaluate(date));
                    }

                    if (Extensions.shouldUpdate(m_displayOutlineEvaluator, initialUpdate)) {
                        m_lines.setDisplayOutline(m_displayOutlineEvaluator.evaluate(date));
                    }

                    if (Extensions.shouldUpdate(m_outlineColorEvaluator, initialUpdate)) {
                        m_lines.setOutlineColor(m_outlineColorEvaluator.evaluate(date));
                    }

                    if (Extensions.shouldUpdate(m_outlineWidthEvaluator, initialUpdate)) {
                        m_lines.setOutlineWidth(m_outlineWidthEvaluator.evaluate(date));
                    }

                    if (Extensions.shouldUpdate(m_widthEvaluator, initialUpdate)) {
                        m_lines.setWidth(m_widthEvaluator.evaluate(date));
                    }
                    // m_displayHelper is always created together with m_lines, so it is non-null
                    // here. It applied its constant values when built.
                    if (!initialUpdate) {
                        m_displayHelper.update(date);
                    }
                }
            }
        }

        /**
         * Swaps each evaluator and updater for the group's current reference; nullable evaluators
         * are passed as they are, and the three helpers are guarded because they may not exist.
         */
        public final void updateReferences(@Nonnull EvaluatorGroup group) {
            m_pointEvaluator = group.updateReference(m_pointEvaluator);
            m_sensorEvaluator = group.updateReference(m_sensorEvaluator);
            m_displayOutlineEvaluator = group.updateReference(m_displayOutlineEvaluator);
            m_colorEvaluator = group.updateReference(m_colorEvaluator);
            m_outlineColorEvaluator = group.updateReference(m_outlineColorEvaluator);
            m_outlineWidthEvaluator = group.updateReference(m_outlineWidthEvaluator);
            m_widthEvaluator = group.updateReference(m_widthEvaluator);

            if (m_displayHelper != null) {
                m_displayHelper.updateReferences(group);
            }
            if (m_solidUpdater != null) {
                m_solidUpdater.updateReferences(group);
            }
            if (m_surfaceUpdater != null) {
                m_surfaceUpdater.updateReferences(group);
            }
        }

        /**
         * Primitives are taken out of the scene. The solid and the lines are kept for re-adding,
         * while the meshes are closed and dropped.
         */
        private void removePrimitives() {
            // Guarded by the flags, so calling this twice or before anything was added leaves the
            // scene collection untouched.
            if (m_solidAdded) {
                SceneManager.getPrimitives().remove(m_solid);
                m_solidAdded = false;
            }
            if (m_linesAdded) {
                SceneManager.getPrimitives().remove(m_lines);
                m_linesAdded = false;
            }
            if (m_meshes != null) {
                for (SurfaceMeshPrimitive mesh : m_meshes) {
                    SceneManager.getPrimitives().remove(mesh);
                    mesh.close();
                }
                // Setting the field to null both lets a new triangulation build fresh meshes and
                // signals a constant projection to be evaluated again.
                m_meshes = null;
            }
        }
    }

    /**
     * Entries in the order their providers were given; rebuilt from scratch by each
     * createEvaluators call.
     */
    private ArrayList<Entry> m_entries = new ArrayList<Entry>();

    /**
     * Creates a new instance.
     */
    public FieldOfViewCentralBodyProjectionVisualizer() {
    }

    @Override
    protected void dispose(boolean disposing) {
        // Only an explicit dispose closes the entries; with disposing false nothing is touched.
        if (disposing) {
            clear();
        }
    }

    @Override
    public void createEvaluators(Iterable<? extends IServiceProvider> serviceProviders, EvaluatorGroup group) {
        // Closes any earlier entries first, so a repeated call replaces rather than duplicates the
        // scene primitives.
        clear();
        for (IServiceProvider object : serviceProviders) {
            // A null result means the provider lacks this graphics service and is skipped; the
            // projection and location services below are fetched with the default lookup.
            final IFieldOfViewCentralBodyProjectionGraphicsService graphicsService = ServiceHelper.getService(new TypeLiteral<IFieldOfViewCentralBodyProjectionGraphicsService>() {}, object, false);
            if (graphicsService == null) {
                continue;
            }

            IFieldOfViewProjectionService projectionService = ServiceHelper.getService(new TypeLiteral<IFieldOfViewProjectionService>() {}, object);
            Point locationPoint = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {}, object).getLocationPoint();

            // Both values are checked before the Entry is built, because its constructor
            // dereferences the central body and observes the location point.
            PropertyInvalidException.validateNonNull(graphicsService.getCentralBody(), "CentralBody");
            PropertyInvalidException.validateNonNull(locationPoint, "LocationPoint");

            m_entries.add(new Entry(locationPoint, projectionService, graphicsService, object, group));
        }
    }

    @Override
    public void updateReferences(EvaluatorGroup group) {
        for (Entry entry : m_entries) {
            entry.updateReferences(group);
        }
    }

    @Override
    public void initialUpdate() {
        for (Entry entry : m_entries) {
            entry.initialUpdate();
        }
    }

    @Override
    public void update(@Nonnull JulianDate date) {
        for (Entry entry : m_entries) {
            entry.update(date);
        }
    }

    @Override
    public Collection<IServiceProvider> pick(PickResult pickResult) {
        if (pickResult == null) {
            throw new ArgumentNullException("pickResult");
        }

        BaseCollection<Object> objects = pickResult.getObjects();
        Iterable<Primitive> primitives = IterableHelper.ofType(new TypeLiteral<Primitive>() {}, objects);

        Iterable<Object> tags = IterableHelper.select(primitives, new Func2<Primitive, Object>() {
            @Override
            public Object invoke(Primitive primitive) {
                return primitive.getTag();
            }
        });
        Iterable<Entry> entries = IterableHelper.ofType(new TypeLiteral<Entry>() {}, tags);
        Iterable<IServiceProvider> results = IterableHelper.select(entries, new Func2<Entry, IServiceProvider>() {
            @Override
            public IServiceProvider invoke(Entry entry) {
                return entry.getServiceProvider();
            }
        });

        return HashSetHelper.create(results);
    }

    @Override
    public void clear() {
        for (Entry entry : m_entries) {
            entry.close();
        }

        // Entries have been closed above; emptying the list keeps later update calls from reaching
        // disposed primitives.
        m_entries.clear();
    }
}
