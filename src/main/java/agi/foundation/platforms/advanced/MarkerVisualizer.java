package agi.foundation.platforms.advanced;

import agi.foundation.Evaluator;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.ArrayHelper;
import agi.foundation.compatibility.DimensionF;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.HashSetHelper;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.compatibility.PointF;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.ILocationPointService;
import agi.foundation.geometry.Point;
import agi.foundation.geometry.PointEvaluator;
import agi.foundation.graphics.BatchPrimitiveIndex;
import agi.foundation.graphics.MarkerBatchPrimitive;
import agi.foundation.graphics.MarkerBatchPrimitiveOptionalParameters;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.advanced.MarkerBatchRenderPass;
import agi.foundation.graphics.advanced.MarkerBatchSizeSource;
import agi.foundation.graphics.advanced.MarkerBatchSortOrder;
import agi.foundation.graphics.advanced.MarkerBatchUnit;
import agi.foundation.graphics.advanced.Origin;
import agi.foundation.graphics.advanced.TranslucencyHelper;
import agi.foundation.graphics.renderer.Texture2D;
import agi.foundation.graphics.renderer.TextureFilter2D;
import agi.foundation.infrastructure.DefinitionalObject;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.MarkerGraphics;
import agi.foundation.platforms.internal.Extensions;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A visualizer that renders marker graphics for {@link IMarkerGraphicsService} instances
 * provided by a collection of service providers.
 */
public final class MarkerVisualizer extends ServiceProviderVisualizer {
  @Override
  protected void dispose(boolean disposing) {
    // Batches, and with them their primitives, are released only on explicit disposal.
    if (disposing) {
      clear();
    }
  }

  @Override
  public void createEvaluators(
      Iterable<? extends IServiceProvider> instances,
      EvaluatorGroup evaluatorGroup) {
    // Previous batches are closed and dropped before rebuilding, so repeated calls do not pile up
    // batches.
    clear();

    for (IServiceProvider instance : instances) {
      // A provider without a marker graphics service is skipped rather than treated as an error.
      IMarkerGraphicsService service = ServiceHelper.getService(new TypeLiteral<IMarkerGraphicsService>() {}, instance, false);
      if (service == null) {
        continue;
      }

      MarkerGraphics graphics = service.getMarkerGraphics();
      Point locationPoint = ServiceHelper.getService(new TypeLiteral<ILocationPointService>() {}, instance).getLocationPoint();

      // Ensure all required properties are present.
      PropertyInvalidException.validateNonNull(graphics, "MarkerGraphics");
      PropertyInvalidException.validateNonNull(locationPoint, "LocationPoint");

      GraphicsParameter<Texture2D> textureParameter = graphics.getTexture();
      // A missing texture stops the whole call with an exception, unlike a missing marker graphics
      // service.
      PropertyInvalidException.validateNonNull(textureParameter, "Texture");

      // Create all the evaluators from the current instance.
      Evaluator<Boolean> displayEvaluator = graphics.getDisplayParameters() == null
          ? null
          : Extensions.getEvaluator(graphics.getDisplayParameters().getDisplay(), evaluatorGroup);

      // If the display is constant and false, the instance is never displayed, so skip it.
      if (displayEvaluator != null && !displayEvaluator.getIsTimeVarying()) {
        // A constant evaluator gives the same value at any time, so J2000 is only a convenient
        // instant. An entry that is constantly hidden gets no batch slot at all.
        if (!displayEvaluator.evaluate(TimeConstants.J2000)) {
          continue;
        }
      }

      PointEvaluator pointEvaluator = Extensions.observePointInFirstFrame(locationPoint, evaluatorGroup);
      Evaluator<Texture2D> textureEvaluator = textureParameter.getEvaluator(evaluatorGroup);
      // Only the point and texture evaluators are required by the constructor. The others are set
      // afterwards and may be null.
      Entry entry = new Entry(pointEvaluator, textureEvaluator, instance);
      entry.DisplayEvaluator = displayEvaluator;
      entry.ColorEvaluator = Extensions.getEvaluator(graphics.getColor(), evaluatorGroup);
      entry.EyeOffsetEvaluator = Extensions.getEvaluator(graphics.getEyeOffset(), evaluatorGroup);
      entry.OriginEvaluator = Extensions.getEvaluator(graphics.getOrigin(), evaluatorGroup);
      entry.PixelOffsetEvaluator = Extensions.getEvaluator(graphics.getPixelOffset(), evaluatorGroup);
      entry.RotationEvaluator = Extensions.getEvaluator(graphics.getRotation(), evaluatorGroup);
      entry.SizeEvaluator = Extensions.getEvaluator(graphics.getSize(), evaluatorGroup);

      // The display helper is built per instance so that addIfMatch can compare its definition
      // with each batch's helper.
      DisplayParametersHelper displayParametersHelper = new DisplayParametersHelper(
          graphics.getDisplayParameters(),
          evaluatorGroup,
          DisplayConditionType.BATCH);

      boolean added = false;
      // Batches are tried in creation order and the entry joins the first that matches. With no
      // match it becomes the prototype of a new batch.
      for (Batch batch : m_batches) {
        if (batch.addIfMatch(graphics, entry, displayParametersHelper)) {
          added = true;
          break;
        }
      }

      if (!added) {
        m_batches.add(new Batch(graphics, entry, displayParametersHelper, evaluatorGroup));
      }
    }
  }

