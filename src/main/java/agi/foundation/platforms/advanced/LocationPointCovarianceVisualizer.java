/*
 * Draws a covariance ellipsoid for each service provider that offers ellipsoid graphics. Each
 * provider gets one Entry holding a point evaluator, a standard-deviation evaluator, a solid
 * primitive and its SolidUpdater. createEvaluators builds the entries, updateReferences swaps in
 * the group's current evaluators, initialUpdate applies static graphics, and update reshapes each
 * ellipsoid and adds or removes it from the scene. clear, called from dispose and at the start of
 * createEvaluators, closes every primitive and updater. pick maps picked primitives back to their
 * providers through the primitive tag.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.MotionEvaluator1;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.HashSetHelper;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.ILocationPointCovarianceService;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.discrete.EllipsoidTriangulator;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.SolidGraphics;
import agi.foundation.platforms.internal.DynamicCovarianceZAxisMaximum;
import agi.foundation.time.JulianDate;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;

/** 
 Visualizes the covariance of the location point of each object that
 supports the {@link ILocationPointService} service.
 This visualizer only visualizes object that support the {@link ILocationPointCovarianceService}, 
 {@link ILocationPointService} and {@link ILocationPointCovarianceGraphicsService}.

 */
public final class LocationPointCovarianceVisualizer extends ServiceProviderVisualizer
{
    /**
     Constructs a visualizer of location point covariance ellipsoids.

     */
    public LocationPointCovarianceVisualizer()
    {
    }

    @Override
    protected void dispose(boolean disposing) {
        // Scene primitives and updaters are released only on an explicit dispose; when disposing
        // is false nothing is touched.
        if (disposing) {
            clear();
        }
    }

