/*
 * Draws the location points of service providers as point batch primitives in the scene, grouping
 * providers whose graphics can share one primitive. createEvaluators rebuilds the batches from the
 * providers and their PointGraphics, and updateReferences swaps in the evaluator group's current
 * evaluators. initialUpdate then builds each batch's primitive, and update refreshes it for each
 * new time. pick maps picked batch items back to their providers. The batches list is the only
 * state shared across these calls, and clear closes and empties it.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.HashSetHelper;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.BatchPrimitiveIndex;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.PointBatchPrimitive;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.advanced.TranslucencyHelper;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.PointGraphics;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/** High-performance visualizer for service providers with PointGraphics as their visualization model. */
public final class PointVisualizer extends ServiceProviderVisualizer
{
    /**
     * Only an explicit dispose (disposing true) releases the batches, through clear, which takes
     * their primitives out of the scene.
     */
    protected void dispose(boolean disposing)
    {
        if (disposing)
        {
            this.clear();
        }
    }

    /**
     * Calls clear first, so each call rebuilds the batches from scratch and earlier batches are
     * closed rather than kept beside the new ones.
     */
    public void createEvaluators(final Iterable<? extends IServiceProvider> serviceProviders, final EvaluatorGroup evaluatorGroup)
    {
        this.clear();

        for (IServiceProvider serviceProvider : serviceProviders)
        {
            // Extract data needed from service provider.
            IPointGraphicsService graphicsService = ServiceHelper.getService(new TypeLiteral<IPointGraphicsService>() {}, serviceProvider, false);
            // Providers without point graphics are skipped silently, while a missing graphics
            // model or location point on a provider that has the service fails validation by
            // property name.
            if (graphicsService == null)
            {
                continue;
            }

            PointGraphics pointGraphics = graphicsService.getPointGraphics();
            Point point = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {}, serviceProvider).getLocationPoint();
            PropertyInvalidException.validateNonNull(pointGraphics, "PointGraphics");
            PropertyInvalidException.validateNonNull(point, "LocationPoint");

            // The display evaluator stays null when there are no display parameters, and null is
            // treated as always shown.
            final Evaluator<Boolean> displayEvaluator = pointGraphics.getDisplayParameters() != null ? Extensions.getEvaluator(pointGraphics.getDisplayParameters().getDisplay(), evaluatorGroup) : null;
            boolean add = true;
            if (displayEvaluator != null && !displayEvaluator.getIsTimeVarying())
            {
                // A display value that does not vary with time is checked once, at J2000; if it is
                // false, the provider gets no entry or evaluators and is never drawn.
                if (!displayEvaluator.evaluate(TimeConstants.J2000))
                {
                    add = false;
                }
            }

            if (add)
            {
                // The point is observed in the first frame it is defined in, and that frame later
                // decides which batch the entry can join and which frame the primitive uses.
                PointEvaluator pointEvaluator = Extensions.observePointInFirstFrame(point, evaluatorGroup);
                Entry entry = new Entry(serviceProvider, pointEvaluator);
                entry.DisplayEvaluator = displayEvaluator;
                entry.ColorEvaluator = Extensions.getEvaluator(pointGraphics.getColor(), evaluatorGroup);

                // Put the point in the right point set
                boolean createNewPointSetForPoint = true;

                // The helper is built before matching because addIfMatch compares its display
                // conditions with the batch's helper.
                DisplayParametersHelper displayHelper = new DisplayParametersHelper(pointGraphics.getDisplayParameters(), evaluatorGroup, DisplayConditionType.BATCH);

                // First fit: the entry joins the first batch whose prototype matches. For example,
                // with batches A and B where only B matches, the entry goes into B and no new
                // batch is made.
                for (Batch batch : this.m_batches)
                {
                    if (batch.addIfMatch(pointGraphics, entry, displayHelper))
                    {
                        createNewPointSetForPoint = false;
                        break;
                    }
                }

                // If no batch matched, including when the list is empty, this entry becomes the
                // prototype of a new batch.
                if (createNewPointSetForPoint)
                {
                    this.m_batches.add(new Batch(pointGraphics, entry, displayHelper, evaluatorGroup));
                }
            }
        }
    }

    /**
     * Must run before initialUpdate and update so that every batch evaluates with the group's
     * current evaluators.
     */
    public void updateReferences(EvaluatorGroup evaluatorGroup)
    {
        for (Batch batch : this.m_batches)
        {
            batch.updateReferences(evaluatorGroup);
        }
    }

    /**
     * Builds every batch's primitive; update relies on this having run, because it writes into the
     * primitive and arrays created here.
     */
    public void initialUpdate()
    {
        for (Batch batch : this.m_batches)
        {
            batch.initialUpdate();
        }
    }

    /**
     * Each batch decides for itself whether to re-evaluate its points or only its time-varying
     * outline and size.
     */
    public void update(@Nonnull final JulianDate time)
    {
        for (Batch batch : this.m_batches)
        {
            batch.update(time);
        }
    }

    /**
     * Each batch is closed before the list is emptied, so its primitive leaves the scene if it was
     * added.
     */
    public void clear()
    {
        for (Batch batch : this.m_batches)
        {
            batch.close();
        }

        this.m_batches.clear();
    }

    /**
     * Throws ArgumentNullException when pickResult is null; otherwise asks every batch for its
     * picked providers.
     */
    public Collection<IServiceProvider> pick(PickResult pickResult)
    {
        if (pickResult == null)
        {
            throw new ArgumentNullException("pickResult");
        }

        // Results from all batches are merged into a hash set, so a provider reported more than
        // once appears once.
        return HashSetHelper.<IServiceProvider>create(IterableHelper.selectMany(this.m_batches, new Func2<Batch, Iterable<IServiceProvider>>()
        {
            public Iterable<IServiceProvider> invoke(Batch batch)
            {
                return batch.pick(pickResult);
            }
        }));
    }

    /**
     * Filled by createEvaluators and emptied by clear; each batch holds entries whose graphics
     * share one primitive.
     */
    @Nonnull
    private ArrayList<Batch> m_batches = new ArrayList<Batch>();

    /**
     * Holds one provider's point evaluator with its optional color and display evaluators;
     * updateReferences replaces the evaluators in place.
     */
    private static final class Entry
    {
        @Nonnull
        public final IServiceProvider ServiceProvider;
        @Nonnull
        public PointEvaluator PointEvaluator;
        /**
         * Null means the entry has no color evaluator; update then uses the batch's default color.
         */
        @Nullable
        public Evaluator<Color> ColorEvaluator;
        /**
         * Null means the point is shown whenever its position is available.
         */
        @Nullable
        public Evaluator<Boolean> DisplayEvaluator;

        public Entry(@Nonnull final IServiceProvider serviceProvider, @Nonnull final PointEvaluator pointEvaluator)
        {
            this.ServiceProvider = serviceProvider;
            this.PointEvaluator = pointEvaluator;
        }
    }

    /**
     * The first entry is the prototype that later entries are matched against. After
     * initialUpdate, a PointBatchPrimitive draws the positions of the batch's visible entries, in
     * entry order.
     */
    private static final class Batch implements IDisposable
    {
        public Batch(
            @Nonnull PointGraphics prototypeGraphics,
            @Nonnull Entry prototypeEntry,
            @Nonnull DisplayParametersHelper displayHelper,
            @Nonnull EvaluatorGroup evaluatorGroup)
        {
            this.m_prototypeGraphics = prototypeGraphics;
            this.m_prototypeEntry = prototypeEntry;
            this.m_displayHelper = displayHelper;
            ArrayList<Entry> entries = new ArrayList<Entry>();
            entries.add(prototypeEntry);
            this.m_entries = entries;

            // The hint is chosen from the prototype alone. addIfMatch requires later entries to
            // agree with the prototype on whether these evaluators vary with time, so the same
            // hint serves the whole batch.
            if (prototypeEntry.PointEvaluator.getIsTimeVarying() ||
                (prototypeEntry.ColorEvaluator != null && prototypeEntry.ColorEvaluator.getIsTimeVarying()) ||
                (prototypeEntry.DisplayEvaluator != null && prototypeEntry.DisplayEvaluator.getIsTimeVarying()))
            {
                this.m_setHint = SetHint.FREQUENT;
            }
            else
            {
                this.m_setHint = SetHint.INFREQUENT;
            }

            // Outline and size evaluators come only from the prototype's graphics; addIfMatch
            // admits only graphics with the same definitions, so one set of evaluators drives the
            // shared primitive.
            this.m_displayOutlineEvaluator = Extensions.getEvaluator(prototypeGraphics.getDisplayOutline(), evaluatorGroup);
            this.m_outlineColorEvaluator = Extensions.getEvaluator(prototypeGraphics.getOutlineColor(), evaluatorGroup);
            this.m_outlineWidthEvaluator = Extensions.getEvaluator(prototypeGraphics.getOutlineWidth(), evaluatorGroup);
            this.m_pixelSizeEvaluator = Extensions.getEvaluator(prototypeGraphics.getPixelSize(), evaluatorGroup);
        }

        /**
         * The primitive is removed only while it is in the scene, and closed once initialUpdate
         * has built it.
         */
        public final void dispose()
        {
            if (this.m_batchAdded)
            {
                SceneManager.getPrimitives().remove(this.m_batch);
            }
            if (this.m_batch != null)
            {
                this.m_batch.close();
            }
        }

        /**
         * Keeps only the picked items that belong to this batch's primitive and maps each item
         * index back to the provider stored at that position.
         */
        @Nonnull
        public final Iterable<IServiceProvider> pick(@Nonnull final PickResult pickResult)
        {
            // Return all the service providers associated with performed scene pick.
            return
                IterableHelper.select(
                    IterableHelper.where(
                        IterableHelper.ofType(new TypeLiteral<BatchPrimitiveIndex>() {}, pickResult.getObjects()),
                        new Func2<BatchPrimitiveIndex, Boolean>()
            {
                public Boolean invoke(BatchPrimitiveIndex batchPrimitiveIndex)
                {
                    return batchPrimitiveIndex.getPrimitive() == m_batch;
                }
            }),
                    new Func2<BatchPrimitiveIndex, IServiceProvider>()
            {
                public IServiceProvider invoke(BatchPrimitiveIndex batchPrimitiveIndex)
                {
                    // The index refers to the array order of the latest set call, which is why
                    // update stores each provider at the same index as its position.
                    return m_serviceProviders[batchPrimitiveIndex.getIndex()];
                }
            });
        }

        /**
         * The primitive is built here, not in the constructor, so that it uses the evaluators as
         * updateReferences left them.
         */
        public final void initialUpdate()
        {
            PointBatchPrimitive pointBatchPrimitive = new PointBatchPrimitive(this.m_setHint);
            pointBatchPrimitive.setDisplayCondition(this.m_displayHelper.getDisplayCondition());
            pointBatchPrimitive.setDistanceDisplayConditionPerPoint(this.m_displayHelper.getDistanceCondition());
            pointBatchPrimitive.setPerItemPickingEnabled(true);

            // All entries share the prototype frame's definition (see addIfMatch), so the frame
            // from the prototype's first defined interval serves the whole batch.
            ReferenceFrame referenceFrame = this.m_prototypeEntry.PointEvaluator.getDefinedInIntervals().get(0).getData();
            pointBatchPrimitive.setReferenceFrame(referenceFrame);

            this.m_batch = pointBatchPrimitive;

            // The arrays are sized to the full entry count; update may later shrink them to the
            // number of visible points.
            this.m_positions = new Cartesian[this.m_entries.size()];
            for (int i = 0; i < this.m_entries.size(); ++i)
            {
                this.m_positions[i] = new Cartesian();
            }

            this.m_serviceProviders = new IServiceProvider[this.m_entries.size()];

            // The primitive's own initial color is kept as the fallback for entries without a
            // color evaluator.
            this.m_defaultColor = this.m_batch.getColor();
            this.m_colors = Extensions.createArray(this.m_batch.getColor(), this.m_entries.size());

            // Static batches are evaluated once at J2000 and added to the scene here, while
            // time-varying batches wait for their first update with at least one visible point.
            if (this.m_setHint == SetHint.INFREQUENT)
            {
                int i = 0;
                for (Entry e : this.m_entries)
                {
                    // Since we are in the SetHint.INFREQUENT case all points should be available
                    this.m_positions[i] = e.PointEvaluator.evaluate(TimeConstants.J2000);
                    this.m_serviceProviders[i] = e.ServiceProvider;

                    // A null color evaluator leaves the default color in that slot.
                    if (e.ColorEvaluator != null && !e.ColorEvaluator.getIsTimeVarying())
                    {
                        this.m_colors[i] = e.ColorEvaluator.evaluate(TimeConstants.J2000);
                    }

                    ++i;
                }

                // If all colors are the same, there's no reason to go through their batch as a list, we can just set the PointPrimitive.Color and do a simple set.
                if (Extensions.areAllValuesTheSame(this.m_colors))
                {
                    // Uniform case: for example, three entries that all evaluate to the same color
                    // are drawn with one primitive color and its translucency, and the color array
                    // is dropped.
                    this.m_batch.setColor(this.m_colors[0]);
                    this.m_batch.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(this.m_colors[0]));
                    this.m_colors = null;

                    this.m_batch.set(ArrayHelper.arrayAsList(this.m_positions));
                }
                else
                {
                    // Mixed colors are passed per point, index for index with the positions.
                    this.m_batch.set(ArrayHelper.arrayAsList(this.m_positions), ArrayHelper.arrayAsList(this.m_colors));
                }

                SceneManager.getPrimitives().add(this.m_batch);
                this.m_batchAdded = true;
            }

            // Each static outline or size value is applied once here; time-varying ones are set in
            // update while the primitive is in the scene.
            if (this.m_displayOutlineEvaluator != null && !this.m_displayOutlineEvaluator.getIsTimeVarying())
            {
                this.m_batch.setDisplayOutline(this.m_displayOutlineEvaluator.evaluate(TimeConstants.J2000));
            }

            if (this.m_outlineColorEvaluator != null && !this.m_outlineColorEvaluator.getIsTimeVarying())
            {
                Color outlineColor = this.m_outlineColorEvaluator.evaluate(TimeConstants.J2000);
                this.m_batch.setOutlineColor(outlineColor);
                this.m_batch.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(outlineColor));
            }

            if (this.m_outlineWidthEvaluator != null && !this.m_outlineWidthEvaluator.getIsTimeVarying())
            {
                this.m_batch.setOutlineWidth(this.m_outlineWidthEvaluator.evaluate(TimeConstants.J2000));
            }

            if (this.m_pixelSizeEvaluator != null && !this.m_pixelSizeEvaluator.getIsTimeVarying())
            {
                this.m_batch.setPixelSize(this.m_pixelSizeEvaluator.evaluate(TimeConstants.J2000));
            }
        }

        /**
         * Time-varying batches are rebuilt every call with only the points that are available and
         * displayed at the given time, packed to the front of the arrays in entry order.
         */
        public final void update(@Nonnull final JulianDate time)
        {
            if (this.m_setHint == SetHint.FREQUENT)
            {
                int i = 0;  // Index into m_positions
                for (Entry e : this.m_entries)
                {
                    // Skipped entries leave no gap; the next visible entry takes index i.
                    if (!e.PointEvaluator.isAvailable(time) ||
                        (e.DisplayEvaluator != null && !e.DisplayEvaluator.evaluate(time)))
                    {
                        continue;
                    }

                    // The arrays can be shorter than the entry count only after an earlier call
                    // shrank them. For example, with 5 entries of which 3 were visible last time,
                    // the arrays hold 3, so when a fourth visible entry arrives they grow back to
                    // 5.
                    if (this.m_positions.length == i)
                    {
                        Cartesian[][] positionsHolder = {m_positions};
                        ArrayHelper.resize(positionsHolder, this.m_entries.size());
                        this.m_positions = positionsHolder[0];

                        if (this.m_colors != null)
                        {
                            Color[][] colorsHolder = {m_colors};
                            ArrayHelper.resize(colorsHolder, this.m_entries.size());
                            this.m_colors = colorsHolder[0];
                        }
                    }

                    // The position and its provider are stored at the same index so that pick can
                    // map an item index to its provider.
                    this.m_positions[i] = e.PointEvaluator.evaluate(time);
                    this.m_serviceProviders[i] = e.ServiceProvider;

                    if (this.m_colors != null)
                    {
                        // In a time-varying batch the color array is never dropped, so every
                        // visible point gets a color each time.
                        this.m_colors[i] = e.ColorEvaluator != null ? e.ColorEvaluator.evaluate(time) : this.m_defaultColor;
                    }

                    ++i;
                }

                // When no point is visible, the primitive is taken out of the scene instead of
                // being given empty lists.
                if (i != 0)
                {
                    // The arrays are trimmed to the visible count because set draws every element
                    // passed; for example, 3 visible out of 5 leaves arrays of length 3.
                    if (i != this.m_positions.length)
                    {
                        Cartesian[][] positionsHolder = {m_positions};
                        ArrayHelper.resize(positionsHolder, i);
                        this.m_positions = positionsHolder[0];

                        if (this.m_colors != null)
                        {
                            Color[][] colorsHolder = {m_colors};
                            ArrayHelper.resize(colorsHolder, i);
                            this.m_colors = colorsHolder[0];
                        }
                    }

                    if (this.m_colors == null)
                    {
                        this.m_batch.set(ArrayHelper.arrayAsList(this.m_positions));
                    }
                    else
                    {
                        this.m_batch.set(ArrayHelper.arrayAsList(this.m_positions), ArrayHelper.arrayAsList(this.m_colors));
                    }

                    // Adding only when not already added keeps the primitive in the scene at most
                    // once; the flag records this for dispose and the removal branch.
                    if (!this.m_batchAdded)
                    {
                        SceneManager.getPrimitives().add(this.m_batch);
                        this.m_batchAdded = true;
                    }
                }
                else if (this.m_batchAdded)
                {
                    SceneManager.getPrimitives().remove(this.m_batch);

                    this.m_batchAdded = false;
                }
            }

            // Time-varying outline, size and display conditions are evaluated only while the
            // primitive is in the scene.
            if (this.m_batchAdded)
            {
                if (this.m_displayOutlineEvaluator != null && this.m_displayOutlineEvaluator.getIsTimeVarying())
                {
                    this.m_batch.setDisplayOutline(this.m_displayOutlineEvaluator.evaluate(time));
                }

                if (this.m_outlineColorEvaluator != null && this.m_outlineColorEvaluator.getIsTimeVarying())
                {
                    Color outlineColor = this.m_outlineColorEvaluator.evaluate(time);
                    this.m_batch.setOutlineColor(outlineColor);
                    this.m_batch.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(outlineColor));
                }

                if (this.m_outlineWidthEvaluator != null && this.m_outlineWidthEvaluator.getIsTimeVarying())
                {
                    this.m_batch.setOutlineWidth(this.m_outlineWidthEvaluator.evaluate(time));
                }

                if (this.m_pixelSizeEvaluator != null && this.m_pixelSizeEvaluator.getIsTimeVarying())
                {
                    this.m_batch.setPixelSize(this.m_pixelSizeEvaluator.evaluate(time));
                }

                this.m_displayHelper.update(time);
            }
        }

        /**
         * Replaces every stored evaluator, on the batch and on each entry, with the reference the
         * group returns, so later evaluations use the group's current evaluators.
         */
        public final void updateReferences(@Nonnull final EvaluatorGroup evaluatorGroup)
        {
            this.m_displayOutlineEvaluator = evaluatorGroup.updateReference(this.m_displayOutlineEvaluator);
            this.m_outlineColorEvaluator = evaluatorGroup.updateReference(this.m_outlineColorEvaluator);
            this.m_outlineWidthEvaluator = evaluatorGroup.updateReference(this.m_outlineWidthEvaluator);
            this.m_pixelSizeEvaluator = evaluatorGroup.updateReference(this.m_pixelSizeEvaluator);
            this.m_displayHelper.updateReferences(evaluatorGroup);

            for (Entry e : this.m_entries)
            {
                e.ColorEvaluator = evaluatorGroup.updateReference(e.ColorEvaluator);
                e.PointEvaluator = evaluatorGroup.updateReference(e.PointEvaluator);
                e.DisplayEvaluator = evaluatorGroup.updateReference(e.DisplayEvaluator);
            }
        }

        /**
         * On a match the entry is appended and true is returned; on false the batch is left
         * unchanged and the caller tries the next batch.
         */
        public final boolean addIfMatch(
            @Nonnull final PointGraphics pointGraphics,
            @Nonnull final Entry entry,
            @Nonnull final DisplayParametersHelper displayHelper)
        {
            // Can't batch points that have different reference frames.
            // We compare definitions rather than direct equality so we don't have to make one for each interval.
            boolean isSameRefFrame =
                this.m_prototypeEntry.PointEvaluator.getIsTimeVarying() == entry.PointEvaluator.getIsTimeVarying() &&
                this.m_prototypeEntry.PointEvaluator.getDefinedInIntervals().get(0).getData().isSameDefinition(entry.PointEvaluator.getDefinedInIntervals().get(0).getData());

            // Beyond the frame, the entry must agree with the prototype on whether color and
            // display vary with time, and the graphics must have the same outline, outline color,
            // outline width, pixel size and display condition definitions, because one primitive
            // carries these for all of its points.
            boolean matches =  isSameRefFrame &&
                Extensions.areBothStaticOrTimeVarying(this.m_prototypeEntry.ColorEvaluator, entry.ColorEvaluator) &&
                Extensions.areBothStaticOrTimeVarying(this.m_prototypeEntry.DisplayEvaluator, entry.DisplayEvaluator) &&
                DefinitionalObject.areSameDefinition(this.m_prototypeGraphics.getDisplayOutline(), pointGraphics.getDisplayOutline()) &&
                DefinitionalObject.areSameDefinition(this.m_prototypeGraphics.getOutlineColor(), pointGraphics.getOutlineColor()) &&
                DefinitionalObject.areSameDefinition(this.m_prototypeGraphics.getOutlineWidth(), pointGraphics.getOutlineWidth()) &&
                DefinitionalObject.areSameDefinition(this.m_prototypeGraphics.getPixelSize(), pointGraphics.getPixelSize()) &&
                this.m_displayHelper.isSameDefinition(displayHelper);

            if (matches)
            {
                // Appended entries take the next index, which initialUpdate and update keep when
                // filling the arrays.
                this.m_entries.add(entry);
            }

            return matches;
        }

        @Nonnull
        private PointGraphics m_prototypeGraphics;
        @Nonnull
        private Entry m_prototypeEntry;
        @Nonnull
        private DisplayParametersHelper m_displayHelper;
        @Nonnull
        private ArrayList<Entry> m_entries;

        /**
         * Replaced in the constructor by FREQUENT or INFREQUENT; it selects the primitive's set
         * hint and whether update re-evaluates the points.
         */
        @Nonnull
        private SetHint m_setHint = SetHint.getDefault();
        /**
         * True only while the primitive is in the scene's primitives.
         */
        private boolean m_batchAdded;
        private Cartesian[] m_positions;
        /**
         * Replaced in initialUpdate by the primitive's starting color.
         */
        @Nonnull
        private Color m_defaultColor = new Color(0);
        /**
         * Null after initialUpdate finds all static colors equal; positions are then set without
         * colors.
         */
        private Color[] m_colors;
        @Nullable
        private Evaluator<Boolean> m_displayOutlineEvaluator;
        @Nullable
        private Evaluator<Color> m_outlineColorEvaluator;
        @Nullable
        private Evaluator<Float> m_outlineWidthEvaluator;
        @Nullable
        private Evaluator<Float> m_pixelSizeEvaluator;
        /**
         * Index-aligned with the positions most recently passed to the primitive.
         */
        private IServiceProvider[] m_serviceProviders;
        /**
         * Null until initialUpdate runs.
         */
        private PointBatchPrimitive m_batch;
    }
}