  @Override
  public void updateReferences(EvaluatorGroup evaluatorGroup) {
    for (Batch batch : m_batches) {
      batch.updateReferences(evaluatorGroup);
    }
  }

  @Override
  public void initialUpdate() {
    for (Batch batch : m_batches) {
      batch.initialUpdate();
    }
  }

  @Override
  public void update(@Nonnull JulianDate currentTime) {
    for (Batch batch : m_batches) {
      batch.update(currentTime);
    }
  }

  @Override
  public void clear() {
    for (Batch batch : m_batches) {
      batch.close();
    }

    m_batches.clear();
  }

  @Override
  public Collection<IServiceProvider> pick(PickResult pickResult) {
    if (pickResult == null) {
      throw new ArgumentNullException("pickResult");
    }

    // A provider reached through several picked markers or batches appears once, since the results
    // are collected into a set.
    return HashSetHelper.create(IterableHelper.selectMany(
        m_batches,
        new Func2<Batch, Iterable<IServiceProvider>>() {
          public Iterable<IServiceProvider> invoke(Batch b) {
            return b.pick(pickResult);
          }
        }));
  }

  @Nonnull
  private ArrayList<Batch> m_batches = new ArrayList<Batch>();

  /**
   * One MarkerBatchPrimitive draws every entry that shares the prototype's batch-wide settings,
   * reference frame and time variance. The prototype graphics and entry fix those shared values.
   */
  private static final class Batch implements IDisposable {
    public Batch(
        @Nonnull MarkerGraphics graphics,
        @Nonnull Entry entry,
        @Nonnull DisplayParametersHelper displayParametersHelper,
        @Nonnull EvaluatorGroup evaluatorGroup) {
      m_prototypeGraphics = graphics;
      m_prototypeEntry = entry;
      m_displayHelper = displayParametersHelper;

      ArrayList<Entry> entries = new ArrayList<Entry>();
      entries.add(entry);
      m_entries = entries;

      m_alignToPixelEvaluator = Extensions.getEvaluator(m_prototypeGraphics.getAlignToPixel(), evaluatorGroup);
      m_sizeUnitEvaluator = Extensions.getEvaluator(m_prototypeGraphics.getSizeUnit(), evaluatorGroup);
      m_textureFilterEvaluator = Extensions.getEvaluator(m_prototypeGraphics.getTextureFilter(), evaluatorGroup);
      m_wireframeEvaluator = Extensions.getEvaluator(m_prototypeGraphics.getWireframe(), evaluatorGroup);
      m_renderPassEvaluator = Extensions.getEvaluator(m_prototypeGraphics.getRenderPass(), evaluatorGroup);

      // The dynamic flags are read from the prototype entry alone. addIfMatch admits only entries
      // that pass the same static or time-varying checks, so each flag holds for every entry in
      // the batch.
      m_dynamicColor = entry.ColorEvaluator != null && entry.ColorEvaluator.getIsTimeVarying();
      m_dynamicDisplay = entry.DisplayEvaluator != null && entry.DisplayEvaluator.getIsTimeVarying();
      m_dynamicEyeOffset = entry.EyeOffsetEvaluator != null && entry.EyeOffsetEvaluator.getIsTimeVarying();
      m_dynamicOrigin = entry.OriginEvaluator != null && entry.OriginEvaluator.getIsTimeVarying();
      m_dynamicPixelOffset = entry.PixelOffsetEvaluator != null && entry.PixelOffsetEvaluator.getIsTimeVarying();
      m_dynamicRotation = entry.RotationEvaluator != null && entry.RotationEvaluator.getIsTimeVarying();
      m_dynamicSize = entry.SizeEvaluator != null && entry.SizeEvaluator.getIsTimeVarying();

      // m_static decides whether positions and options are set once in initialUpdate or rebuilt on
      // every update. A time-varying display flag also makes it dynamic, so update can hide markers.
      m_static = !entry.PointEvaluator.getIsTimeVarying() && !m_dynamicColor && !m_dynamicEyeOffset &&
          !m_dynamicOrigin && !m_dynamicPixelOffset && !m_dynamicRotation && !m_dynamicSize &&
          !entry.TextureEvaluator.getIsTimeVarying() && !m_dynamicDisplay;
    }

