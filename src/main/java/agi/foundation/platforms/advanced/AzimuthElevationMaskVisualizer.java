/*
 * Draws each service provider's azimuth-elevation mask as a triangle fan in the 3D scene, with its
 * apex at the mask's site and its rim at a range read from the graphics settings. createEvaluators
 * must run first: it builds one Entry per provider that has a mask graphics service, and a
 * constant range gets its mesh built and added to the scene at once. A time-varying range is
 * rebuilt in update whenever it is available, and the primitive is added on the first such call.
 * clear removes and closes everything, and pick maps picked primitives back to their providers
 * through each primitive's tag.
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
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.coordinates.AzimuthElevationRange;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.coordinates.UnitCartesian;
import agi.foundation.geometry.AxesNorthEastDown;
import agi.foundation.geometry.PointCartographic;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.SceneManager;
import agi.foundation.graphics.SetHint;
import agi.foundation.graphics.TriangleMeshPrimitive;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.AzimuthElevationMaskGraphics;
import agi.foundation.terrain.AzimuthElevationMask;
import agi.foundation.terrain.IAzimuthElevationMask;
import agi.foundation.terrain.IAzimuthElevationMaskService;
import agi.foundation.time.JulianDate;
import agi.foundation.time.TimeConstants;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;

public class AzimuthElevationMaskVisualizer extends ServiceProviderVisualizer {
  /**
   * One entry per drawn mask, filled by createEvaluators and emptied by clear.
   */
  private ArrayList<Entry> m_masks = new ArrayList<Entry>();

  @Override
  protected void dispose(boolean disposing) {
    if (disposing) {
      clear();
    }
  }

  @Override
  public void createEvaluators(Iterable<? extends IServiceProvider> serviceProviders, EvaluatorGroup group) {
    // Clearing first means that calling this again replaces the old primitives instead of leaving
    // them in the scene.
    clear();

    for (IServiceProvider serviceProvider : serviceProviders) {
      IAzimuthElevationMaskGraphicsService maskGraphicsService = ServiceHelper.getService(new TypeLiteral<IAzimuthElevationMaskGraphicsService>() {}, serviceProvider, false);
      if (maskGraphicsService == null) {
        continue;
      }

      IAzimuthElevationMaskService maskService = ServiceHelper.getService(new TypeLiteral<IAzimuthElevationMaskService>() {}, serviceProvider);
      IAzimuthElevationMask mask = maskService.getMask();
      AzimuthElevationMaskGraphics maskGraphics = maskGraphicsService.getMaskGraphics();

      PropertyInvalidException.validateNonNull(mask, "Mask");
      PropertyInvalidException.validateNonNull(maskGraphics, "MaskGraphics");
      // The mesh is built from the points of an AzimuthElevationMask, so no other kind can be drawn.
      if (!(mask instanceof AzimuthElevationMask)) {
        throw new PropertyInvalidException("The property Mask must be an AzimuthElevationMask.");
      }

      GraphicsParameter range = maskGraphics.getRange();
      PropertyInvalidException.validateNonNull(range, "Range");

      TriangleMeshPrimitive primitive = new TriangleMeshPrimitive(SetHint.INFREQUENT);
      final Entry entry = new Entry();
      entry.RangeEvaluator = range.getEvaluator(group);
      entry.Mask = (AzimuthElevationMask)mask;
      entry.Primitive = primitive;
      // The frame's origin is the mask's site and its axes are local north-east-down, so mesh
      // positions are offsets from the site and the apex can sit at zero.
      AxesNorthEastDown rotationalSystem = new AxesNorthEastDown(entry.Mask.getCentralBody(), new PointCartographic(entry.Mask.getCentralBody(), entry.Mask.getPosition()));
      entry.Primitive.setReferenceFrame(new ReferenceFrame(rotationalSystem.getReferencePoint(), rotationalSystem));
      // The tag links the primitive back to its provider, and pick reads it from there.
      entry.Primitive.setTag(serviceProvider);
      entry.TriangleMeshUpdater = new TriangleMeshUpdater(maskGraphics, group);

      m_masks.add(entry);

      // A constant range only needs the mesh built once.
      if (!entry.RangeEvaluator.getIsTimeVarying()) {
        // The evaluator does not vary with time, so any instant gives the same range.
        computeMesh(entry.Primitive, entry.Mask, entry.RangeEvaluator.evaluate(TimeConstants.J2000));
        SceneManager.getPrimitives().add(entry.Primitive);
        entry.PrimitiveAdded = true;
      }
    }
  }

  @Override
  public void updateReferences(EvaluatorGroup group) {
    for (final Entry entry : m_masks) {
      entry.TriangleMeshUpdater.updateReferences(group);
    }
  }

  @Override
  public void initialUpdate() {
    for (final Entry entry : m_masks) {
      entry.TriangleMeshUpdater.staticUpdate(entry.Primitive);
    }
  }

  @Override
  public void update(@Nonnull JulianDate time) {
    for (final Entry entry : m_masks) {
      entry.TriangleMeshUpdater.update(time, entry.Primitive);

      // While the range is unavailable the mesh is left as it was, or is never added if it has not
      // yet been available.
      if (entry.RangeEvaluator.getIsTimeVarying() && entry.RangeEvaluator.isAvailable(time)) {
        computeMesh(entry.Primitive, entry.Mask, entry.RangeEvaluator.evaluate(time));

        if (!entry.PrimitiveAdded) {
          SceneManager.getPrimitives().add(entry.Primitive);
          entry.PrimitiveAdded = true;
        }
      }
    }
  }

  @Override
  public void clear() {
    for (final Entry entry : m_masks) {
      // Only primitives that reached the scene are removed. A time-varying entry that was never
      // available was never added. Every primitive and updater is closed.
      if (entry.PrimitiveAdded) {
        SceneManager.getPrimitives().remove(entry.Primitive);
      }
      entry.Primitive.close();
      entry.TriangleMeshUpdater.close();
    }

    m_masks.clear();
  }

  @Override
  public Collection<IServiceProvider> pick(PickResult pickResult) {
    if (pickResult == null) {
      throw new ArgumentNullException("pickResult");
    }

    final ArrayList<IServiceProvider> result = new ArrayList<IServiceProvider>();
    for (final Object picked : pickResult.getObjects()) {
      Iterable<IServiceProvider> serviceProviders = getServiceProvidersForPickedObject(picked);
      for (final IServiceProvider serviceProvider : serviceProviders) {
        result.add(serviceProvider);
      }
    }

    // A picked object can match more than one entry, and the set drops duplicate providers.
    return HashSetHelper.create(result);
  }

  @Nonnull
  private final Iterable<IServiceProvider> getServiceProvidersForPickedObject(final Object picked) {
    // Matching is by reference identity against each entry's primitive; the tags of the matches
    // are then kept only if they are service providers.
    return IterableHelper.ofType(new TypeLiteral<IServiceProvider>() {},
        IterableHelper.select(
            IterableHelper.where(
                IterableHelper.select(
                    m_masks,
                    new Func2<Entry, TriangleMeshPrimitive>() {
                      public TriangleMeshPrimitive invoke(Entry entry) {
                        return entry.Primitive;
                      }
                    }),
                new Func2<TriangleMeshPrimitive, Boolean>() {
                  public Boolean invoke(TriangleMeshPrimitive primitive) {
                    return picked == primitive;
                  }
                }),
            new Func2<TriangleMeshPrimitive, Object>() {
              public Object invoke(TriangleMeshPrimitive primitive) {
                return primitive.getTag();
              }
            }));
  }

  private static void computeMesh(TriangleMeshPrimitive primitive, AzimuthElevationMask mask, double range) {
    Cartesian[] positions = new Cartesian[mask.size()];
    for (int j = 0; j < mask.size(); j++) {
      positions[j] = new Cartesian();
    }

    // The fan has size minus 1 triangles of 3 indices each. For a mask of 5 points that is 12
    // indices: (0,1,2), (0,2,3), (0,3,4) from the loop, then the closing (0,4,1) below.
    int[] indices = new int[(mask.size() - 1) * 3];

    int currentFirstIndex = 0;
    // Vertex 0 is the apex at the frame origin, so mask point 0 does not supply a position; only
    // points 1 onward form the rim.
    positions[0] = Cartesian.getZero();
    for (int i = 1; i < mask.size(); i++) {
      // Each rim vertex lies on its mask direction at the evaluated range, expressed in the
      // north-east-down frame set up in createEvaluators.
      positions[i] = new Cartesian(new AzimuthElevationRange(mask.get(i).getAzimuth(), mask.get(i).getElevation(), range));
      // The last rim vertex has no successor, so its triangle is added after the loop and wraps
      // back to vertex 1.
      if (i != mask.size() - 1) {
        indices[currentFirstIndex++] = 0; //First index always zero.
        indices[currentFirstIndex++] = i;
        indices[currentFirstIndex++] = i + 1;
      }
    }
    // This closing triangle joins the last rim vertex back to the first, so the fan covers the
    // full circle.
    indices[currentFirstIndex++] = 0;
    indices[currentFirstIndex++] = mask.size() - 1;
    indices[currentFirstIndex++] = 1;

    Cartesian[] normals = new Cartesian[mask.size()];
    for (int i = 0; i < mask.size(); i++) {
      normals[i] = new Cartesian();
    }

    // The apex takes the Z axis (down in north-east-down axes): the side the fan's triangles face,
    // like the rim normals, when the azimuths increase.
    normals[0] = Cartesian.toCartesian(UnitCartesian.getUnitZ());
    // The loop stops before the last vertex because that vertex has no following vertex to form an
    // edge with.
    for (int j = 1; j < positions.length - 1; j++) {
      Cartesian next = positions[j + 1];
      // The normal for each rim vertex comes from its edge to the next vertex and the direction
      // back to the apex, so it faces the way its triangle (0, j, j+1) winds.
      normals[j] = Cartesian.toCartesian(
          UnitCartesian.negate(
              Cartesian.subtract(positions[j], next).cross(Cartesian.negate(next)).normalize()));
    }
    // The last vertex reuses the apex normal instead of one computed from an edge.
    normals[normals.length - 1] = normals[0];

    primitive.set(ArrayHelper.arrayAsList(positions), ArrayHelper.arrayAsList(normals), ArrayHelper.arrayAsList(indices));
  }

  /**
   * Per-mask state shared by createEvaluators, update, clear and pick.
   */
  private static class Entry {
    public AzimuthElevationMask Mask;

    public Evaluator<Double> RangeEvaluator;

    public TriangleMeshPrimitive Primitive;

    public TriangleMeshUpdater TriangleMeshUpdater;

    /**
     * Set when the primitive enters the scene; clear reads it to decide whether to remove the
     * primitive.
     */
    public boolean PrimitiveAdded;
  }
}
