/*
 * Draws a reference frame's axes by turning each requested signed axis into a fixed unit vector in
 * the frame's axes, anchored at the frame's origin. The resulting vectors are passed to an inner
 * VectorVisualizer, which does the evaluation, scene updates and picking. A map from each
 * generated vector back to the provider that owns it is filled in createEvaluators and used by
 * pick to report providers instead of vectors. clear and dispose empty the map and clear or close
 * the inner visualizer.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.HashSetHelper;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.compatibility.MapHelper;
import agi.foundation.coordinates.Cartesian;
import agi.foundation.geometry.IKinematicStateService;
import agi.foundation.geometry.ReferenceFrame;
import agi.foundation.geometry.VectorFixed;
import agi.foundation.graphics.PickResult;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.GraphicalVector;
import agi.foundation.platforms.ReferenceFrameGraphics;
import agi.foundation.time.JulianDate;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/** Visualizer for service providers with ReferenceFrameGraphics as their visualization model. */
public final class ReferenceFrameVisualizer extends ServiceProviderVisualizer
{
    /**
     * Only an explicit dispose releases the map and the inner vector visualizer.
     */
    protected void dispose(boolean disposing)
    {
        if (disposing)
        {
            this.m_serviceProviders.clear();
            this.m_vectorVisualizer.close();
        }
    }

    /**
     * For each provider, one graphical vector is built per axis direction whose graphics are set;
     * a provider with only positive X and Z set, for example, yields two vectors.
     */
    public void createEvaluators(final Iterable<? extends IServiceProvider> serviceProviders, EvaluatorGroup evaluatorGroup)
    {
        for (IServiceProvider serviceProvider : serviceProviders)
        {
            // Extract data needed from the service provider.
            IKinematicStateGraphicsService graphicsService = ServiceHelper.getService(new TypeLiteral<IKinematicStateGraphicsService>() {}, serviceProvider, false);
            // Providers without the kinematic-state graphics service are skipped; a null frame or
            // null graphics model on providers that do have it fails validation.
            if (graphicsService == null)
            {
                continue;
            }

            IKinematicStateService kinematicStateService = ServiceHelper.getService(new TypeLiteral<IKinematicStateService>() {}, serviceProvider);
            ReferenceFrame referenceFrame = kinematicStateService.getReferenceFrame();
            ReferenceFrameGraphics referenceFrameGraphics = graphicsService.getReferenceFrameGraphics();
            PropertyInvalidException.validateNonNull(referenceFrame, "ReferenceFrame");
            PropertyInvalidException.validateNonNull(referenceFrameGraphics, "ReferenceFrameGraphics");

            // Each vector is fixed in the frame's axes with unit length along one axis, and the
            // map key is the vector, so several vectors can lead back to the same provider.
            if (referenceFrameGraphics.getPositiveX() != null)
            {
                MapHelper.add(this.m_serviceProviders, new GraphicalVector(
                                new VectorFixed(referenceFrame.getAxes(), new Cartesian(1.0, 0.0, 0.0)),
                                referenceFrame.getOrigin(),
                                referenceFrameGraphics.getPositiveX()), serviceProvider);
            }

            if (referenceFrameGraphics.getPositiveY() != null)
            {
                MapHelper.add(this.m_serviceProviders, new GraphicalVector(
                                new VectorFixed(referenceFrame.getAxes(), new Cartesian(0.0, 1.0, 0.0)),
                                referenceFrame.getOrigin(),
                                referenceFrameGraphics.getPositiveY()), serviceProvider);
            }

            if (referenceFrameGraphics.getPositiveZ() != null)
            {
                MapHelper.add(this.m_serviceProviders, new GraphicalVector(
                                new VectorFixed(referenceFrame.getAxes(), new Cartesian(0.0, 0.0, 1.0)),
                                referenceFrame.getOrigin(),
                                referenceFrameGraphics.getPositiveZ()), serviceProvider);
            }

            // The negative axes are built the same way with the sign flipped, for example (-1, 0,
            // 0) for negative X.
            if (referenceFrameGraphics.getNegativeX() != null)
            {
                MapHelper.add(this.m_serviceProviders, new GraphicalVector(
                                new VectorFixed(referenceFrame.getAxes(), new Cartesian(-1.0, 0.0, 0.0)),
                                referenceFrame.getOrigin(),
                                referenceFrameGraphics.getNegativeX()), serviceProvider);
            }

            if (referenceFrameGraphics.getNegativeY() != null)
            {
                MapHelper.add(this.m_serviceProviders, new GraphicalVector(
                                new VectorFixed(referenceFrame.getAxes(), new Cartesian(0.0, -1.0, 0.0)),
                                referenceFrame.getOrigin(),
                                referenceFrameGraphics.getNegativeY()), serviceProvider);
            }

            if (referenceFrameGraphics.getNegativeZ() != null)
            {
                MapHelper.add(this.m_serviceProviders, new GraphicalVector(
                                new VectorFixed(referenceFrame.getAxes(), new Cartesian(0.0, 0.0, -1.0)),
                                referenceFrame.getOrigin(),
                                referenceFrameGraphics.getNegativeZ()), serviceProvider);
            }
        }

        // The inner visualizer receives the vectors in insertion order, which the linked map
        // keeps.
        this.m_vectorVisualizer.createEvaluators(this.m_serviceProviders.keySet(), evaluatorGroup);
    }

    /**
     * All evaluators live in the inner visualizer, so updating its references is enough.
     */
    public void updateReferences(EvaluatorGroup evaluatorGroup)
    {
        this.m_vectorVisualizer.updateReferences(evaluatorGroup);
    }

    public void initialUpdate()
    {
        this.m_vectorVisualizer.initialUpdate();
    }

    public void update(@Nonnull final JulianDate time)
    {
        this.m_vectorVisualizer.update(time);
    }

    /**
     * Both are emptied together so the map never outlives the vectors the inner visualizer draws.
     */
    public void clear()
    {
        this.m_serviceProviders.clear();
        this.m_vectorVisualizer.clear();
    }

    public Collection<IServiceProvider> pick(PickResult pickResult)
    {
        if (pickResult == null)
        {
            throw new ArgumentNullException("pickResult");
        }

        // Each picked vector is looked up in the map to find its provider, and the hash set drops
        // duplicates when several axes of one frame are picked.
        return HashSetHelper.<IServiceProvider>create(IterableHelper.select(this.m_vectorVisualizer.pick(pickResult), new Func2<IServiceProvider, IServiceProvider>()
        {
            public IServiceProvider invoke(IServiceProvider serviceProvider)
            {
                return m_serviceProviders.get(serviceProvider);
            }
        }));
    }

    /**
     * Keys are the generated graphical vectors; values are the providers that own them.
     */
    @Nonnull
    private Map<IServiceProvider, IServiceProvider> m_serviceProviders = new LinkedHashMap<IServiceProvider, IServiceProvider>();
    /**
     * Draws every generated axis vector; this class adds only the frame-to-axis mapping.
     */
    @Nonnull
    private VectorVisualizer m_vectorVisualizer = new VectorVisualizer();
}
