/*
 * Draws an arrow, made of a box body and a pyramid head, for each object that exposes vector
 * graphics, a location point and a vector, and hands any labels to a nested text visualizer.
 * createEvaluators builds an Entry for each object whose graphics define a solid, and a label
 * platform for each whose graphics define a label. updateReferences, initialUpdate, update and
 * clear then pass on to the text visualizer and to every entry. Each Entry adds its two primitives
 * to the scene manager while all of its evaluators are available and removes them otherwise.
 * Picking maps label hits back to their owners through m_labelOwners, and maps solid hits to the
 * entry's provider.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.BaseCollection;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.HashSetHelper;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.coordinates.AxisIndicator;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitCartesian;
import agi.foundation.geometry.Axes;
import agi.foundation.geometry.AxesAlignedConstrained;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.IVectorService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.ReferenceFrameEvaluator;
import agi.foundation.geometry.Vector;
import agi.foundation.geometry.VectorFixed;
import agi.foundation.geometry.discrete.BoxTriangulator;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SolidPrimitive;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.Platform;
import agi.foundation.platforms.TextGraphicsExtension;
import agi.foundation.platforms.VectorGraphics;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.platforms.internal.PointAlongVector;
import agi.foundation.platforms.internal.PyramidTriangulator;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Visualizes a set of graphical data contained in IVectorGraphicsService instances.
 */
public final class VectorVisualizer extends ServiceProviderVisualizer
{
    /**
     * One entry per object whose graphics define a solid. createEvaluators fills the list, and
     * clear closes every entry and empties it, so updates do nothing until createEvaluators runs
     * again.
     */
    @Nonnull
    private ArrayList<Entry> m_entries = new ArrayList<Entry>();

    /**
     * Draws the label platforms built in createEvaluators and reports picks on them.
     */
    @Nonnull
    private TextVisualizer m_textVisualizer = new TextVisualizer();

    /**
     * Maps each label's internal platform to the object whose vector it labels.
     */
    @Nonnull
    private Map<IServiceProvider, IServiceProvider> m_labelOwners = new HashMap<IServiceProvider, IServiceProvider>();

    /**
     * Destructor.
     * @param disposing true if called directly and disposing managed resources.
     */
    protected void dispose(boolean disposing)
    {
        // clear runs before the text visualizer is closed because clear still calls
        // m_textVisualizer.clear() and closes every entry, which takes their primitives out of the
        // scene.
        if (disposing)
        {
            this.clear();

            m_textVisualizer.close();
        }
    }

    /**
     * Generates the evaluators necessary to produce the visualization.
     *
     * @param objects          The objects to be visualized.
     * @param evaluatorGroup   The evaluator group to which the evaluators will be added.
     */
    public void createEvaluators(Iterable<? extends IServiceProvider> objects, EvaluatorGroup evaluatorGroup)
    {
        // Label platforms are collected here and handed to the text visualizer in a single call
        // after the loop.
        ArrayList<Platform> labelledObjects = new ArrayList<Platform>();

        for (IServiceProvider obj : objects)
        {
            //Get the vector graphics for the object.
            IVectorGraphicsService vectorGraphicsService = ServiceHelper.<IVectorGraphicsService>getService(new TypeLiteral<IVectorGraphicsService>() {}, obj, false);
            // Objects without a vector graphics service are skipped without error; the location
            // point and vector are fetched only for objects that have one.
            if (vectorGraphicsService == null)
                continue;

            VectorGraphics vectorGraphics = vectorGraphicsService.getVectorGraphics();

            Point locationPoint = ServiceHelper.<ILocationPointService>getService(new TypeLiteral<ILocationPointService>() {}, obj).getLocationPoint();
            Vector vector = ServiceHelper.<IVectorService>getService(new TypeLiteral<IVectorService>() {}, obj).getVector();

            // Each missing required property throws PropertyInvalidException naming that property,
            // which aborts the rest of the loop.
            PropertyInvalidException.validateNonNull(vectorGraphics, "VectorGraphics");
            PropertyInvalidException.validateNonNull(locationPoint, "LocationPoint");
            PropertyInvalidException.validateNonNull(vector, "Vector");

            GraphicsParameter lengthParameter = vectorGraphics.getLength();
            GraphicsParameter widthParameter = vectorGraphics.getWidth();

            PropertyInvalidException.validateNonNull(lengthParameter, "Length");
            PropertyInvalidException.validateNonNull(widthParameter, "Width");

            // A label gets its own Platform whose location is a PointAlongVector built from the
            // location point, the vector and the length parameter. The platform is the key in
            // m_labelOwners, so a pick on the label can be traced back to obj.
            if (vectorGraphics.getLabel() != null)
            {
                PointAlongVector labelPosition = new PointAlongVector(locationPoint, vector, lengthParameter);
                Platform labelPlatform = new Platform();
                labelPlatform.setLocationPoint(labelPosition);
                labelPlatform.getExtensions().add(new TextGraphicsExtension(vectorGraphics.getLabel()));
                labelledObjects.add(labelPlatform);
                m_labelOwners.put(labelPlatform, obj);
            }

            // Label and solid are independent: an object with a label but no solid gets only a
            // label, and one with a solid but no label gets only an entry.
            if (vectorGraphics.getSolid() != null)
            {
                m_entries.add(new Entry(obj, vectorGraphics, vector, locationPoint, evaluatorGroup));
            }
        }

        m_textVisualizer.createEvaluators(labelledObjects, evaluatorGroup);
    }

