package agi.foundation.platforms.advanced;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.FontHelper;
import agi.foundation.compatibility.FontStyle;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.HashSetHelper;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.compatibility.ObjectHelper;
import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.graphics.BatchPrimitiveIndex;
import agi.foundation.graphics.GraphicsFont;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.TextBatchPrimitive;
import agi.foundation.graphics.TextBatchPrimitiveOptionalParameters;
import agi.foundation.graphics.advanced.Origin;
import agi.foundation.graphics.advanced.TranslucencyHelper;
import agi.foundation.graphics.renderer.TextureFilter2D;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.TextGraphics;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A visualizer that creates batched text primitives for a set of {@link TextGraphics}.
 */
public final class TextVisualizer extends ServiceProviderVisualizer {

    /**
     * The text visualizer contains a list of batches which support common graphics parameters and are added as they are
     * discovered. Each batch contains a list of entities that share parameters with the batch.
     */
    private ArrayList<Batch> m_batches = new ArrayList<Batch>();

    /**
     * Releases resources used by this visualizer.
     */
    @Override
    protected void dispose(boolean disposing) {
        if (disposing) {
            clear();
        }
    }

    @Override
    public void createEvaluators(Iterable<? extends IServiceProvider> entities, EvaluatorGroup evaluators) {
        // Batches from a previous call are closed and dropped, so the batches always reflect only
        // the entities passed in this call.
        clear();

        // For each entity that supports text graphics...
        for (IServiceProvider entity : entities) {
            // Entities without a text graphics service are skipped without error.
            ITextGraphicsService textGraphicsService = ServiceHelper.getService(
                    new TypeLiteral<ITextGraphicsService>() {
                    }, entity, false);
            if (textGraphicsService == null) {
                continue;
            }

            TextGraphics textGraphics = textGraphicsService.getTextGraphics();
            // Unlike the text graphics service above, a location point service is required once
            // text graphics are present.
            Point locationPoint = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {
            }, entity).getLocationPoint();
            PropertyInvalidException.validateNonNull(textGraphics, "TextGraphics");
            PropertyInvalidException.validateNonNull(locationPoint, "LocationPoint");
            // Get the text and font parameters and verify that they are not null
            GraphicsParameter<String> textParameter = textGraphics.getText();
            GraphicsParameter<Font> fontParameter = textGraphics.getFont();
            PropertyInvalidException.validateNonNull(textParameter, "Text");
            PropertyInvalidException.validateNonNull(fontParameter, "Font");

            // Ensure that we are caching the point evaluator because there are steps later on that may use it.
            PointEvaluator pointEvaluator = Extensions.observePointInFirstFrame(locationPoint, evaluators);

            // A null display evaluator means the entity has no display parameters and is always
            // shown.
            Evaluator<Boolean> displayEvaluator = textGraphics.getDisplayParameters() == null ? null
                    : Extensions.getEvaluator(textGraphics.getDisplayParameters().getDisplay(), evaluators);
            // A display that is not time-varying has the same value at every date, so it is
            // sampled once at J2000. An entity that is statically hidden gets no entry and no
            // batch slot. A time-varying display is kept and filtered on each update.
            if (displayEvaluator != null && displayEvaluator.getIsTimeVarying() == false &&
                    !(displayEvaluator.evaluate(TimeConstants.J2000)).booleanValue()) {
                continue;
            }

            Evaluator<String> textEvaluator = textParameter.getEvaluator(evaluators);
            Evaluator<Font> fontEvaluator = fontParameter.getEvaluator(evaluators);

            // An entry is created so that we have a placeholder to hold the other time-varying parameters.
            Entry entry = new Entry(entity, pointEvaluator, textEvaluator, fontEvaluator);

            // Create the rest of the evaluators
            entry.DisplayEvaluator = displayEvaluator;

            entry.ColorEvaluator = Extensions.getEvaluator(textGraphics.getColor(), evaluators);
            entry.EyeOffsetEvaluator = Extensions.getEvaluator(textGraphics.getEyeOffset(), evaluators);
            entry.OriginEvaluator = Extensions.getEvaluator(textGraphics.getOrigin(), evaluators);
            entry.PixelOffsetEvaluator = Extensions.getEvaluator(textGraphics.getPixelOffset(), evaluators);

            // See if the current batch can hold this entity based on its static parameters
            boolean addNewBatch = true;
            // The helper is built per entity but compared by definition. Entities with equivalent
            // display conditions can therefore share one batch.
            DisplayParametersHelper displayHelper = new DisplayParametersHelper(textGraphics.getDisplayParameters(),
                    evaluators, DisplayConditionType.BATCH);
            // The first matching batch wins, and batches are searched in creation order. If none
            // matches, this entity becomes the prototype of a new batch.
            for (Batch batch : m_batches) {
                if (batch.addIfMatch(textGraphics, entry, displayHelper)) {
                    addNewBatch = false;
                    break;
                }
            }

            // If we need a new batch, create it
            if (addNewBatch) {
                m_batches.add(new Batch(textGraphics, entry, displayHelper, evaluators));
            }
        }
    }

    @Override
    public void updateReferences(EvaluatorGroup evaluators) {
        for (Batch batch : m_batches) {
            batch.updateReferences(evaluators);
        }
    }

    @Override
    public void initialUpdate() {
        for (Batch batch : m_batches) {
            batch.initialUpdate();
        }
    }

    @Override
    public void update(@Nonnull JulianDate date) {
        for (Batch batch : m_batches) {
            batch.update(date);
        }
    }

    @Override
    public void clear() {
        for (Batch batch : m_batches) {
            batch.close();
        }

        m_batches.clear();
    }

    /**
     * Executes an intersects-based pick on the text geometry.
     *
     * @param pickResult The result of a pick on {@link SceneManager#pick(MouseDownListener.Arguments)},
     *                   {@link SceneManager#pick(MouseHoverListener.Arguments)}, or
     *                   {@link SceneManager#pick(MouseMoveListener.Arguments)}.
     * @return An iterable series of service providers which represent what the pick selected.
     */
    @Override
    public Collection<IServiceProvider> pick(PickResult pickResult) {
        // A null pick result is rejected here, before any batch is queried.
        if (pickResult == null) {
            throw new ArgumentNullException("pickResult");
        }

        // Results from all batches are gathered into a set, so an entity is reported once even if
        // several of its indices were picked.
        return HashSetHelper.create(
                IterableHelper.selectMany(m_batches, new Func2<Batch, Iterable<IServiceProvider>>() {
                    @Override
                    public Iterable<IServiceProvider> invoke(Batch batch) {
                        return batch.pick(pickResult);
                    }
                }));
    }

    /**
     * A container class used to organize the evaluator collections along with the current entity that is being
     * analyzed.
     */
    private static final class Entry {
        @Nonnull
        public final IServiceProvider ServiceProvider;
        @Nonnull
        public PointEvaluator PointEvaluator;
        @Nonnull
        public Evaluator<String> TextEvaluator;
        @Nonnull
        public Evaluator<Font> FontEvaluator;

        /**
         * The optional evaluators below are null when no evaluator exists for the parameter. A
         * null evaluator leaves the primitive default in place.
         */
        @Nullable
        public Evaluator<Color> ColorEvaluator;
        @Nullable
        public Evaluator<Cartesian> EyeOffsetEvaluator;
        @Nullable
        public Evaluator<Origin> OriginEvaluator;
        @Nullable
        public Evaluator<PointF> PixelOffsetEvaluator;
        @Nullable
        public Evaluator<Boolean> DisplayEvaluator;

        public Entry(@Nonnull IServiceProvider serviceProvider, @Nonnull PointEvaluator pointEvaluator,
                @Nonnull Evaluator<String> textEvaluator, @Nonnull Evaluator<Font> fontEvaluator) {
            ServiceProvider = serviceProvider;
            PointEvaluator = pointEvaluator;
            TextEvaluator = textEvaluator;
            FontEvaluator = fontEvaluator;
        }
    }

    /**
     * A set of objects which share common {@link TextGraphics} parameters. Each batch will contain the work
     * necessary to update evaluators upon demand, as well as create the {@link TextBatchPrimitive} and the arrays
     * used to maintain it.
     */
    private static final class Batch implements IDisposable {
        /**
         * The prototype graphics and entry help hold the properties that uniquely define this batch.  When a new
         * entity that uses the same static parameters is discovered within a text visualizer, those entities are
         * added to this batch.
         */
        @Nonnull
        private TextGraphics m_prototypeGraphics;
        /**
         * The prototype entry is always the first element of m_entries. Its time-varying flags
         * stand for every entry, because addIfMatch only admits entries with the same static or
         * time-varying state.
         */
        @Nonnull
        private Entry m_prototypeEntry;
        @Nonnull
        private DisplayParametersHelper m_displayHelper;

        /**
         * This list of entries will contain the information as to which entities share parameters with this
         * batch. All the parameters are managed via the entries.
         */
        @Nonnull
        private ArrayList<Entry> m_entries;

        /**
         * A flag determining if there are any parameters that are time-varying, which means that the batch
         * needs to be managed at the end of each update.  If there are no time-varying parameters at all, then
         * the batch is only updated at the time a new entity is added.
         */

        private boolean m_dynamicOutline;
        /**
         * Each flag is true only when the prototype has a non-null, time-varying evaluator for
         * that parameter. A dynamic parameter is written per frame; a static one is written once
         * in initialUpdate.
         */
        private boolean m_dynamicColor;
        private boolean m_dynamicEyeOffset;
        private boolean m_dynamicOrigin;
        private boolean m_dynamicPixelOffset;
        private boolean m_dynamicVisibility;

        /**
         * Constructs a new batch containing time-varying information.
         *
         * @param prototypeGraphics Graphics with parameters defining the current batch.
         * @param prototypeEntry    Time-varying parameters defining the current batch.
         * @param evaluators        The set of evaluators for the graphics.
         */
        public Batch(@Nonnull TextGraphics prototypeGraphics, @Nonnull Entry prototypeEntry,
                @Nonnull DisplayParametersHelper displayHelper, @Nonnull EvaluatorGroup evaluators) {
            m_prototypeGraphics = prototypeGraphics;
            m_prototypeEntry = prototypeEntry;
            m_displayHelper = displayHelper;
            m_entries = new ArrayList<Entry>();
            // Every batch starts with one entry, so the value arrays built in initialUpdate always
            // have at least one element and index 0 is valid.
            m_entries.add(prototypeEntry);

            // Create all evaluators required for this batch
            m_alignToPixelEvaluator = Extensions.getEvaluator(prototypeGraphics.getAlignToPixel(), evaluators);
            m_outlineColorEvaluator = Extensions.getEvaluator(prototypeGraphics.getOutlineColor(), evaluators);
            m_textureFilterEvaluator = Extensions.getEvaluator(prototypeGraphics.getTextureFilter(), evaluators);
            m_outlineEvaluator = Extensions.getEvaluator(prototypeGraphics.getOutline(), evaluators);

            // A dynamic parameter will be managed manually in the update
            m_dynamicOutline = (m_outlineEvaluator != null && m_outlineEvaluator.getIsTimeVarying());
            // Flags are taken from the prototype only. This is valid because every added entry
            // matched the prototype's static or time-varying state.
            m_dynamicColor = m_prototypeEntry.ColorEvaluator != null &&
                    m_prototypeEntry.ColorEvaluator.getIsTimeVarying();
            m_dynamicEyeOffset = m_prototypeEntry.EyeOffsetEvaluator != null &&
                    m_prototypeEntry.EyeOffsetEvaluator.getIsTimeVarying();
            m_dynamicOrigin = m_prototypeEntry.OriginEvaluator != null &&
                    m_prototypeEntry.OriginEvaluator.getIsTimeVarying();
            m_dynamicPixelOffset = m_prototypeEntry.PixelOffsetEvaluator != null &&
                    m_prototypeEntry.PixelOffsetEvaluator.getIsTimeVarying();
            m_dynamicVisibility = m_prototypeEntry.DisplayEvaluator != null &&
                    m_prototypeEntry.DisplayEvaluator.getIsTimeVarying();

            // It is only worth using frequent data if there is some time aspect to the primitive.
            m_setHint = (!m_prototypeEntry.FontEvaluator.getIsTimeVarying() && !m_dynamicOutline &&
                    !m_prototypeEntry.PointEvaluator.getIsTimeVarying() && !m_dynamicColor && !m_dynamicEyeOffset &&
                    !m_dynamicOrigin && !m_dynamicPixelOffset && !m_dynamicVisibility &&
                    !m_prototypeEntry.TextEvaluator.getIsTimeVarying()) ? SetHint.INFREQUENT : SetHint.FREQUENT;
        }

        /**
         * Releases the primitive and its optional parameters.
         */
        public final void dispose() {
            // m_batch stays null until initialUpdate runs, so disposing a batch that was never
            // initialized releases nothing. The primitive is removed from the scene before it is
            // closed.
            if (m_batch != null) {
                m_options.close();
                SceneManager.getPrimitives().remove(m_batch);
                m_batch.close();
            }
        }

        /**
         * Called on the initial update and sets up the primitives for the batch.  The primitive
         * needs to have its set call made with any data which does not change; i.e., static parameters can be
         * applied to the batch, last; it is much more efficient to try to handle as many parameters as possible
         * using the set calls versus later on in an update call.
         */

        public final void initialUpdate() {
            // Static evaluators return the same value at any date, so J2000 is used as a fixed
            // sample time.
            JulianDate date = TimeConstants.J2000;

            // Determine the font parameters
            if (m_prototypeEntry.FontEvaluator.getIsTimeVarying()) {
                // A time-varying font gets placeholder values here. The first update compares the
                // real font against them and recreates the primitive if they differ.
                m_lastFontName = "Courier New";
                m_lastFontSize = 10;
                m_lastFontStyle = FontStyle.REGULAR;
            } else {
                Font font = m_prototypeEntry.FontEvaluator.evaluate(date);
                m_lastFontName = font.getName();
                m_lastFontSize = font.getSize();
                m_lastFontStyle = FontHelper.getStyle(font);
            }
            // When no outline evaluator exists, m_lastOutline keeps its field default of false.
            if (m_dynamicOutline) {
                // If this is dynamic, default to false until first update.  It is quicker to change this
                // on the fly.
                m_lastOutline = false;
            } else if (m_outlineEvaluator != null) {
                // If the command is in use and static, set it up once.
                m_lastOutline = m_outlineEvaluator.evaluate(date);
            }

            // Make the new primitive
            m_batch = new TextBatchPrimitive(
                    new GraphicsFont(m_lastFontName, m_lastFontSize, m_lastFontStyle, m_lastOutline), m_setHint);
            m_batch.setDisplayCondition(m_displayHelper.getDisplayCondition());
            m_batch.setDistanceDisplayConditionPerString(m_displayHelper.getDistanceCondition());
            m_batch.setPerItemPickingEnabled(true);
            // The primitive has a single reference frame, taken from the prototype's first defined
            // interval. addIfMatch requires every entry to share that frame.
            m_batch.setReferenceFrame(m_prototypeEntry.PointEvaluator.getDefinedInIntervals().get(0).getData());

            // Now go through all possible parameters and evaluate the ones which cannot be dynamic
            if (m_alignToPixelEvaluator != null && !m_alignToPixelEvaluator.getIsTimeVarying()) {
                m_batch.setAlignToPixel(m_alignToPixelEvaluator.evaluate(date));
            }
            if (m_outlineColorEvaluator != null && !m_outlineColorEvaluator.getIsTimeVarying()) {
                // A static outline color is applied only when the outline is on at creation. If a
                // dynamic outline turns on later, updateFont applies this color to the recreated
                // primitive.
                if (m_lastOutline) {
                    Color outlineColor = m_outlineColorEvaluator.evaluate(date);
                    m_batch.setOutlineColor(outlineColor);
                    m_batch.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(outlineColor));
                }
            }
            if (m_textureFilterEvaluator != null && !m_textureFilterEvaluator.getIsTimeVarying()) {
                m_batch.setTextureFilter(m_textureFilterEvaluator.evaluate(date));
            }

            // Get the vectors for points and set up the static and non-static sides
            m_options = new TextBatchPrimitiveOptionalParameters();
            // Every slot gets a Cartesian, so entries whose positions are filled only during
            // update still hold a non-null value until then.
            m_positions = new Cartesian[m_entries.size()];
            for (int i = 0; i < m_entries.size(); i++) {
                m_positions[i] = new Cartesian();
            }
            // Service providers are stored by primitive index so that pick can map a
            // BatchPrimitiveIndex back to its entity.
            m_serviceProviders = new IServiceProvider[m_entries.size()];

            // Arrays start filled with the primitive's and the options' defaults. An entry without
            // an evaluator for a parameter keeps the default value.
            m_colors = Extensions.createArray(m_batch.getColor(), m_entries.size());
            m_eyeOffsets = Extensions.createArray(m_options.getEyeOffset(), m_entries.size());
            m_origins = Extensions.createArray(m_options.getOrigin(), m_entries.size());
            m_pixelOffsets = Extensions.createArray(m_options.getPixelOffset(), m_entries.size());
            m_text = Extensions.createArray("", m_entries.size());

            int i = 0;
            for (Entry entry : m_entries) {
                // Set the position
                if (!entry.PointEvaluator.getIsTimeVarying()) {
                    // Only static positions and providers are filled here. Time-varying ones are
                    // written in update in visible order.
                    m_positions[i] = entry.PointEvaluator.evaluate(date);
                    m_serviceProviders[i] = entry.ServiceProvider;
                }

                // Set all the other parameters if they are not time varying.
                // The primitive arrays will be trimmed down if this is the case.
                // If dynamic, the flag is left true and the values will remain at the defaults.
                if (entry.ColorEvaluator != null && !m_dynamicColor) {
                    m_colors[i] = entry.ColorEvaluator.evaluate(date);
                }
                if (entry.EyeOffsetEvaluator != null && !m_dynamicEyeOffset) {
                    m_eyeOffsets[i] = entry.EyeOffsetEvaluator.evaluate(date);
                }
                if (entry.OriginEvaluator != null && !m_dynamicOrigin) {
                    m_origins[i] = entry.OriginEvaluator.evaluate(date);
                }
                if (entry.PixelOffsetEvaluator != null && !m_dynamicPixelOffset) {
                    m_pixelOffsets[i] = entry.PixelOffsetEvaluator.evaluate(date);
                }
                if (!entry.TextEvaluator.getIsTimeVarying()) {
                    m_text[i] = entry.TextEvaluator.evaluate(date);
                }

                i++;
            }

            // Fill out all unused fields to obtain uniform data
            if (!m_dynamicColor) {
                // A uniform static value is set once on the primitive or options, and its array is
                // dropped. For example, colors red, red, red become one batch color, while red,
                // red, blue become a per-item list. A null array later tells update and updateFont
                // that the value is not per-item.
                if (Extensions.areAllValuesTheSame(m_colors)) {
                    // The batch translucency is derived from the color's alpha, because the
                    // primitive keeps color and translucency separately.
                    m_batch.setColor(m_colors[0]);
                    m_batch.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(m_colors[0]));
                    // If this array stays non-null, update writes per-item colors on every frame
                    // instead of relying on the batch color.
                    m_colors = null;
                } else {
                    m_options.setColors(ArrayHelper.arrayAsList(m_colors));
                }
            }
            if (!m_dynamicEyeOffset) {
                if (Extensions.areAllValuesTheSame(m_eyeOffsets)) {
                    m_options.setEyeOffset(m_eyeOffsets[0]);
                    m_eyeOffsets = null;
                } else {
                    m_options.setEyeOffsets(ArrayHelper.arrayAsList(m_eyeOffsets));
                }
            }
            if (!m_dynamicOrigin) {
                if (Extensions.areAllValuesTheSame(m_origins)) {
                    m_options.setOrigin(m_origins[0]);
                    m_origins = null;
                } else {
                    m_options.setOrigins(ArrayHelper.arrayAsList(m_origins));
                }
            }
            if (!m_dynamicPixelOffset) {
                if (Extensions.areAllValuesTheSame(m_pixelOffsets)) {
                    m_options.setPixelOffset(m_pixelOffsets[0]);
                    m_pixelOffsets = null;
                } else {
                    m_options.setPixelOffsets(ArrayHelper.arrayAsList(m_pixelOffsets));
                }
            }

            // An INFREQUENT batch has no time-varying data, so set is called only here. A FREQUENT
            // batch is filled on each update instead.
            if (m_setHint == SetHint.INFREQUENT) {
                m_batch.set(ArrayHelper.arrayAsList(m_positions), ArrayHelper.arrayAsList(m_text), m_options);
            }

            // The primitive is added to the scene only after its static data is in place.
            SceneManager.getPrimitives().add(m_batch);
        }

        /**
         * Updates the font of the batch as the font has to be recreated in certain cases.
         *
         * @param date The current update time.
         */
        private void updateFont(@Nonnull JulianDate date) {
            // Assume no update is needed
            boolean needToUpdate = false;

            // Get the new outline parameter and note if this changed
            if (m_dynamicOutline && m_outlineEvaluator != null) {
                // A change in outline requires a new font, because the outline is part of the
                // GraphicsFont given at construction.
                boolean outlineValue = m_outlineEvaluator.evaluate(date);
                needToUpdate = outlineValue != m_lastOutline;
                m_lastOutline = outlineValue;
            }

            // Handle the font name, size and style evaluator
            if (m_prototypeEntry.FontEvaluator.getIsTimeVarying()) {
                Font font = m_prototypeEntry.FontEvaluator.evaluate(date);
                String fontName = font.getName();
                int fontSize = font.getSize();
                FontStyle fontStyle = FontHelper.getStyle(font);
                // Only need to update the font if any of these changed
                needToUpdate = needToUpdate || ObjectHelper.notEquals(fontName, m_lastFontName) ||
                        fontSize != m_lastFontSize || !fontStyle.equals(m_lastFontStyle);
                // The last values are stored even when unchanged. Later calls in the same frame
                // then see no difference.
                m_lastFontName = fontName;
                m_lastFontSize = fontSize;
                m_lastFontStyle = fontStyle;
            }

            // Is an update of the font required?
            if (needToUpdate) {
                // Create a new primitive to take its place with the updated font
                TextBatchPrimitive newBatch = new TextBatchPrimitive(
                        new GraphicsFont(m_lastFontName, m_lastFontSize, m_lastFontStyle, m_lastOutline),
                        m_batch.getSetHint());
                // A font can only be set when the primitive is constructed. The state of the old
                // primitive is copied to the new one so that only the font changes.
                newBatch.setAlignToPixel(m_batch.getAlignToPixel());
                newBatch.setDisplay(m_batch.getDisplay());
                newBatch.setDisplayCondition(m_batch.getDisplayCondition());
                newBatch.setDistanceDisplayConditionPerString(m_batch.getDistanceDisplayConditionPerString());
                // A null m_colors means a single static color lives on the primitive itself, so it
                // must be copied. Per-item colors come back through set in update.
                if (m_colors == null) {
                    // When the color is not time varying and static, set it here to the last primitive's
                    // value. Otherwise, when the color is time varying it is handled in the call to set.
                    newBatch.setColor(m_batch.getColor());
                }
                if (m_lastOutline && m_outlineColorEvaluator != null && !m_outlineColorEvaluator.getIsTimeVarying()) {
                    Color outlineColor = m_outlineColorEvaluator.evaluate(date);
                    newBatch.setOutlineColor(outlineColor);
                    newBatch.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(outlineColor));
                }
                newBatch.setPerItemPickingEnabled(m_batch.getPerItemPickingEnabled());
                newBatch.setReferenceFrame(m_batch.getReferenceFrame());
                newBatch.setTextureFilter(m_batch.getTextureFilter());
                newBatch.setTranslucency(m_batch.getTranslucency());
                // The old primitive is removed from the scene and closed before the replacement is
                // added, so both are never shown together.
                SceneManager.getPrimitives().remove(m_batch);
                m_batch.close();
                m_batch = newBatch;
                SceneManager.getPrimitives().add(m_batch);
            }
        }


        /**
         * Updates the information for the batch.  In order to process initialUpdate and update in a manner that
         * is performance efficient, the method is slightly duplicative and not "DRY."
         *
         * @param date The current update time.
         */

        public final void update(@Nonnull final JulianDate date) {
            // This counter stays 0 when the hint is INFREQUENT, because only the FREQUENT branch
            // increments it.
            int numberOfEntities = 0;

            // If the positions are dynamic, the lists must be handled perpetually; this is more costly than
            // handling series that do not have any positions that are time-varying.
            if (m_setHint == SetHint.FREQUENT) {
                // This list contains only the valid entries and is synchronized with the primitive based on
                // numberOfEntities, the index into the primitive. The where statement will handle validating if the
                // display and position is valid.
                for (Entry entry : IterableHelper.where(m_entries, new Func2<Entry, Boolean>() {
                    @Override
                    public Boolean invoke(Entry entry) {
                        // An entry is visible when its position is available at the date. It must
                        // also have a display evaluator that is true when visibility is dynamic.
                        // With dynamic visibility, an entry without a display evaluator is hidden.
                        return entry.PointEvaluator.isAvailable(date) &&
                                (!m_dynamicVisibility || (entry.DisplayEvaluator != null &&
                                        entry.DisplayEvaluator.evaluate(date).booleanValue()));
                    }
                })) {
                    // This runs once per visible entry, but only the first call in a frame can see
                    // a change. If no entry is visible, the font is not checked this frame.
                    // Because it runs before set, a recreated primitive still receives its data in
                    // the same frame.
                    updateFont(date);
                    // Resize the vectors and colors if needed
                    if (numberOfEntities == m_positions.length) {
                        // The one-element wrapper lets the resize helper hand back the replaced
                        // array.
                        Cartesian[][] positionsHolder = new Cartesian[][]{m_positions};
                        ArrayHelper.resize(positionsHolder, m_entries.size());
                        m_positions = positionsHolder[0];
                        if (m_colors != null) {
                            Color[][] colorsHolder = new Color[][]{m_colors};
                            ArrayHelper.resize(colorsHolder, m_entries.size());
                            m_colors = colorsHolder[0];
                        }
                        if (m_eyeOffsets != null) {
                            Cartesian[][] eyeOffsetsHolder = new Cartesian[][]{m_eyeOffsets};
                            ArrayHelper.resize(eyeOffsetsHolder, m_entries.size());
                            m_eyeOffsets = eyeOffsetsHolder[0];
                        }
                        if (m_origins != null) {
                            Origin[][] originsHolder = new Origin[][]{m_origins};
                            ArrayHelper.resize(originsHolder, m_entries.size());
                            m_origins = originsHolder[0];
                        }
                        if (m_pixelOffsets != null) {
                            PointF[][] pixelOffsetsHolder = new PointF[][]{m_pixelOffsets};
                            ArrayHelper.resize(pixelOffsetsHolder, m_entries.size());
                            m_pixelOffsets = pixelOffsetsHolder[0];
                        }
                        if (m_text != null) {
                            String[][] textHolder = new String[][]{m_text};
                            ArrayHelper.resize(textHolder, m_entries.size());
                            m_text = textHolder[0];
                        }
                    }

                    // Get the current data.  These all must be updated as no information is maintained
                    // on what is and is not dynamic.
                    m_positions[numberOfEntities] = entry.PointEvaluator.evaluate(date);
                    // m_serviceProviders is always sized to the full entry count, so it is never
                    // resized. Slots beyond numberOfEntities may hold stale providers, but pick
                    // only receives indices below the count passed to set.
                    m_serviceProviders[numberOfEntities] = entry.ServiceProvider;

                    // A non-null array means the values are per-item. Each one is re-evaluated
                    // here whether or not its evaluator is time-varying.
                    if (m_colors != null) {
                        m_colors[numberOfEntities] = entry.ColorEvaluator.evaluate(date);
                    }
                    if (m_eyeOffsets != null) {
                        m_eyeOffsets[numberOfEntities] = entry.EyeOffsetEvaluator.evaluate(date);
                    }
                    if (m_origins != null) {
                        m_origins[numberOfEntities] = entry.OriginEvaluator.evaluate(date);
                    }
                    if (m_pixelOffsets != null) {
                        m_pixelOffsets[numberOfEntities] = entry.PixelOffsetEvaluator.evaluate(date);
                    }

                    if (m_text != null) {
                        m_text[numberOfEntities] = entry.TextEvaluator.evaluate(date);
                    }

                    numberOfEntities++;
                }

                // Ensure that the arrays are all resized to the number of valid entities found in this update.
                if (numberOfEntities > 0) {
                    if (numberOfEntities != m_positions.length) {
                        Cartesian[][] positionsHolder = new Cartesian[][]{m_positions};
                        ArrayHelper.resize(positionsHolder, numberOfEntities);
                        m_positions = positionsHolder[0];
                        if (m_colors != null) {
                            Color[][] colorsHolder = new Color[][]{m_colors};
                            ArrayHelper.resize(colorsHolder, numberOfEntities);
                            m_colors = colorsHolder[0];
                        }
                        if (m_eyeOffsets != null) {
                            Cartesian[][] eyeOffsetsHolder = new Cartesian[][]{m_eyeOffsets};
                            ArrayHelper.resize(eyeOffsetsHolder, numberOfEntities);
                            m_eyeOffsets = eyeOffsetsHolder[0];
                        }
                        if (m_origins != null) {
                            Origin[][] originsHolder = new Origin[][]{m_origins};
                            ArrayHelper.resize(originsHolder, numberOfEntities);
                            m_origins = originsHolder[0];
                        }
                        if (m_pixelOffsets != null) {
                            PointF[][] pixelOffsetsHolder = new PointF[][]{m_pixelOffsets};
                            ArrayHelper.resize(pixelOffsetsHolder, numberOfEntities);
                            m_pixelOffsets = pixelOffsetsHolder[0];
                        }
                        if (m_text != null) {
                            String[][] textHolder = new String[][]{m_text};
                            ArrayHelper.resize(textHolder, numberOfEntities);
                            m_text = textHolder[0];
                        }
                    }

                    if (m_colors != null) {
                        m_options.setColors(ArrayHelper.arrayAsList(m_colors));
                    }
                    if (m_eyeOffsets != null) {
                        m_options.setEyeOffsets(ArrayHelper.arrayAsList(m_eyeOffsets));
                    }
                    if (m_origins != null) {
                        m_options.setOrigins(ArrayHelper.arrayAsList(m_origins));

                    }
                    if (m_pixelOffsets != null) {
                        m_options.setPixelOffsets(ArrayHelper.arrayAsList(m_pixelOffsets));
                    }
                    m_batch.set(ArrayHelper.arrayAsList(m_positions), ArrayHelper.arrayAsList(m_text), m_options);
                } else {
                    // With no visible entries, the primitive is emptied. The arrays keep their
                    // previous length for the next frame.
                    m_batch.set(Collections.<Cartesian>emptyList(), Collections.<String>emptyList());
                }
            }

            // Handle the rest of the dynamic data.  All data in the primitive must either be dynamic or static in
            // a consistent manner each time. Toggling between the two will cause issues with the primitive
            // unless the special methods are used to remove/add arrays of data.
            if (m_setHint == SetHint.INFREQUENT || numberOfEntities > 0) {
                // Batch-level time-varying values are applied for INFREQUENT batches, whose
                // primitive always holds their entries, and for FREQUENT ones with a visible entry.
                if (m_alignToPixelEvaluator != null && m_alignToPixelEvaluator.getIsTimeVarying()) {
                    m_batch.setAlignToPixel(m_alignToPixelEvaluator.evaluate(date));
                }

                // If the outline is in use, assign the color if it changed.  The color will only be
                // assigned if it was indeed set to display, however.
                if (m_lastOutline && m_outlineColorEvaluator != null && m_outlineColorEvaluator.getIsTimeVarying()) {
                    Color outlineColor = m_outlineColorEvaluator.evaluate(date);
                    m_batch.setOutlineColor(outlineColor);
                    m_batch.setOutlineTranslucency(TranslucencyHelper.extractTranslucencyFromColor(outlineColor));
                }

                if (m_textureFilterEvaluator != null && m_textureFilterEvaluator.getIsTimeVarying()) {
                    m_batch.setTextureFilter(m_textureFilterEvaluator.evaluate(date));
                }
                // The display helper is advanced with the other time-varying batch parameters.
                m_displayHelper.update(date);
            }
        }

        /**
         * Updates the references for the evaluators of the batch as well as all the entities that currently
         * belong to the batch.
         *
         * @param evaluators An evaluator group that contains all the information required form the current
         *                   evaluator list of the graphics.
         */

        public final void updateReferences(@Nonnull EvaluatorGroup evaluators) {
            // Process all the batch objects
            for (Entry entry : m_entries) {
                // Every evaluator the batch holds is passed through the group, so later
                // evaluations use the group's current instance. A new evaluator field must be
                // added here too.
                entry.TextEvaluator = evaluators.updateReference(entry.TextEvaluator);
                entry.FontEvaluator = evaluators.updateReference(entry.FontEvaluator);
                entry.ColorEvaluator = evaluators.updateReference(entry.ColorEvaluator);
                entry.EyeOffsetEvaluator = evaluators.updateReference(entry.EyeOffsetEvaluator);
                entry.OriginEvaluator = evaluators.updateReference(entry.OriginEvaluator);
                entry.PixelOffsetEvaluator = evaluators.updateReference(entry.PixelOffsetEvaluator);
                entry.PointEvaluator = evaluators.updateReference(entry.PointEvaluator);
                entry.DisplayEvaluator = evaluators.updateReference(entry.DisplayEvaluator);
            }

            m_alignToPixelEvaluator = evaluators.updateReference(m_alignToPixelEvaluator);
            m_outlineColorEvaluator = evaluators.updateReference(m_outlineColorEvaluator);
            m_textureFilterEvaluator = evaluators.updateReference(m_textureFilterEvaluator);
            m_outlineEvaluator = evaluators.updateReference(m_outlineEvaluator);

            // The display helper holds evaluators of its own, so it must be refreshed along with
            // the entries.
            m_displayHelper.updateReferences(evaluators);
        }

        /**
         * Adds an entity to the current batch for processing if the static parameters provided by the entity
         * match those of the current batch.
         *
         * @param textGraphics  {@link TextGraphics} containing static parameters for the current batch.
         * @param entry         The entity to attempt to add.
         * @param displayHelper The display defined for the entity.
         * @return True if the entity was added, false otherwise.
         */

        public final boolean addIfMatch(@Nonnull TextGraphics textGraphics, @Nonnull Entry entry,
                @Nonnull DisplayParametersHelper displayHelper) {
            // Determine if those static parameters which uniquely identify the batch have a match with
            // the provided entity.
            boolean isAMatch = DefinitionalObject.areSameDefinition(m_prototypeGraphics.getAlignToPixel(),
                    textGraphics.getAlignToPixel()) &&
                    DefinitionalObject.areSameDefinition(m_prototypeGraphics.getFont(), textGraphics.getFont()) &&
                    DefinitionalObject.areSameDefinition(m_prototypeGraphics.getOutline(),
                            textGraphics.getOutline()) &&
                    DefinitionalObject.areSameDefinition(m_prototypeGraphics.getOutlineColor(),
                            textGraphics.getOutlineColor()) &&
                    DefinitionalObject.areSameDefinition(m_prototypeGraphics.getTextureFilter(),
                            textGraphics.getTextureFilter()) &&
                    m_prototypeEntry.PointEvaluator.getIsTimeVarying() == entry.PointEvaluator.getIsTimeVarying() &&
                    m_prototypeEntry.PointEvaluator.getDefinedInIntervals().get(0).getData().isSameDefinition(
                            entry.PointEvaluator.getDefinedInIntervals().get(0).getData()) &&
                    Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.ColorEvaluator, entry.ColorEvaluator) &&
                    Extensions.areBothStaticOrTimeVarying(
                            m_prototypeEntry.EyeOffsetEvaluator, entry.EyeOffsetEvaluator) &&
                    Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.OriginEvaluator, entry.OriginEvaluator) &&
                    Extensions.areBothStaticOrTimeVarying(
                            m_prototypeEntry.PixelOffsetEvaluator, entry.PixelOffsetEvaluator) &&
                    Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.TextEvaluator, entry.TextEvaluator) &&
                    Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.DisplayEvaluator, entry.DisplayEvaluator) &&
                    m_displayHelper.isSameDefinition(displayHelper);
            // The shared parameters must match by definition because the primitive holds a single
            // font, outline, outline color, alignment and texture filter. The point evaluator must
            // agree on being time-varying, because the batch uses one hint. Its frame must also
            // match, because the batch uses one reference frame. Per-entry parameters must agree
            // on being static or time-varying so that initialUpdate and update treat every slot
            // the same way.
            if (isAMatch) {
                m_entries.add(entry);
            }
            return isAMatch;
        }

        @Nonnull
        public final Iterable<IServiceProvider> pick(@Nonnull PickResult pickResult) {
            return IterableHelper.select(
                    IterableHelper.where(IterableHelper.ofType(new TypeLiteral<BatchPrimitiveIndex>() {
                    }, pickResult.getObjects()), new Func2<BatchPrimitiveIndex, Boolean>() {
                        @Override
                        public Boolean invoke(BatchPrimitiveIndex batchPrimitiveIndex) {
                            // Picks on other primitives, including other batches, are excluded by
                            // comparing references.
                            return batchPrimitiveIndex.getPrimitive() == m_batch;
                        }
                    }),
                    new Func2<BatchPrimitiveIndex, IServiceProvider>() {
                        @Override
                        public IServiceProvider invoke(BatchPrimitiveIndex batchPrimitiveIndex) {
                            // The index refers to the order of positions last passed to set, which
                            // matches the order in m_serviceProviders.
                            return m_serviceProviders[batchPrimitiveIndex.getIndex()];
                        }
                    });
        }

        // The following fields are tracked in order to know the last value; these are recorded in case
        // they have to be "reverted" to when creating a new font.
        @Nonnull
        private SetHint m_setHint = SetHint.getDefault();

        private String m_lastFontName;
        private int m_lastFontSize;
        @Nonnull
        private FontStyle m_lastFontStyle = FontStyle.getDefault();
        private boolean m_lastOutline;

        // Arrays which hold a list of changing values, like pixel offsets and text, so that it is not needed to look
        // through the individual entities for each update.  These are only valid when there are time-varying
        // parameters for the batch.
        private Cartesian[] m_eyeOffsets;
        private Cartesian[] m_positions;
        private Color[] m_colors;

        // Evaluators from each of the batch parameters which are not tracked per-entity.
        @Nullable
        private Evaluator<Boolean> m_alignToPixelEvaluator;
        @Nullable
        private Evaluator<Color> m_outlineColorEvaluator;
        @Nullable
        private Evaluator<TextureFilter2D> m_textureFilterEvaluator;
        @Nullable
        private Evaluator<Boolean> m_outlineEvaluator;

        private IServiceProvider[] m_serviceProviders;

        private Origin[] m_origins;
        private PointF[] m_pixelOffsets;
        private String[] m_text;

        private TextBatchPrimitive m_batch;
        private TextBatchPrimitiveOptionalParameters m_options;
    }
}
