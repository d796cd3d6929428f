package agi.foundation.platforms.advanced;

import agi.foundation.ComponentLibrary;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.graphics.PickResult;
import agi.foundation.time.JulianDate;

import java.util.Collection;

import javax.annotation.Nonnull;

/** Base class for a class that creates visualization for a set of service providers */
public abstract class ServiceProviderVisualizer implements IDisposable
{
    /**
     * Every visualizer checks the platforms graphics license when it is constructed.
     */
    protected ServiceProviderVisualizer()
    {
        ComponentLibrary.getPlatformsGraphics().validateLicense();
    }

    /** Disposes the instance */
    public final void dispose()
    {
        // The public path always passes true, so subclasses release their rendering state only
        // through this call.
        this.dispose(true);
    }

    /**
     * Disposes or finalizes the instance.
     *
     * @param disposing indicates whether the instance is being disposed or finalized
     */
    protected abstract void dispose(boolean disposing);

    /**
     * Initializes the visualizer to be used to visualize the given service providers.
     *
     * @param serviceProviders The service providers that need to be visualized using this visualizer instance.
     * @param evaluatorGroup The evaluator group to use for any values or references that need to be computed.
     */
    public abstract void createEvaluators(@Nonnull final Iterable<? extends IServiceProvider> serviceProviders, @Nonnull EvaluatorGroup evaluatorGroup);

    /**
     * Updates references
     *
     * @param evaluatorGroup The evaluator group to use for any references that need to be updated.
     */
    public abstract void updateReferences(EvaluatorGroup evaluatorGroup);

    /** Initializes rendering state for visualization */
    public abstract void initialUpdate();

    /**
     * Updates whether visualization needs to occur at this time.
     *
     * @param time The date.
     */
    public abstract void update(@Nonnull final JulianDate time);

    /** Removes all visualizations and releases any rendering state information. */
    public abstract void clear();

    /**
     * Returns all of the service providers that are clicked on.
     *
     * @param pickResult the result of a scene pick operation
     * @return A collection of all of the service providers that are clicked on.
     */
    @Nonnull
    public abstract Collection<IServiceProvider> pick(@Nonnull final PickResult pickResult);
}