    /**
     * Updates all EvaluatorGroup references in all evaluators with the specified evaluator group.
     *
     * @param newEvaluatorGroup The new evaluator manager.
     */
    public void updateReferences(EvaluatorGroup newEvaluatorGroup)
    {
        // Both the text visualizer and every entry must swap their evaluators into the new group,
        // or they would keep evaluating through the old one.
        m_textVisualizer.updateReferences(newEvaluatorGroup);

        for (Entry entry : m_entries)
        {
            entry.updateReferences(newEvaluatorGroup);
        }
    }

    /**
     * Performs an initial deep update.
     */
    public void initialUpdate()
    {
        m_textVisualizer.initialUpdate();

        // staticUpdate applies the solid's fixed settings and, when length and width are both
        // constant, builds the arrow geometry once.
        for (Entry entry : m_entries)
        {
            entry.staticUpdate();
        }
    }

    /**
     * Performs an update of the visualizer for the specified date and time.
     *
     * @param time              The time at which to perform the update.
     */
    public void update(@Nonnull JulianDate time)
    {
        // The text visualizer is updated first, then each entry, whose update may add its
        // primitives to the scene or remove them.
        m_textVisualizer.update(time);

        for (Entry entry : m_entries)
        {
            entry.update(time);
        }
    }

    /**
     * Clean up any objects added to the {@link agi.foundation.graphics.SceneManager}.
     */
    public void clear()
    {
        // The owner map is emptied along with the labels so that pick cannot map labels from an
        // earlier createEvaluators call.
        m_textVisualizer.clear();
        m_labelOwners.clear();
        for (Entry entry : m_entries)
        {
            entry.close();
        }
        m_entries.clear();
    }

    /**
     * Returns the service provider objects corresponding to the picked objects that are
     * members of this visualizer.
     *
     * @param pickResult The object which is usually created by calling SceneManager.Pick.
     * @return The service provider objects that the pick intersected; empty if the
     *                     pick did not intersect any object managed by this visualizer.
     */
    public Collection<IServiceProvider> pick(final PickResult pickResult)
    {
        // A null pick result throws ArgumentNullException before any lookup is done.
        if (pickResult == null)
        {
            throw new ArgumentNullException("pickResult");
        }

        BaseCollection<Object> pickedObjects = pickResult.getObjects();

        //Combine the picks on the labels, mapped back to the objects they label, with the picks on the vector solids.
        return HashSetHelper.create(IterableHelper.concat(IterableHelper.select(m_textVisualizer.pick(pickResult), new Func2<IServiceProvider, IServiceProvider>()
            {
                // The text visualizer returns the label platforms it owns; this maps each one to
                // the object whose vector it labels, and a platform missing from the map gives
                // null.
                public IServiceProvider invoke(IServiceProvider label)
                {
                    return m_labelOwners.get(label);
                }
            }),
            IterableHelper.<Object, IServiceProvider>selectMany(pickedObjects, new Func2<Object, Iterable<IServiceProvider>>()
            {
                public Iterable<IServiceProvider> invoke(Object primitive)
                {
                    // Any picked object may be passed in; only a head or body primitive of an
                    // entry yields a provider, and anything else yields nothing.
                    return getServiceProvidersForPickedObject(primitive);
                }
            }))
        );
    }