    /**
     * Cleans up the Primitive created by this Batch.
     */
    public final void dispose() {
      // m_batch is assigned only in initialUpdate, so a batch closed before that has no primitive
      // to remove.
      if (m_batch != null) {
        // The primitive is taken out of the scene before it is closed, so the scene never holds a
        // closed primitive.
        SceneManager.getPrimitives().remove(m_batch);
        m_batch.close();

        // Explicitly close options because this batch object is closing.
        m_options.close();
      }
    }

    /**
     * Creates the marker batch primitive and sets up its constant properties.
     * If all input data is constant, the positions are also set into the batch primitive here.
     */
    public final void initialUpdate() {
      // Dynamic batches are updated frequently, static batches rarely.
      SetHint setHint = m_static ? SetHint.INFREQUENT : SetHint.FREQUENT;

      // Calculate the sizing source, if we have size information, we use user defined size,
      // Else we will use marker size from texture.
      MarkerBatchSizeSource sizeSource = m_prototypeGraphics.getSize() != null
          ? MarkerBatchSizeSource.USER_DEFINED
          : MarkerBatchSizeSource.FROM_TEXTURE;

      // For batched graphics, we sort by texture.
      MarkerBatchSortOrder sortOrder = MarkerBatchSortOrder.BY_TEXTURE;

      // Instantiates the batch.
      MarkerBatchPrimitive primitive = new MarkerBatchPrimitive(sizeSource, sortOrder, setHint);

      // Display condition of the batch.
      primitive.setDisplayCondition(m_displayHelper.getDisplayCondition());

      // Distance display conditions.
      primitive.setDistanceDisplayConditionPerMarker(m_displayHelper.getDistanceCondition());

      // Per-item picking is enabled so that each marker can be picked.
      primitive.setPerItemPickingEnabled(true);

      // The reference frame is taken from the first interval of the prototype point;
      // all markers in the batch are assumed to be in the same reference frame.
      primitive.setReferenceFrame(m_prototypeEntry.PointEvaluator.getDefinedInIntervals().get(0).getData());

      // The primitive is added to the scene only at the end, after its constant properties and any
      // static data are set.
      m_batch = primitive;

      // Set scalar rendering properties using constant values.
      if (m_alignToPixelEvaluator != null && !m_alignToPixelEvaluator.getIsTimeVarying()) {
        // Constant batch-wide values are set once here. Time-varying ones are applied in update.
        m_batch.setClampToPixel(m_alignToPixelEvaluator.evaluate(TimeConstants.J2000));
      }

      if (m_sizeUnitEvaluator != null && !m_sizeUnitEvaluator.getIsTimeVarying()) {
        m_batch.setSizeUnit(m_sizeUnitEvaluator.evaluate(TimeConstants.J2000));
      }

      if (m_renderPassEvaluator != null && !m_renderPassEvaluator.getIsTimeVarying()) {
        m_batch.setRenderPass(m_renderPassEvaluator.evaluate(TimeConstants.J2000));
      }

      if (m_textureFilterEvaluator != null && !m_textureFilterEvaluator.getIsTimeVarying()) {
        m_batch.setTextureFilter(m_textureFilterEvaluator.evaluate(TimeConstants.J2000));
      }

      if (m_wireframeEvaluator != null && !m_wireframeEvaluator.getIsTimeVarying()) {
        m_batch.setWireframe(m_wireframeEvaluator.evaluate(TimeConstants.J2000));
      }

      // If a property is not dynamic, but each marker has different values of it, all these data
      // needs to be provided as a list.
      m_options = new MarkerBatchPrimitiveOptionalParameters();

      // Positions will always be provided as a list.
      m_positions = new Cartesian[m_entries.size()];
      for (int i = 0; i < m_entries.size(); i++) {
        m_positions[i] = new Cartesian();
      }

      // Service providers per marker, used for picking.
      m_serviceProviders = new IServiceProvider[m_entries.size()];

      // Caches colors to a list.
      m_colors = Extensions.createArray(m_batch.getColor(), m_entries.size());

      // Caches eye offsets to a list.
      m_eyeOffsets = Extensions.createArray(m_batch.getEyeOffset(), m_entries.size());

      // Caches origins to a list.
      m_origins = Extensions.createArray(m_batch.getOrigin(), m_entries.size());

      // Caches pixel offsets to a list.
      m_pixelOffsets = Extensions.createArray(m_batch.getPixelOffset(), m_entries.size());

      // Caches rotations to a list.
      m_rotations = Extensions.createArray(m_batch.getRotation(), m_entries.size());

      // If a list of sizes is required, the sizing source is necessarily user defined.
      if (m_batch.getSizeSource() == MarkerBatchSizeSource.USER_DEFINED) {
        // With a texture-derived size, m_sizes stays null, so sizes are never cached, collapsed or
        // evaluated per marker.
        m_sizes = Extensions.createArray(m_batch.getSize(), m_entries.size());
      }

      // Caches textures to a list.
      m_textures = Extensions.createArray(m_batch.getTexture(), m_entries.size());

      // m_entries always holds at least the prototype entry, so every array here has a slot 0 and
      // the [0] reads below are valid.
      int validCount = 0;
      for (Entry e : m_entries) {
        // Sets the matching service provider for this entry.
        m_serviceProviders[validCount] = e.ServiceProvider;

        // Caches position to arrays, if it is constant.
        if (!e.PointEvaluator.getIsTimeVarying()) {
          // A time-varying position keeps its placeholder Cartesian until update writes the
          // evaluated value.
          m_positions[validCount] = e.PointEvaluator.evaluate(TimeConstants.J2000);
        }

        // If color is provided, and it is not dynamic, initially update the cache.
        if (e.ColorEvaluator != null && !m_dynamicColor) {
          m_colors[validCount] = e.ColorEvaluator.evaluate(TimeConstants.J2000);
        }

        // If eye offset is provided, and it is not dynamic, initially update the cache.
        if (e.EyeOffsetEvaluator != null && !m_dynamicEyeOffset) {
          m_eyeOffsets[validCount] = e.EyeOffsetEvaluator.evaluate(TimeConstants.J2000);
        }

        // If origin is provided, and it is not dynamic, initially update the cache.
        if (e.OriginEvaluator != null && !m_dynamicOrigin) {
          m_origins[validCount] = e.OriginEvaluator.evaluate(TimeConstants.J2000);
        }

        // If pixel offset is provided, and it is not dynamic, initially update the cache.
        if (e.PixelOffsetEvaluator != null && !m_dynamicPixelOffset) {
          m_pixelOffsets[validCount] = e.PixelOffsetEvaluator.evaluate(TimeConstants.J2000);
        }

        // If rotation is provided, and it is not dynamic, initially update the cache.
        if (e.RotationEvaluator != null && !m_dynamicRotation) {
          m_rotations[validCount] = e.RotationEvaluator.evaluate(TimeConstants.J2000);
        }

        // If size is provided, and it is not dynamic, initially update the cache.
        if (e.SizeEvaluator != null && !m_dynamicSize) {
          m_sizes[validCount] = e.SizeEvaluator.evaluate(TimeConstants.J2000);
        }

        // If the texture is not dynamic, set up the texture to cache.
        if (!e.TextureEvaluator.getIsTimeVarying()) {
          m_textures[validCount] = e.TextureEvaluator.evaluate(TimeConstants.J2000);
        }

        validCount++;
      }

      // Check if color is optionally set to list, or if a single color for all instances.
      if (!m_dynamicColor) {
        if (Extensions.areAllValuesTheSame(m_colors)) {
          m_batch.setColor(m_colors[0]);
          // Translucency is set apart from the color and is extracted from the shared color.
          m_batch.setTranslucency(TranslucencyHelper.extractTranslucencyFromColor(m_colors[0]));
          // Nulling the array marks the color as shared, so update neither evaluates nor resizes
          // it.
          m_colors = null;
        } else {
          // The colors are constant but differ between markers, so they go into the options as a
          // list, one per position.
          m_options.setColors(ArrayHelper.arrayAsList(m_colors));
        }
      }

      // Checks if eye offset is optionally set as list, or if a single offset for all instances.
      if (!m_dynamicEyeOffset) {
        if (Extensions.areAllValuesTheSame(m_eyeOffsets)) {
          m_batch.setEyeOffset(m_eyeOffsets[0]);
          m_eyeOffsets = null;
        } else {
          m_options.setEyeOffsets(ArrayHelper.arrayAsList(m_eyeOffsets));
        }
      }

      // Checks if origin is optionally set as list, or as single one for all instances.
      if (!m_dynamicOrigin) {
        if (Extensions.areAllValuesTheSame(m_origins)) {
          m_batch.setOrigin(m_origins[0]);
          m_origins = null;
        } else {
          m_options.setOrigins(ArrayHelper.arrayAsList(m_origins));
        }
      }

      // Checks if pixel offset is optionally set as list, or as single one for all instances.
      if (!m_dynamicPixelOffset) {
        if (Extensions.areAllValuesTheSame(m_pixelOffsets)) {
          m_batch.setPixelOffset(m_pixelOffsets[0]);
          m_pixelOffsets = null;
        } else {
          m_options.setPixelOffsets(ArrayHelper.arrayAsList(m_pixelOffsets));
        }
      }

      // Checks if rotation is optionally set as list, or as single one for all instances.
      if (!m_dynamicRotation) {
        if (Extensions.areAllValuesTheSame(m_rotations)) {
          m_batch.setRotation(m_rotations[0]);
          m_rotations = null;
        } else {
          m_options.setRotations(ArrayHelper.arrayAsList(m_rotations));
        }
      }

      // Checks if size is optionally set as list, or as single one for all instances.
      if (m_sizes != null && !m_dynamicSize) {
        if (Extensions.areAllValuesTheSame(m_sizes)) {
          m_batch.setSize(m_sizes[0]);
          m_sizes = null;
        } else {
          m_options.setSizes(ArrayHelper.arrayAsList(m_sizes));
        }
      }

      // Checks if texture is optionally provided as a list, or as single one for all instances.
      // If the first texture was not cached, textures are dynamic and are evaluated during update.
      if (m_textures[0] != null) {
        // A constant texture that is the same for every entry is set once on the primitive.
        // Otherwise each marker carries its own texture in the list.
        if (Extensions.areAllValuesTheSame(m_textures)) {
          m_batch.setTexture(m_textures[0]);
          m_textures = null;
        } else {
          m_options.setTextures(ArrayHelper.arrayAsList(m_textures));
        }
      }

      // If no property is dynamic, sets up the data for the batch once.
      if (m_static) {
        // Static batches get their positions and options only here. update never calls set for
        // them.
        m_batch.set(ArrayHelper.arrayAsList(m_positions), m_options);
      }

      // Adds the marker batch primitive to the scene manager's primitive collection.
      SceneManager.getPrimitives().add(m_batch);
    }