    /** 
     Creates evaluators for the specified objects.

     @param serviceProviders An enumeration of objects for which visualization is desired
     @param group The evaluator group that manages the entity's evaluators.
     */
    @Override
    public void createEvaluators(Iterable<? extends IServiceProvider> serviceProviders, EvaluatorGroup group)
    {
        // Existing entries are closed and dropped first, so calling this again replaces the
        // ellipsoids instead of adding a second set.
        clear();

        for (IServiceProvider serviceProvider : serviceProviders)
        {
            // The false argument makes this lookup optional: a provider without the graphics
            // service yields null here and gets no ellipsoid.
            ILocationPointCovarianceGraphicsService covarianceGraphicsService = ServiceHelper.getService(new TypeLiteral<ILocationPointCovarianceGraphicsService>() {}, serviceProvider, false);
            if (covarianceGraphicsService == null)
                continue;

            ILocationPointCovarianceService covarianceService = ServiceHelper.getService(new TypeLiteral<ILocationPointCovarianceService>() {}, serviceProvider);

            ILocationPointService locationPointService = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {}, serviceProvider);
            Point point = locationPointService.getLocationPoint();

            SolidGraphics solidGraphics = covarianceGraphicsService.getEllipsoidGraphics();

            // Both values are checked only after being read, so a null location point or null
            // ellipsoid graphics raises PropertyInvalidException naming that property.
            PropertyInvalidException.validateNonNull(point, "LocationPoint");
            PropertyInvalidException.validateNonNull(solidGraphics, "EllipsoidGraphics");

            PointEvaluator pointEvaluator = point.getEvaluator(group);
            // The wrapped covariance supplies two things used below: a Cartesian of standard
            // deviations that sizes the mesh, and orientation axes for the frame.
            DynamicCovarianceZAxisMaximum dynamicCovarianceZAxisMaximum = new DynamicCovarianceZAxisMaximum(covarianceService.getLocationPointCovariance());
            MotionEvaluator1<Cartesian> sigmasEvaluator = dynamicCovarianceZAxisMaximum.getStandardDeviationEvaluator(group);

            // The frame is centred on the location point and turned to the covariance axes, so the
            // mesh built from the sigmas can stay in those local axes.
            ReferenceFrame referenceFrame = new ReferenceFrame(point, dynamicCovarianceZAxisMaximum.getOrientationAxes());

            SolidPrimitive primitive = new SolidPrimitive(SetHint.INFREQUENT);
            // The provider is stored as the tag so that pick can map a picked primitive back to
            // the object it belongs to.
            primitive.setTag(serviceProvider);
            primitive.setReferenceFrame(referenceFrame);

            final SolidUpdater solidUpdater = new SolidUpdater(solidGraphics, group);

            m_entries.add(new Entry(pointEvaluator, sigmasEvaluator, primitive, solidUpdater));
        }
    }

    /**
     Updates the references of the created evaluators.

     @param group The evaluator group managing the evaluators.
     */
    @Override
    public void updateReferences(EvaluatorGroup group)
    {
        // Entry evaluator fields are not final because the group may hand back different instances
        // here; the updater refreshes its own evaluators.
        for (Entry entry : m_entries)
        {
            entry.SolidUpdater.updateReferences(group);
            entry.PointEvaluator = group.updateReference(entry.PointEvaluator);
            entry.SigmasEvaluator = group.updateReference(entry.SigmasEvaluator);
        }
    }

    /**
     Static visualizer update. Initializes static visualizer graphics properties.
     */
    @Override
    public void initialUpdate()
    {
        for (Entry entry : m_entries)
        {
            // Static graphics properties are applied once per entry, before any dynamic update.
            entry.SolidUpdater.staticUpdate(entry.Primitive);
        }
    }

    /**
     Dynamic visualizer update.
     */
    @Override
    public void update(@Nonnull JulianDate date)
    {
        for (Entry entry : m_entries)
        {
            // An entry is drawn only when both its point and sigmas evaluators are available at
            // this date; the PrimitiveAdded flag stops the primitive being added or removed twice.
            if (entry.isAvailable(date)) {
                if (!entry.PrimitiveAdded) {
                    SceneManager.getPrimitives().add(entry.Primitive);
                    entry.PrimitiveAdded = true;
                }

                // The mesh is rebuilt from the current sigmas at every available date, before the
                // updater applies the dynamic graphics properties.
                Cartesian sigmas = entry.SigmasEvaluator.evaluate(date);
                entry.Primitive.set(EllipsoidTriangulator.compute(sigmas));

                entry.SolidUpdater.update(date, entry.Primitive);
            } else {
                // An unavailable entry is only taken out of the scene, not closed, so it can
                // reappear at a later date.
                if (entry.PrimitiveAdded) {
                    SceneManager.getPrimitives().remove(entry.Primitive);
                    entry.PrimitiveAdded = false;
                }
            }
        }
    }

    /**
     Clears all graphics and removes references to Objects.
     */
    @Override
    public void clear()
    {
        // Only primitives that are currently in the scene are removed; every primitive and solid
        // updater is closed before the entries are dropped.
        for (Entry entry : m_entries) {
            if (entry.PrimitiveAdded) {
                SceneManager.getPrimitives().remove(entry.Primitive);
                entry.PrimitiveAdded = false;
            }
            entry.Primitive.close();
            entry.SolidUpdater.close();
        }
        m_entries.clear();
    }

    /**
     Returns the objects represented by a picked primitives.

     @param pickResult Pick result to look in
     @return Objects corresponding to results. Empty collection if no matching objects were found.

     @throws ArgumentNullException pickResult is null.
     */
    @Override
    public Collection<IServiceProvider> pick(PickResult pickResult)
    {
        if (pickResult == null)
        {
            throw new ArgumentNullException("pickResult");
        }

        // Each picked object is expanded into its matching providers, and the results go into a
        // hash set so duplicate providers collapse to one.
        return HashSetHelper.create(IterableHelper.selectMany(pickResult.getObjects(), new Func2<Object, Iterable<IServiceProvider>>() {
            @Override
            public Iterable<IServiceProvider> invoke(Object o) {
                return getServiceProvidersForPickedObject(o);
            }
        }));
    }

    @Nonnull
    private Iterable<IServiceProvider> getServiceProvidersForPickedObject(final Object picked)
    {
        // Keeps the entries whose primitive is the very same instance as the picked object, takes
        // their tags, and returns only tags that are IServiceProviders; an object drawn by another
        // visualizer gives an empty result.
        return IterableHelper.ofType(
                new TypeLiteral<IServiceProvider>() {},
                IterableHelper.select(
                        IterableHelper.where(
                                IterableHelper.select(m_entries, new Func2<Entry, SolidPrimitive>() {
                                    @Override
                                    public SolidPrimitive invoke(Entry entry) {
                                        return entry.Primitive;
                                    }
                                }),
                                new Func2<SolidPrimitive, Boolean>() {
                                    @Override
                                    public Boolean invoke(SolidPrimitive entryPrimitive) {
                                        return picked == entryPrimitive;
                                    }
                                }
                        ),
                        new Func2<SolidPrimitive, Object>() {
                            @Override
                            public Object invoke(SolidPrimitive entryPrimitive) {
                                return entryPrimitive.getTag();
                            }
                        }));
    }


    /**
     * One entry per provider shown, in the order createEvaluators found them.
     */
    @Nonnull
    private ArrayList<Entry> m_entries = new ArrayList<Entry>();

    /**
     * Per-provider state shared by the update, pick and clear methods.
     */
    private static final class Entry {
        @Nonnull
        public PointEvaluator PointEvaluator;
        @Nonnull
        public MotionEvaluator1<Cartesian> SigmasEvaluator;
        @Nonnull
        public final SolidPrimitive Primitive;
        @Nonnull
        public final SolidUpdater SolidUpdater;
        /**
         * True while the primitive is in the scene; update and clear use it to keep scene adds and
         * removes in pairs.
         */
        public boolean PrimitiveAdded;

        public Entry(
                @Nonnull PointEvaluator pointEvaluator,
                @Nonnull MotionEvaluator1<Cartesian> sigmasEvaluator,
                @Nonnull SolidPrimitive primitive,
                @Nonnull SolidUpdater solidUpdater) {
            PointEvaluator = pointEvaluator;
            SigmasEvaluator = sigmasEvaluator;
            Primitive = primitive;
            SolidUpdater = solidUpdater;
        }

        /**
         * Needs both evaluators because the position places the frame and the sigmas size the
         * mesh.
         */
        public boolean isAvailable(@Nonnull JulianDate date) {
            return PointEvaluator.isAvailable(date) && SigmasEvaluator.isAvailable(date);
        }
    }
}