    /**
     * Scans all entries and compares the picked object by reference, so the cost grows with the
     * number of entries.
     */
    @Nonnull
    private Iterable<IServiceProvider> getServiceProvidersForPickedObject(final Object primitive)
    {
        //We have a pick on a VectorGraphics object.  Return the service provider that has the picked primitive.
        return IterableHelper.<Entry, IServiceProvider>select(
            IterableHelper.<Entry>where(m_entries, new Func2<Entry, Boolean>()
            {
                public Boolean invoke(Entry entry)
                {
                    return entry.isPrimitive(primitive);
                }
            }), new Func2<Entry, IServiceProvider>()
            {
                public IServiceProvider invoke(Entry entry)
                {
                    return entry.getServiceProvider();
                }
            });
    }

    /**
     * Holds one object's arrow: the two primitives, the evaluators that size and place them, and
     * whether they are currently in the scene.
     */
    private static final class Entry
        implements IDisposable
    {
        @Nonnull private SolidPrimitive m_body;
        @Nonnull private SolidPrimitive m_head;
        @Nonnull private SolidUpdater m_solidUpdater;
        @Nonnull private IServiceProvider m_serviceProvider;
        /**
         * Tracks membership in the scene manager so that add and remove each happen once per
         * change of availability.
         */
        private boolean m_primitiveAdded = false;
        @Nonnull private Evaluator<Double> m_lengthEvaluator;
        @Nonnull private Evaluator<Double> m_widthEvaluator;
        @Nonnull private ReferenceFrameEvaluator m_referenceFrameEvaluator;

        public Entry(@Nonnull IServiceProvider serviceProvider, @Nonnull VectorGraphics vectorGraphics, @Nonnull Vector vector, @Nonnull Point locationPoint, @Nonnull EvaluatorGroup evaluatorGroup)
        {
            m_serviceProvider = serviceProvider;

            m_lengthEvaluator = vectorGraphics.getLength().getEvaluator(evaluatorGroup);
            m_widthEvaluator = vectorGraphics.getWidth().getEvaluator(evaluatorGroup);
            m_solidUpdater = new SolidUpdater(vectorGraphics.getSolid(), evaluatorGroup);

            // Takes the axes of the vector's first defined interval, observed in its first frame.
            // A fixed unit Z in those axes serves as the reference direction for the constrained
            // axes below.
            Axes entryAxes = Extensions.observeVectorInFirstFrame(vector, evaluatorGroup).getDefinedInIntervals().get(0).getData();
            VectorFixed firstVector = new VectorFixed(entryAxes, Cartesian.toCartesian(UnitCartesian.getUnitZ()));
            // The third axis follows the vector and the first axis is constrained toward
            // firstVector, so geometry built along local +z points along the vector.
            AxesAlignedConstrained axesAligned = new AxesAlignedConstrained(vector, AxisIndicator.THIRD, firstVector, AxisIndicator.FIRST);
            // The frame's origin is the location point, so the arrow starts there.
            ReferenceFrame rotating = new ReferenceFrame(locationPoint, axesAligned);
            m_referenceFrameEvaluator = rotating.getEvaluator();

            // Body and head share the rotating frame and differ only in their position along local
            // z.
            SolidPrimitive body = new SolidPrimitive();
            body.setReferenceFrame(rotating);
            m_body = body;

            SolidPrimitive head = new SolidPrimitive();
            head.setReferenceFrame(rotating);
            m_head = head;
        }

        public void dispose()
        {
            // Primitives are removed only if they were added, since removing ones that were never
            // added is not needed.
            if (m_primitiveAdded)
            {
                SceneManager.getPrimitives().remove(m_head);
                SceneManager.getPrimitives().remove(m_body);
                m_primitiveAdded = false;
            }

            m_lengthEvaluator.close();
            m_widthEvaluator.close();
            m_referenceFrameEvaluator.close();
            m_solidUpdater.close();
            m_head.close();
            m_body.close();
        }

        @Nonnull
        public IServiceProvider getServiceProvider()
        {
            return m_serviceProvider;
        }

        public void staticUpdate()
        {
            // The solid's static settings go to both primitives so that the head and the body look
            // alike.
            m_solidUpdater.staticUpdate(m_head);
            m_solidUpdater.staticUpdate(m_body);

            // When both length and width are constant, the geometry is built once here. J2000 is
            // just some time to evaluate at, since the value does not change; otherwise update
            // rebuilds the geometry on every call.
            if (!m_lengthEvaluator.getIsTimeVarying() && !m_widthEvaluator.getIsTimeVarying())
            {
                computeSolid(TimeConstants.J2000);
            }
        }

        public void update(@Nonnull JulianDate time)
        {
            // If the frame, length or width is unavailable at this time, the arrow is hidden and
            // no geometry is computed.
            if (!m_referenceFrameEvaluator.isAvailable(time) || !m_lengthEvaluator.isAvailable(time) || !m_widthEvaluator.isAvailable(time))
            {
                if (m_primitiveAdded)
                {
                    SceneManager.getPrimitives().remove(m_body);
                    SceneManager.getPrimitives().remove(m_head);
                    m_primitiveAdded = false;
                }
                return;
            }

            // The geometry is rebuilt at each time only when a size varies over time; constant
            // sizes were already handled by staticUpdate.
            if (m_lengthEvaluator.getIsTimeVarying() || m_widthEvaluator.getIsTimeVarying())
            {
                computeSolid(time);
            }

            m_solidUpdater.update(time, m_head);
            m_solidUpdater.update(time, m_body);

            // The primitives are added only after the geometry and solid settings are current, the
            // first time everything is available after being hidden.
            if (!m_primitiveAdded)
            {
                SceneManager.getPrimitives().add(m_body);
                SceneManager.getPrimitives().add(m_head);
                m_primitiveAdded = true;
            }
        }

        public void updateReferences(@Nonnull EvaluatorGroup newEvaluatorGroup)
        {
            // Every evaluator this entry owns is replaced by its counterpart in the new group,
            // including those inside the solid updater.
            m_referenceFrameEvaluator = newEvaluatorGroup.updateReference(m_referenceFrameEvaluator);

            m_lengthEvaluator = newEvaluatorGroup.updateReference(m_lengthEvaluator);
            m_widthEvaluator = newEvaluatorGroup.updateReference(m_widthEvaluator);
            m_solidUpdater.updateReferences(newEvaluatorGroup);
        }

        public boolean isPrimitive(Object primitive)
        {
            // Matches by reference to this entry's own two primitives.
            return (primitive == m_head || primitive == m_body);
        }

        private void computeSolid(@Nonnull JulianDate time)
        {
            double length = m_lengthEvaluator.evaluate(time);
            double width = m_widthEvaluator.evaluate(time);

            // The body takes 90% of the length and the head the last 10%.
            double bodyFactor = 0.9;
            double headFactor = 0.1;

            // Placed at half the body length. For length 10 and width 1, the body is centred at z
            // = 4.5 with size 1 x 1 x 9, so a box centred on its position spans z = 0 to 9.
            m_body.setPosition(new Cartesian(0, 0, length * bodyFactor / 2.0));
            m_body.set(BoxTriangulator.compute(new Cartesian(width, width, length * bodyFactor)));

            // For length 10, the head's centre is at 9 + 0.5 = 9.5, just beyond the body's end at
            // 9.
            m_head.setPosition(new Cartesian(0, 0, length * bodyFactor + length * headFactor / 2.0));
            // The head's height is a tenth of the length and its base is 1.75 times the width, so
            // it is wider than the body: 1.75 for width 1.
            PyramidTriangulator.compute(length * headFactor, width * 1.75, m_head);
        }
    }
}