    /**
     * The function performs update on the underlying graphics primitive.
     */
    public final void update(@Nonnull JulianDate currentTime) {
      // validCount is both the number of markers shown this frame and the next slot to write, so
      // the arrays are compacted. Slot i holds the i-th visible, available entry, not entry i, and
      // m_serviceProviders is written at the same slot so that pick indices lead back to the right
      // provider.
      int validCount = 0;

      // If any property is dynamic, we need to re-evaluate all data at every frame.
      if (!m_static) {
        // For all dynamic properties, reflect the latest changes.
        for (Entry entry : m_entries) {
          // An entry whose position is unavailable at this time is skipped like a hidden one and
          // takes no slot.
          if (entry.PointEvaluator.isAvailable(currentTime)) {
            // If any entry is dynamically hidden, skip the entry.
            if (m_dynamicDisplay && !entry.DisplayEvaluator.evaluate(currentTime)) {
              continue;
            }

            // Resizes the data array if out of capacity.
            if (validCount == m_positions.length) {
              // ArrayHelper.resize works through a one-element holder array, and the resized array
              // is read back from it.
              Cartesian[][] positionsHolder = { m_positions };
              ArrayHelper.resize(positionsHolder, m_entries.size());
              m_positions = positionsHolder[0];
              if (m_colors != null) {
                Color[][] colorsHolder = { m_colors };
                ArrayHelper.resize(colorsHolder, m_entries.size());
                m_colors = colorsHolder[0];
              }

              if (m_eyeOffsets != null) {
                Cartesian[][] eyeOffsetsHolder = { m_eyeOffsets };
                ArrayHelper.resize(eyeOffsetsHolder, m_entries.size());
                m_eyeOffsets = eyeOffsetsHolder[0];
              }

              if (m_origins != null) {
                Origin[][] originsHolder = { m_origins };
                ArrayHelper.resize(originsHolder, m_entries.size());
                m_origins = originsHolder[0];
              }

              if (m_pixelOffsets != null) {
                PointF[][] pixelOffsetsHolder = { m_pixelOffsets };
                ArrayHelper.resize(pixelOffsetsHolder, m_entries.size());
                m_pixelOffsets = pixelOffsetsHolder[0];
              }

              if (m_rotations != null) {
                double[][] rotationsHolder = { m_rotations };
                ArrayHelper.resize(rotationsHolder, m_entries.size());
                m_rotations = rotationsHolder[0];
              }

              if (m_sizes != null) {
                DimensionF[][] sizesHolder = { m_sizes };
                ArrayHelper.resize(sizesHolder, m_entries.size());
                m_sizes = sizesHolder[0];
              }

              if (m_textures != null) {
                Texture2D[][] texturesHolder = { m_textures };
                ArrayHelper.resize(texturesHolder, m_entries.size());
                m_textures = texturesHolder[0];
              }
            }

            // Updates all values to option list containers.
            m_serviceProviders[validCount] = entry.ServiceProvider;
            m_positions[validCount] = entry.PointEvaluator.evaluate(currentTime);

            // A null array means initialUpdate found one value shared by every entry and set it on
            // the primitive once. Only non-null arrays are evaluated, resized and passed on as
            // per-marker lists.
            if (m_colors != null) {
              m_colors[validCount] = entry.ColorEvaluator.evaluate(currentTime);
            }

            if (m_eyeOffsets != null) {
              m_eyeOffsets[validCount] = entry.EyeOffsetEvaluator.evaluate(currentTime);
            }

            if (m_origins != null) {
              m_origins[validCount] = entry.OriginEvaluator.evaluate(currentTime);
            }

            if (m_pixelOffsets != null) {
              m_pixelOffsets[validCount] = entry.PixelOffsetEvaluator.evaluate(currentTime);
            }

            if (m_rotations != null) {
              m_rotations[validCount] = entry.RotationEvaluator.evaluate(currentTime);
            }

            if (m_sizes != null) {
              m_sizes[validCount] = entry.SizeEvaluator.evaluate(currentTime);
            }

            if (m_textures != null) {
              m_textures[validCount] = entry.TextureEvaluator.evaluate(currentTime);
            }

            validCount++;
          }
        }

        // Updates the options, if any entry is visible.
        if (validCount > 0) {
          // If the array is over-allocated because markers are hidden, we update the array size.
          if (validCount != m_positions.length) {
            Cartesian[][] positionsHolder = { m_positions };
            ArrayHelper.resize(positionsHolder, validCount);
            m_positions = positionsHolder[0];
            if (m_colors != null) {
              Color[][] colorsHolder = { m_colors };
              ArrayHelper.resize(colorsHolder, validCount);
              m_colors = colorsHolder[0];
            }

            if (m_eyeOffsets != null) {
              Cartesian[][] eyeOffsetsHolder = { m_eyeOffsets };
              ArrayHelper.resize(eyeOffsetsHolder, validCount);
              m_eyeOffsets = eyeOffsetsHolder[0];
            }

            if (m_origins != null) {
              Origin[][] originsHolder = { m_origins };
              ArrayHelper.resize(originsHolder, validCount);
              m_origins = originsHolder[0];
            }

            if (m_pixelOffsets != null) {
              PointF[][] pixelOffsetsHolder = { m_pixelOffsets };
              ArrayHelper.resize(pixelOffsetsHolder, validCount);
              m_pixelOffsets = pixelOffsetsHolder[0];
            }

            if (m_rotations != null) {
              double[][] rotationsHolder = { m_rotations };
              ArrayHelper.resize(rotationsHolder, validCount);
              m_rotations = rotationsHolder[0];
            }

            if (m_sizes != null) {
              DimensionF[][] sizesHolder = { m_sizes };
              ArrayHelper.resize(sizesHolder, validCount);
              m_sizes = sizesHolder[0];
            }

            if (m_textures != null) {
              Texture2D[][] texturesHolder = { m_textures };
              ArrayHelper.resize(texturesHolder, validCount);
              m_textures = texturesHolder[0];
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

          if (m_rotations != null) {
            m_options.setRotations(ArrayHelper.arrayAsList(m_rotations));
          }

          if (m_sizes != null) {
            m_options.setSizes(ArrayHelper.arrayAsList(m_sizes));
          }

          if (m_textures != null) {
            m_options.setTextures(ArrayHelper.arrayAsList(m_textures));
          }

          // Sets all marker graphics data.
          m_batch.set(ArrayHelper.arrayAsList(m_positions), m_options);
        } else {
          // No marker is both available and shown, so an empty position list replaces last frame's
          // markers instead of leaving them drawn.
          m_batch.set(Collections.<Cartesian>emptyList());
        }
      }

      // Runs for static batches, whose primitive always holds their markers, and for non-static
      // batches that show at least one marker this frame.
      if (m_static || validCount > 0) {
        // Updates all time-varying properties of the whole batch.
        if (m_alignToPixelEvaluator != null && m_alignToPixelEvaluator.getIsTimeVarying()) {
          m_batch.setClampToPixel(m_alignToPixelEvaluator.evaluate(currentTime));
        }

        if (m_renderPassEvaluator != null && m_renderPassEvaluator.getIsTimeVarying()) {
          m_batch.setRenderPass(m_renderPassEvaluator.evaluate(currentTime));
        }

        if (m_sizeUnitEvaluator != null && m_sizeUnitEvaluator.getIsTimeVarying()) {
          m_batch.setSizeUnit(m_sizeUnitEvaluator.evaluate(currentTime));
        }

        if (m_textureFilterEvaluator != null && m_textureFilterEvaluator.getIsTimeVarying()) {
          m_batch.setTextureFilter(m_textureFilterEvaluator.evaluate(currentTime));
        }

        if (m_wireframeEvaluator != null && m_wireframeEvaluator.getIsTimeVarying()) {
          m_batch.setWireframe(m_wireframeEvaluator.evaluate(currentTime));
        }

        // The display helper is updated only here, so its time-varying display conditions follow
        // the same rule as the batch-wide properties above.
        m_displayHelper.update(currentTime);
      }
    }

    /**
     * Update evaluator references for this batch.
     */
    public final void updateReferences(@Nonnull EvaluatorGroup evaluatorGroup) {
      for (Entry e : m_entries) {
        // Every evaluator held by an entry or a batch must be swapped for the group's updated
        // reference. One left out would keep using the old evaluator.
        e.ColorEvaluator = evaluatorGroup.updateReference(e.ColorEvaluator);
        e.DisplayEvaluator = evaluatorGroup.updateReference(e.DisplayEvaluator);
        e.EyeOffsetEvaluator = evaluatorGroup.updateReference(e.EyeOffsetEvaluator);
        e.OriginEvaluator = evaluatorGroup.updateReference(e.OriginEvaluator);
        e.PixelOffsetEvaluator = evaluatorGroup.updateReference(e.PixelOffsetEvaluator);
        e.PointEvaluator = evaluatorGroup.updateReference(e.PointEvaluator);
        e.RotationEvaluator = evaluatorGroup.updateReference(e.RotationEvaluator);
        e.SizeEvaluator = evaluatorGroup.updateReference(e.SizeEvaluator);
        e.TextureEvaluator = evaluatorGroup.updateReference(e.TextureEvaluator);
      }

      m_sizeUnitEvaluator = evaluatorGroup.updateReference(m_sizeUnitEvaluator);
      m_alignToPixelEvaluator = evaluatorGroup.updateReference(m_alignToPixelEvaluator);
      m_textureFilterEvaluator = evaluatorGroup.updateReference(m_textureFilterEvaluator);
      m_renderPassEvaluator = evaluatorGroup.updateReference(m_renderPassEvaluator);
      m_wireframeEvaluator = evaluatorGroup.updateReference(m_wireframeEvaluator);

      // The display helper holds its own evaluators, so it is updated against the same group.
      m_displayHelper.updateReferences(evaluatorGroup);
    }

    @Nonnull
    public final Iterable<IServiceProvider> pick(@Nonnull PickResult pickResult) {
      Iterable<BatchPrimitiveIndex> items = IterableHelper.where(
          IterableHelper.ofType(new TypeLiteral<BatchPrimitiveIndex>() {}, pickResult.getObjects()),
          new Func2<BatchPrimitiveIndex, Boolean>() {
            public Boolean invoke(BatchPrimitiveIndex item) {
              // One pick result can hold indices from every batch's primitive, so only those from
              // this batch's primitive are mapped here.
              return item.getPrimitive() == m_batch;
            }
          });
      return IterableHelper.select(items, new Func2<BatchPrimitiveIndex, IServiceProvider>() {
        public IServiceProvider invoke(BatchPrimitiveIndex item) {
          // The pick index is the marker's slot in the list last passed to set, which is the slot
          // m_serviceProviders was filled at.
          return m_serviceProviders[item.getIndex()];
        }
      });
    }

    public final boolean addIfMatch(@Nonnull MarkerGraphics graphics, @Nonnull Entry entry, @Nonnull DisplayParametersHelper displayParametersHelper) {
      // An entry joins only if its batch-wide properties have the same definitions, its position
      // has the same time variance and the same first-interval reference frame, and each
      // per-marker evaluator passes areBothStaticOrTimeVarying against the prototype's. The single
      // reference frame, the batch-wide settings and the dynamic flags taken from the prototype
      // all rely on this.
      boolean isSame = DefinitionalObject.areSameDefinition(m_prototypeGraphics.getAlignToPixel(), graphics.getAlignToPixel()) &&
          DefinitionalObject.areSameDefinition(m_prototypeGraphics.getSizeUnit(), graphics.getSizeUnit()) &&
          DefinitionalObject.areSameDefinition(m_prototypeGraphics.getTextureFilter(), graphics.getTextureFilter()) &&
          DefinitionalObject.areSameDefinition(m_prototypeGraphics.getRenderPass(), graphics.getRenderPass()) &&
          DefinitionalObject.areSameDefinition(m_prototypeGraphics.getWireframe(), graphics.getWireframe()) &&
          m_prototypeEntry.PointEvaluator.getIsTimeVarying() == entry.PointEvaluator.getIsTimeVarying() &&
          m_prototypeEntry.PointEvaluator.getDefinedInIntervals().get(0).getData().isSameDefinition(entry.PointEvaluator.getDefinedInIntervals().get(0).getData()) &&
          Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.ColorEvaluator, entry.ColorEvaluator) &&
          Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.EyeOffsetEvaluator, entry.EyeOffsetEvaluator) &&
          Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.OriginEvaluator, entry.OriginEvaluator) &&
          Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.PixelOffsetEvaluator, entry.PixelOffsetEvaluator) &&
          Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.RotationEvaluator, entry.RotationEvaluator) &&
          Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.SizeEvaluator, entry.SizeEvaluator) &&
          Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.TextureEvaluator, entry.TextureEvaluator) &&
          Extensions.areBothStaticOrTimeVarying(m_prototypeEntry.DisplayEvaluator, entry.DisplayEvaluator) &&
          m_displayHelper.isSameDefinition(displayParametersHelper);

      if (isSame) {
        m_entries.add(entry);
      }

      return isSame;
    }

    @Nonnull
    private MarkerGraphics m_prototypeGraphics;
    @Nonnull
    private Entry m_prototypeEntry;
    @Nonnull
    private DisplayParametersHelper m_displayHelper;
    @Nonnull
    private ArrayList<Entry> m_entries;
    private boolean m_static;
    private boolean m_dynamicColor;
    private boolean m_dynamicDisplay;
    private boolean m_dynamicEyeOffset;
    private boolean m_dynamicOrigin;
    private boolean m_dynamicPixelOffset;
    private boolean m_dynamicRotation;
    private boolean m_dynamicSize;
    private Cartesian[] m_eyeOffsets;
    private Cartesian[] m_positions;
    private Color[] m_colors;
    private double[] m_rotations;
    @Nullable
    private Evaluator<Boolean> m_alignToPixelEvaluator;
    @Nullable
    private Evaluator<MarkerBatchUnit> m_sizeUnitEvaluator;
    @Nullable
    private Evaluator<TextureFilter2D> m_textureFilterEvaluator;
    @Nullable
    private Evaluator<MarkerBatchRenderPass> m_renderPassEvaluator;
    @Nullable
    private Evaluator<Boolean> m_wireframeEvaluator;
    private IServiceProvider[] m_serviceProviders;
    private MarkerBatchPrimitive m_batch;
    private MarkerBatchPrimitiveOptionalParameters m_options;
    private Origin[] m_origins;
    private PointF[] m_pixelOffsets;
    private DimensionF[] m_sizes;
    private Texture2D[] m_textures;
  }

  /**
   * Each Entry is one provider's marker. The point and texture evaluators are required, and any of
   * the other evaluators may be null.
   */
  private static final class Entry {
    @Nonnull
    public PointEvaluator PointEvaluator;
    @Nonnull
    public Evaluator<Texture2D> TextureEvaluator;

    @Nullable
    public Evaluator<Color> ColorEvaluator;
    @Nullable
    public Evaluator<Boolean> DisplayEvaluator;
    @Nullable
    public Evaluator<Cartesian> EyeOffsetEvaluator;
    @Nullable
    public Evaluator<Origin> OriginEvaluator;
    @Nullable
    public Evaluator<PointF> PixelOffsetEvaluator;
    @Nullable
    public Evaluator<Double> RotationEvaluator;
    @Nullable
    public Evaluator<DimensionF> SizeEvaluator;

    @Nonnull
    public final IServiceProvider ServiceProvider;

    public Entry(@Nonnull PointEvaluator pointEvaluator, @Nonnull Evaluator<Texture2D> textureEvaluator, @Nonnull IServiceProvider serviceProvider) {
      this.PointEvaluator = pointEvaluator;
      this.ServiceProvider = serviceProvider;
      this.TextureEvaluator = textureEvaluator;
    }
  }
}
