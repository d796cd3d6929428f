/*
 * Draws a 3D model for each service provider that offers model graphics, and keeps each model's
 * position, orientation, color, scale, articulations and visibility in step with the scene time.
 * createEvaluators builds one Entry per object, updateReferences swaps in the evaluator group's
 * references, and initialUpdate applies the time-invariant values once and subscribes to the scene
 * manager's rendering event. update only records the new time. The rendering handler then does the
 * per-frame work: it culls by availability and camera distance, loads models, and evaluates the
 * time-varying values. Per-scene frame transformations used for distance culling are cached in a
 * static map that is shared by all entries.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.EventHandler;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.HashSetHelper;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.compatibility.MapHelper;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.KinematicTransformation;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesEvaluator;
import agi.foundation.geometry.AxesInAxes;
import agi.foundation.geometry.GeometryTransformer;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.IOrientationAxesService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.ReferenceFrameEvaluator;
import agi.foundation.graphics.Camera;
import agi.foundation.graphics.ModelPrimitive;
import agi.foundation.graphics.ModelTransformation;
import agi.foundation.graphics.ModelUpAxis;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.RenderingEventArgs;
import agi.foundation.graphics.Scene;
import agi.foundation.graphics.SceneManager;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.Articulation;
import agi.foundation.platforms.ModelGraphics;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.awt.Color;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ModelVisualizer extends ServiceProviderVisualizer
{
    /**
     * The list starts empty and the camera position array starts at length zero; the first render
     * with scenes resizes the array to the scene count.
     */
    public ModelVisualizer()
    {
        m_entries = new ArrayList<Entry>();
        m_cameraPositions = new Cartesian[0];
    }

    @Override
    protected void dispose(boolean disposing)
    {
        // Primitives and the rendering subscription are released only on an explicit dispose, not
        // on the finalizer path.
        if (disposing)
            clear();
    }

    @Override
    public void createEvaluators(Iterable<? extends IServiceProvider> objects, EvaluatorGroup evaluatorGroup)
    {
        // Earlier entries are discarded first, so calling this again removes their primitives and
        // closes them before new ones are built.
        clear();

        for (final IServiceProvider obj : objects)
        {
            // Passing false makes a missing service come back as null, so objects without model
            // graphics are skipped; the location and orientation lookups below use the
            // two-argument form.
            IModelGraphicsService modelGraphicsService = ServiceHelper.getService(new TypeLiteral<IModelGraphicsService>() {},
                obj, false);
            if (modelGraphicsService == null)
                continue;

            ModelGraphics modelGraphics = modelGraphicsService.getModelGraphics();
            ILocationPointService locationPointService = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {}, obj);
            Point locationPoint = locationPointService.getLocationPoint();
            IOrientationAxesService orientationAxesService = ServiceHelper.getService(new TypeLiteral<IOrientationAxesService>() {}, obj);
            Axes orientationAxes = orientationAxesService.getOrientationAxes();

            // The validation runs before any evaluator is created, so a missing property is
            // reported under its name and no partial entry is added.
            PropertyInvalidException.validateNonNull(modelGraphics, "ModelGraphics");
            PropertyInvalidException.validateNonNull(locationPoint, "LocationPoint");
            PropertyInvalidException.validateNonNull(orientationAxes, "OrientationAxes");

            GraphicsParameter<URI> uri = modelGraphics.getUri();
            PropertyInvalidException.validateNonNull(uri, "ModelGraphics.Uri");

            // The point is observed in its first frame, and the frame of the first defined
            // interval becomes the frame in which the primitive's position is expressed.
            PointEvaluator pointEvaluator = Extensions.observePointInFirstFrame(locationPoint, evaluatorGroup);
            ReferenceFrame referenceFrame = pointEvaluator.getDefinedInIntervals().get(0).getData();
            // The orientation is measured against that frame's axes, so position and orientation
            // given to the primitive share one frame.
            AxesEvaluator axesEvaluator = new AxesInAxes(referenceFrame.getAxes(), orientationAxes).getEvaluator(evaluatorGroup);
            Evaluator<URI> uriEvaluator = uri.getEvaluator(evaluatorGroup);

            DisplayParametersHelper displayConditionHelper = new DisplayParametersHelper(modelGraphics.getDisplayParameters(), evaluatorGroup,
                DisplayConditionType.COMPOSITE);

            ModelPrimitive modelPrimitive = new ModelPrimitive();
            modelPrimitive.setReferenceFrame(referenceFrame);
            // The tag holds the originating service provider, which is what pick reads back for a
            // picked primitive.
            modelPrimitive.setTag(obj);

            Entry entry = new Entry(
                /* PointEvaluator */
                pointEvaluator,
                /* ReferenceFrame */
                referenceFrame,
                /* AxesEvaluator */
                axesEvaluator,
                /* UriEvaluator */
                uriEvaluator,
                /* DisplayHelper */
                displayConditionHelper,
                /* Primitive */
                modelPrimitive
            );

            // These three parameters are optional and their evaluators may be null; every later
            // use checks for null first.
            entry.ColorEvaluator = Extensions.getEvaluator(modelGraphics.getColor(), evaluatorGroup);
            entry.ScaleEvaluator = Extensions.getEvaluator(modelGraphics.getScale(), evaluatorGroup);
            entry.UpAxisEvaluator = Extensions.getEvaluator(modelGraphics.getUpAxis(), evaluatorGroup);

            // An entry counts as static only when position, orientation, URI and every optional
            // evaluator that is present are constant in time; articulations and display parameters
            // are not part of this test. Before the first update, the rendering handler processes
            // only static entries.
            entry.IsStatic = !entry.PointEvaluator.getIsTimeVarying() && !entry.AxesEvaluator.getIsTimeVarying() &&
                !entry.UriEvaluator.getIsTimeVarying() && (entry.ColorEvaluator == null || !entry.ColorEvaluator
                .getIsTimeVarying()) && (entry.ScaleEvaluator == null || !entry.ScaleEvaluator.getIsTimeVarying()) &&
                (entry.UpAxisEvaluator == null || !entry.UpAxisEvaluator.getIsTimeVarying());

            // Each articulation is validated and stored with its name, transformation and optional
            // URI; it is applied to the primitive only after a model has been loaded.
            for (Articulation articulation : modelGraphics.getArticulations())
            {
                GraphicsParameter<Double> value = articulation.getValue();

                PropertyInvalidException.validateNonNull(value, "Articulation.Value");

                Evaluator<Double> articulationEvaluator = value.getEvaluator(evaluatorGroup);

                EntryArticulation entryArticulation = new EntryArticulation(articulationEvaluator);
                entryArticulation.Name = articulation.getName();
                entryArticulation.Transformation = articulation.getTransformation();
                entryArticulation.Uri = articulation.getUri();

                entry.AllArticulations.add(entryArticulation);
            }

            m_entries.add(entry);
        }
    }

    @Override
    public void updateReferences(EvaluatorGroup evaluatorGroup)
    {
        // Every evaluator held by an entry, including the articulation values and the display
        // helper's evaluators, is replaced with the group's current reference so that later
        // evaluations use the same instances as the rest of the group.
        for (Entry entry : m_entries)
        {
            for (EntryArticulation articulation : entry.AllArticulations)
            {
                articulation.ValueEvaluator = evaluatorGroup.updateReference(articulation.ValueEvaluator);
            }

            entry.AxesEvaluator = evaluatorGroup.updateReference(entry.AxesEvaluator);
            entry.ColorEvaluator = evaluatorGroup.updateReference(entry.ColorEvaluator);
            entry.DisplayHelper.updateReferences(evaluatorGroup);
            entry.PointEvaluator = evaluatorGroup.updateReference(entry.PointEvaluator);
            entry.ScaleEvaluator = evaluatorGroup.updateReference(entry.ScaleEvaluator);
            entry.UpAxisEvaluator = evaluatorGroup.updateReference(entry.UpAxisEvaluator);
            entry.UriEvaluator = evaluatorGroup.updateReference(entry.UriEvaluator);
        }
    }

    @Override
    public void initialUpdate()
    {
        for (Entry entry : m_entries)
        {
            // Constant values are applied once here, evaluated at J2000 since any time yields the
            // same result; time-varying values are set by the rendering handler.
            if (!entry.AxesEvaluator.getIsTimeVarying())
            {
                entry.Primitive.setOrientation(entry.AxesEvaluator.evaluate(TimeConstants.J2000));
            }
            if (entry.ColorEvaluator != null && !entry.ColorEvaluator.getIsTimeVarying())
            {
                entry.Primitive.setColor(entry.ColorEvaluator.evaluate(TimeConstants.J2000));
            }

            entry.Primitive.setDisplayCondition(entry.DisplayHelper.getDisplayCondition());

            if (!entry.PointEvaluator.getIsTimeVarying())
            {
                // LastPosition is kept because distance culling reads it on every render, even
                // when the position is not re-evaluated.
                entry.LastPosition = entry.PointEvaluator.evaluate(TimeConstants.J2000);
                entry.Primitive.setPosition(entry.LastPosition);
            }

            if (entry.ScaleEvaluator != null && !entry.ScaleEvaluator.getIsTimeVarying())
            {
                entry.Primitive.setScale(entry.ScaleEvaluator.evaluate(TimeConstants.J2000));
            }
        }

        // The flag tells clear that a rendering handler has been registered and must be removed.
        m_subscribed = true;

        SceneManager.addRendering(new EventHandler<RenderingEventArgs>(this,
                "onSceneManagerRendering",
                new Class[]{Object.class, RenderingEventArgs.class})
        {
            @Override
            public void invoke(Object sender, RenderingEventArgs e)
            {
                onSceneManagerRendering(sender, e);
            }
        });

        // Until update is called, only static entries are drawn. m_timeChanged forces the first
        // render to evaluate the time-dependent values at the scene manager's current time.
        m_staticOnly = true;
        m_timeChanged = true;
        m_time = SceneManager.getTime();
    }

    @Override
    public void update(@Nonnull JulianDate time)
    {
        // No evaluation happens here; the rendering handler picks up the stored time on its next
        // call, and clearing m_staticOnly lets time-varying entries take part from then on.
        m_staticOnly = false;
        m_timeChanged = true;
        this.m_time = time;
    }

    @Override
    public void clear()
    {
        // The handler is removed only when one was added, so clear can run repeatedly, including
        // from createEvaluators and dispose.
        if (m_subscribed)
        {
            m_subscribed = false;
            SceneManager.removeRendering(new EventHandler<RenderingEventArgs>(this,
                    "onSceneManagerRendering",
                    new Class[]{Object.class, RenderingEventArgs.class})
            {
                @Override
                public void invoke(Object sender, RenderingEventArgs e)
                {
                    onSceneManagerRendering(sender, e);
                }
            });    
        }

        // A count of -1 never equals a real scene count, so the next render resets the transformer
        // cache and resizes the camera position array.
        m_numberOfScenes = -1;
        m_timeChanged = false;
        m_staticOnly = true;
        // Transformers is static, so this empties the cache shared by every entry of every
        // ModelVisualizer instance; it is rebuilt lazily by mightBeVisible.
        Entry.Transformers.clear();

        for (Entry entry : m_entries)
        {
            // Only primitives currently in the scene are removed. Every primitive and every
            // transformation of a time-varying articulation is closed, and the entry list is
            // emptied.
            if (entry.PrimitiveAdded)
                SceneManager.getPrimitives().remove(entry.Primitive);

            if (entry.CurrentArticulations != null)
            {
                for (Map.Entry<ModelTransformation, Evaluator<Double>> pair : entry.CurrentArticulations.entrySet())
                {
                    pair.getKey().close();
                }
            }

            entry.Primitive.close();
        }
        m_entries.clear();
    }

    @Override
    public Collection<IServiceProvider> pick(final PickResult pickResult)
    {
        if (pickResult == null)
            throw new ArgumentNullException("pickResult");

        // Each picked object maps to the service providers of the entries whose primitive it is.
        // The hash set removes duplicates, and objects that are not one of these primitives
        // contribute nothing.
        return HashSetHelper.create(IterableHelper.selectMany(pickResult.getObjects(),
            new Func2<Object, Iterable<IServiceProvider>>()
            {
                @Override
                public Iterable<IServiceProvider> invoke(Object pickedObject)
                {
                    return getServiceProvidersForPickedObject(pickedObject);
                }
            }));
    }

    @Nonnull
    private final Iterable<IServiceProvider> getServiceProvidersForPickedObject(final Object picked)
    {
        // Matching uses reference identity against each entry's primitive, and the tag is kept
        // only if it is an IServiceProvider.
        return IterableHelper.ofType(new TypeLiteral<IServiceProvider>() {}, IterableHelper.select(
            IterableHelper.where(IterableHelper.select(m_entries, new Func2<Entry, ModelPrimitive>()
                {
                    @Override
                    public ModelPrimitive invoke(Entry entry)
                    {
                        return entry.Primitive;
                    }
                }), new Func2<ModelPrimitive, Boolean>()
                {
                    @Override
                    public Boolean invoke(ModelPrimitive entryPrimitive)
                    {
                        return picked == entryPrimitive;
                    }
                }), new Func2<ModelPrimitive, Object>()
            {
                @Override
                public Object invoke(ModelPrimitive entryPrimitive)
                {
                    return entryPrimitive.getTag();
                }
            }));
    }

    private final void onSceneManagerRendering(Object sender, RenderingEventArgs e)
    {
        List<Scene> scenes = SceneManager.getScenes();
        int scenesCount = scenes.size();

        if (scenesCount == 0)
        {
            // Even though we don't do anything, we also don't need anything in the cache
            // since it is all scene specific.  The set of transformers will be recreated
            // when the scene count comes back.
            Entry.Transformers.clear();
            return;
        }

        // When the number of scenes changes, cached transformations may belong to scenes that no
        // longer exist, so the cache is dropped. The array is resized through a one-element
        // holder, for example from length 1 to 2 when a second scene appears.
        if (scenesCount != m_numberOfScenes)
        {
            m_numberOfScenes = scenesCount;
            Entry.Transformers.clear();

            Cartesian[][] cameraPositionsHolder = new Cartesian[][]{m_cameraPositions};
            ArrayHelper.resize(cameraPositionsHolder, m_numberOfScenes);
            m_cameraPositions = cameraPositionsHolder[0];
        }

        // Invalidate cached transformations whose camera position reference frame has changed.
        for (Iterator<Map.Entry<ReferenceFrame, Map<Scene, EvaluatorCache>>> iterator = Entry.Transformers
            .entrySet().iterator(); iterator.hasNext();)
        {
            // A cache entry whose camera now uses a different position frame is marked stale by
            // nulling its frame; mightBeVisible then rebuilds its evaluator and transformation.
            for (Map.Entry<Scene, EvaluatorCache> pair : iterator.next().getValue().entrySet())
            {
                EvaluatorCache cache = pair.getValue();
                if (cache.CameraPositionReferenceFrame != null &&
                    !cache.CameraPositionReferenceFrame.isSameDefinition(cache.Camera.getPositionReferenceFrame()))
                {
                    cache.CameraPositionReferenceFrame = null;
                }
            }
        }

        // Camera positions are stored in the same order as the scenes list, which is the order
        // mightBeVisible indexes them in.
        int iScene = 0;
        for (Scene scene : scenes)
        {
            m_cameraPositions[iScene++] = scene.getCamera().getPosition();
        }

        for (Entry entry : m_entries)
        {
            // Always update availability and position so we can cull the more expensive updates of complex graphics.
            if (!entry.PointEvaluator.isAvailable(m_time))
            {
                // An entry that is unavailable at the current time is removed from the scene but
                // kept, so it is added back once it becomes available again.
                if (entry.PrimitiveAdded)
                {
                    SceneManager.getPrimitives().remove(entry.Primitive);
                    entry.PrimitiveAdded = false;
                }
                continue;
            }

            // Before the first update, time-varying entries are skipped entirely and are neither
            // added nor removed.
            if (!entry.IsStatic && m_staticOnly)
            {
                continue;
            }

            // Always compute position if time changed since we will need it for distance culling.
            if (m_timeChanged && entry.PointEvaluator.getIsTimeVarying())
            {
                // The primitive's position and the cached LastPosition stay equal, so culling
                // measures distance to the drawn location.
                entry.LastPosition = entry.PointEvaluator.evaluate(m_time);
                entry.Primitive.setPosition(entry.LastPosition);
            }

            // The display helper is brought to the new time before culling, which reads its
            // distance bounds.
            if (m_timeChanged)
            {
                entry.DisplayHelper.update(m_time);
            }

            // Culling uses the position and distance bounds just brought up to date. An entry that
            // fails is removed from the scene without further evaluation.
            if (!entry.mightBeVisible(m_time, m_timeChanged, scenes, m_cameraPositions))
            {
                if (entry.PrimitiveAdded)
                {
                    SceneManager.getPrimitives().remove(entry.Primitive);
                    entry.PrimitiveAdded = false;
                }
                continue;
            }

            if (!entry.PrimitiveAdded)
            {
                SceneManager.getPrimitives().add(entry.Primitive);
                entry.PrimitiveAdded = true;
            }

            // A model is loaded the first time the entry is visible, and after that only when the
            // URI varies in time and the time has moved.
            if (!entry.ModelLoaded ||
                (entry.UriEvaluator.getIsTimeVarying() && (m_timeChanged)))
            {
                URI uri = entry.UriEvaluator.evaluate(m_time);

                // Reload only when a different URI instance is returned.
                if (entry.LastUri != uri)
                {
                    // The up axis is read only when a model is loaded, so a time-varying up axis
                    // takes effect only at the next reload.
                    if (entry.UpAxisEvaluator != null)
                    {
                        entry.Primitive.load(uri, entry.UpAxisEvaluator.evaluate(m_time));
                    }
                    else
                    {
                        entry.Primitive.load(uri);
                    }
                    entry.LastUri = uri;

                    // Articulations are rebuilt after every load because the transformations are
                    // looked up on the newly loaded model.
                    entry.loadCurrentArticulations();
                    entry.ModelLoaded = true;
                }
            }

            // Only time-varying values are evaluated here; constant orientation, color and scale
            // were set in initialUpdate, and constant articulations are set in
            // loadCurrentArticulations.
            if (m_timeChanged)
            {
                if (entry.AxesEvaluator.getIsTimeVarying())
                {
                    entry.Primitive.setOrientation(entry.AxesEvaluator.evaluate(m_time));
                }

                if (entry.CurrentArticulations != null)
                {
                    for (Map.Entry<ModelTransformation, Evaluator<Double>> pair : entry.CurrentArticulations.entrySet())
                    {
                        pair.getKey().setCurrentValue(pair.getValue().evaluate(m_time));
                    }
                }

                if ((entry.ColorEvaluator != null) && (entry.ColorEvaluator.getIsTimeVarying()))
                {
                    entry.Primitive.setColor(entry.ColorEvaluator.evaluate(m_time));
                }

                if ((entry.ScaleEvaluator != null) && (entry.ScaleEvaluator.getIsTimeVarying()))
                {
                    entry.Primitive.setScale(entry.ScaleEvaluator.evaluate(m_time));
                }
            }
        }
        // Resetting the flag lets later renders that have no new time skip position, display, URI
        // and articulation evaluation.
        m_timeChanged = false;
    }

    /**
     * Holds, for one scene, the transformation from that scene camera's position frame into an
     * entry's frame, together with the camera frame it was built for. A null
     * CameraPositionReferenceFrame marks the transformation as stale.
     */
    private static class EvaluatorCache
    {
        public EvaluatorCache(Camera camera, @Nonnull ReferenceFrameEvaluator evaluator)
        {
            Camera = camera;
            Evaluator = evaluator;
        }

        public final Camera Camera;
        public ReferenceFrame CameraPositionReferenceFrame;
        @Nonnull
        public ReferenceFrameEvaluator Evaluator;

        @Nonnull
        public KinematicTransformation Transformation = new KinematicTransformation();
    }

    /**
     * Articulation settings copied from the model graphics. A null Uri means the articulation
     * applies to whatever model is loaded.
     */
    private static class EntryArticulation
    {
        public EntryArticulation(@Nonnull Evaluator<Double> evaluator)
        {
            ValueEvaluator = evaluator;
        }
        public String Name;
        public String Transformation;
        public URI Uri;
        @Nonnull
        public Evaluator<Double> ValueEvaluator;
    }

    private static class Entry
    {
        /**
         * Cache keyed by an entry's reference frame and then by scene, so entries that share a
         * frame also share the per-scene transformations; it is static and therefore shared across
         * all instances.
         */
        @Nonnull
        public static final Map<ReferenceFrame, Map<Scene, EvaluatorCache>> Transformers = new LinkedHashMap<ReferenceFrame, Map<Scene, EvaluatorCache>>();

        public Entry(@Nonnull PointEvaluator pointEvaluator, @Nonnull ReferenceFrame referenceFrame,
                @Nonnull AxesEvaluator axesEvaluator, @Nonnull Evaluator<URI> uriEvaluator,
                @Nonnull DisplayParametersHelper displayHelper, @Nonnull ModelPrimitive primitive)
        {
            PointEvaluator = pointEvaluator;
            m_referenceFrame = referenceFrame;
            AxesEvaluator = axesEvaluator;
            UriEvaluator = uriEvaluator;
            DisplayHelper = displayHelper;
            Primitive = primitive;
            AllArticulations = new ArrayList<EntryArticulation>();
        }

        /**
         * Transformations from the previously loaded model are closed before the map is refilled.
         * Time-varying articulations are kept in the map for per-frame evaluation, and constant
         * ones are set once at J2000 and not kept.
         */
        public final void loadCurrentArticulations()
        {
            if (CurrentArticulations == null)
            {
                CurrentArticulations = new LinkedHashMap<ModelTransformation, Evaluator<Double>>();
            }
            else
            {
                for (Map.Entry<ModelTransformation, Evaluator<Double>> pair : CurrentArticulations.entrySet())
                {
                    pair.getKey().close();
                }
                CurrentArticulations.clear();
            }

            for (EntryArticulation articulation : AllArticulations)
            {
                // An articulation with no URI applies to every model. One with a URI applies only
                // when it equals the URI that was loaded.
                if (articulation.Uri == null || articulation.Uri.equals(LastUri))
                {
                    // The transformation is looked up by articulation name and then by
                    // transformation name on the primitive's currently loaded model.
                    ModelTransformation modelTransformation = Primitive.getArticulations()
                        .getByName(articulation.Name).getByName(articulation.Transformation);
                    if (articulation.ValueEvaluator.getIsTimeVarying())
                    {
                        MapHelper.add(CurrentArticulations, modelTransformation, articulation.ValueEvaluator);
                    }
                    else
                    {
                        modelTransformation.setCurrentValue(articulation.ValueEvaluator.evaluate(
                            TimeConstants.J2000));
                    }
                }
            }
        }

        /**
         * Returns true when there is no distance condition. Otherwise it returns true only if some
         * scene's camera lies within [minimum, maximum] distance of LastPosition. cameraPositions
         * must be indexed in the same order as scenes.
         */
        public final boolean mightBeVisible(@Nonnull JulianDate time, boolean timeChanged, Iterable<Scene> scenes,
                Cartesian[] cameraPositions)
        {
            // The result defaults to true, so an entry with no distance condition is never culled
            // here.
            boolean hasMaybeOneScene = true;

            if (DisplayHelper.getDistanceCondition() != null)
            {
                hasMaybeOneScene = false;

                @SuppressWarnings("unchecked")
                Map<Scene, EvaluatorCache>[] mapHolder = new Map[]{null};
                // The lookup result comes back through a one-element holder array; a frame seen
                // for the first time gets a fresh per-scene map.
                boolean mapFound = MapHelper.tryGetValue(Transformers, m_referenceFrame, mapHolder);
                Map<Scene, EvaluatorCache> map = mapHolder[0];

                if (!mapFound)
                {
                    map = new LinkedHashMap<Scene, EvaluatorCache>();
                    MapHelper.add(Transformers, m_referenceFrame, map);
                }

                int iScene = 0;
                for (Scene scene : scenes)
                {
                    ReferenceFrame cameraPositionReferenceFrame = scene.getCamera().getPositionReferenceFrame();

                    // The frame transformation is requested for every scene on every call, but it
                    // is stored only when the cache entry is new or stale.
                    ReferenceFrameEvaluator evaluator = GeometryTransformer.getReferenceFrameTransformation(
                        cameraPositionReferenceFrame, m_referenceFrame);

                    EvaluatorCache[] cacheHolder = {null};
                    boolean cacheFound = MapHelper.tryGetValue(map, scene, cacheHolder);
                    EvaluatorCache frameTransformer = cacheHolder[0];

                    // There are three cases: a new scene gets a fresh cache entry, a stale entry
                    // takes the new evaluator and is re-evaluated, and a current entry is
                    // re-evaluated only when time moved and its transformation varies in time.
                    if (!cacheFound)
                    {
                        frameTransformer = new EvaluatorCache(scene.getCamera(), evaluator);
                        frameTransformer.CameraPositionReferenceFrame = cameraPositionReferenceFrame;
                        frameTransformer.Transformation = frameTransformer.Evaluator.evaluate(time);
                        MapHelper.add(map, scene, frameTransformer);
                    }
                    else if (frameTransformer.CameraPositionReferenceFrame == null)
                    {
                        frameTransformer.CameraPositionReferenceFrame = cameraPositionReferenceFrame;
                        frameTransformer.Evaluator = evaluator;
                        frameTransformer.Transformation = frameTransformer.Evaluator.evaluate(time);
                    }
                    else if (timeChanged && frameTransformer.Evaluator.getIsTimeVarying())
                    {
                        frameTransformer.Transformation = frameTransformer.Evaluator.evaluate(time);
                    }

                    // Cull by distance.
                    double distance = Cartesian.subtract(LastPosition,
                        frameTransformer.Transformation.transform(cameraPositions[iScene++])).getMagnitude();

                    // Both bounds are inclusive. For example, with a minimum of 0 and a maximum of
                    // 1000, a distance of 1000 passes and 1000.5 fails; the loop stops at the
                    // first scene that passes.
                    if (distance >= DisplayHelper.getDistanceCondition().getMinimumDistance() &&
                        distance <= DisplayHelper.getDistanceCondition().getMaximumDistance())
                    {
                        hasMaybeOneScene = true;
                        break;
                    }
                }
            }
            return hasMaybeOneScene;
        }

        @Nonnull
        public final DisplayParametersHelper DisplayHelper;
        @Nonnull
        public final ModelPrimitive Primitive;
        @Nonnull
        private ReferenceFrame m_referenceFrame;
        @Nonnull
        public PointEvaluator PointEvaluator;
        @Nonnull
        public AxesEvaluator AxesEvaluator;
        @Nonnull
        public Evaluator<URI> UriEvaluator;
        /**
         * Tracks whether the primitive is currently in the scene manager's primitive collection,
         * so that add and remove are never repeated.
         */
        public boolean PrimitiveAdded;
        /**
         * The map is null until the first model load and then holds only the time-varying
         * articulations of the loaded model.
         */
        public Map<ModelTransformation, Evaluator<Double>> CurrentArticulations;
        @Nullable
        public Evaluator<Color> ColorEvaluator;
        @Nullable
        public Evaluator<Double> ScaleEvaluator;
        @Nullable
        public Evaluator<ModelUpAxis> UpAxisEvaluator;
        @Nonnull
        public final ArrayList<EntryArticulation> AllArticulations;

        /**
         * LastUri is compared by reference against each newly evaluated URI, and ModelLoaded stays
         * false until the first load.
         */
        public URI LastUri;
        public boolean ModelLoaded;
        @Nonnull
        public Cartesian LastPosition = new Cartesian();
        public boolean IsStatic;
    }

    @Nonnull
    private ArrayList<Entry> m_entries;
    @Nonnull
    private JulianDate m_time = new JulianDate();
    /**
     * When true, the rendering handler ignores entries that are not static; it stays true until
     * the first update call.
     */
    private boolean m_staticOnly;
    private boolean m_subscribed;
    private boolean m_timeChanged;
    /**
     * The scene count at the last resize; -1 after clear forces a resize on the next render.
     */
    private int m_numberOfScenes;
    @Nonnull
    private Cartesian[] m_cameraPositions;
}
