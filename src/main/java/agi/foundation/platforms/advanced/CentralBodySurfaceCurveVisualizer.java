package agi.foundation.platforms.advanced;

import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.PropertyInvalidException;
import agi.foundation.TypeLiteral;
import agi.foundation.compatibility.ArgumentNullException;
import agi.foundation.compatibility.Func2;
import agi.foundation.compatibility.HashSetHelper;
import agi.foundation.compatibility.IterableHelper;
import agi.foundation.graphics.PickResult;
import agi.foundation.infrastructure.ServiceHelper;
import agi.foundation.platforms.ICentralBodySurfaceCurveService;
import agi.foundation.platforms.internal.SurfaceHelper;
import agi.foundation.time.JulianDate;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.Nonnull;

/**
* Visualizes on the surface of the central body the {@code SurfaceCurve} objects for the specified service providers.
*/
 public final class CentralBodySurfaceCurveVisualizer extends ServiceProviderVisualizer
{
    /**
     * Holds one helper per provider that has curve graphics. Each helper owns its graphics until
     * it is closed.
     */
    @Nonnull
    private ArrayList<SurfaceHelper> m_entries = new ArrayList<SurfaceHelper>();

    /** 
     * {@inheritDoc}
     */
    @Override
    protected void dispose(boolean disposing) {
        if (disposing) {
            clear();
        }
    }

    /**
     * Creates evaluators from the given service providers and common evaluator group.
     * 
     * @param serviceProviders A sequence of objects with which to associate graphics.
     * @param evaluatorGroup The evaluator group to associate with created evaluators.
     */
    @Override
    public void createEvaluators(Iterable<? extends IServiceProvider> serviceProviders, EvaluatorGroup evaluatorGroup) {
        // Closes the helpers from any earlier call before building new ones.
        clear();

        for (IServiceProvider serviceProvider : serviceProviders) {
            // The graphics service is optional. Providers without it are skipped and never queried
            // for a curve.
            ICentralBodySurfaceCurveGraphicsService lineGraphicsService = ServiceHelper.getService(new TypeLiteral<ICentralBodySurfaceCurveGraphicsService>() {}, serviceProvider, false);

            // If there is no LineGraphics service then ignore.
            if (lineGraphicsService == null) {
                continue;
            }

            ICentralBodySurfaceCurveService surfaceCurveService = ServiceHelper.getService(new TypeLiteral<ICentralBodySurfaceCurveService>() {}, serviceProvider);
            // These checks run before the helper is built. A failure throws partway through the
            // loop, and helpers already added for earlier providers stay in the list.
            PropertyInvalidException.validateNonNull(lineGraphicsService.getLineGraphics(), "LineGraphics");
            PropertyInvalidException.validateNonNull(surfaceCurveService.getSurfaceCurve(), "SurfaceCurve");
            PropertyInvalidException.validateNonNull(surfaceCurveService.getCentralBody(), "CentralBody");
            m_entries.add(new SurfaceHelper(serviceProvider,
                surfaceCurveService.getCentralBody(),
                surfaceCurveService.getSurfaceCurve(),
                lineGraphicsService.getLineGraphics(),
                null,
                evaluatorGroup));
        }
    }

    /**
     * Reconnects all of the evaluators for a new time series.
     * 
     * @param evaluatorGroup The evaluator group containing the evaluators to connect to.
     */
    @Override
    public void updateReferences(EvaluatorGroup evaluatorGroup) {
        for (final SurfaceHelper helper : m_entries) {
            helper.updateReferences(evaluatorGroup);
        }
    }

    /**
     * Performs any initialization that does not depend on the current time.
     */
    @Override
    public void initialUpdate() {
        for (final SurfaceHelper helper : m_entries) {
            helper.initialUpdate();
        }
    }

    /**
     * Updates the Visualizer for the current time.
     * 
     * @param date The {@link JulianDate} to use for updating.
     */
    @Override
    public void update(@Nonnull JulianDate date) {
        for (final SurfaceHelper helper : m_entries) {
            helper.update(date);
        }
    }

    /**
     * Remove all objects from the Visualizer.
     */
    @Override
    public void clear() {
        // Each helper is closed so that its graphics are released before the list is emptied.
        for (final SurfaceHelper helper : m_entries) {
            helper.close();
        }
        m_entries.clear();
    }

    /**
     * Returns the service providers for the contents of the {@link PickResult}.
     * 
     * @param pickResult The {@link PickResult} to retrieve picked service providers for.
     * @return The service providers for the given pick result.
     */
    @Override
    public Collection<IServiceProvider> pick(final PickResult pickResult) {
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

        // The result is a set, so a provider matched by several picked objects appears once.
        return HashSetHelper.create(result);
    }

    @Nonnull
    private Iterable<IServiceProvider> getServiceProvidersForPickedObject(final Object picked) {
        // Each helper decides whether a picked object belongs to it. Every match contributes its
        // provider.
        return IterableHelper.select(
            IterableHelper.where(
                m_entries,
                new Func2<SurfaceHelper, Boolean>() {
                    public Boolean invoke(SurfaceHelper helper) {
                        return helper.isPicked(picked);
                    }
                }),
            new Func2<SurfaceHelper, IServiceProvider>() {
                public IServiceProvider invoke(SurfaceHelper helper) {
                    return helper.getServiceProvider();
                }
            });
    }
}
