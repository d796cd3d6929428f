package agi.foundation.platforms;

import agi.foundation.ComponentLibrary;
import agi.foundation.EvaluatorGroup;
import agi.foundation.IServiceProvider;
import agi.foundation.ServiceProviderCollection;
import agi.foundation.compatibility.IDisposable;
import agi.foundation.compatibility.MapHelper;
import agi.foundation.graphics.PickResult;
import agi.foundation.graphics.SceneManager;
import agi.foundation.infrastructure.EvaluatorHelper;
import agi.foundation.platforms.advanced.AzimuthElevationMaskVisualizer;
import agi.foundation.platforms.advanced.CentralBodySurfaceCurveVisualizer;
import agi.foundation.platforms.advanced.CentralBodySurfaceRegionVisualizer;
import agi.foundation.platforms.advanced.FieldOfViewCentralBodyProjectionVisualizer;
import agi.foundation.platforms.advanced.LinkVisualizer;
import agi.foundation.platforms.advanced.LocationPointCovarianceVisualizer;
import agi.foundation.platforms.advanced.MarkerVisualizer;
import agi.foundation.platforms.advanced.ModelVisualizer;
import agi.foundation.platforms.advanced.PointVisualizer;
import agi.foundation.platforms.advanced.ReferenceFrameVisualizer;
import agi.foundation.platforms.advanced.ServiceProviderVisualizer;
import agi.foundation.platforms.advanced.ServiceProviderVisualizerCollection;
import agi.foundation.platforms.advanced.TextVisualizer;
import agi.foundation.platforms.advanced.VectorVisualizer;
import agi.foundation.time.JulianDate;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/** 
	Contains {@link IServiceProvider}s and {@link ServiceProviderVisualizer}s which present customized per-application global scene elements such as points, vectors, models, etc.
	[AGI.DVT.]
*/ 
public final class ServiceProviderDisplay implements IDisposable {
	/** Initializes a new instance.
	 [AGI.DVT.]
	*/
	public ServiceProviderDisplay() {
		// The license check runs before any visualizer is built.
		ComponentLibrary.getPlatformsGraphics().validateLicense();

		// This is the default set, one visualizer of each kind; applyChanges walks them in this
		// order.
		ServiceProviderVisualizerCollection visualizers = new ServiceProviderVisualizerCollection();
		visualizers.add(new CentralBodySurfaceCurveVisualizer());
		visualizers.add(new CentralBodySurfaceRegionVisualizer());
		visualizers.add(new FieldOfViewCentralBodyProjectionVisualizer());
		visualizers.add(new LinkVisualizer());
		visualizers.add(new MarkerVisualizer());
		visualizers.add(new ModelVisualizer());
		visualizers.add(new PointVisualizer());
		visualizers.add(new LocationPointCovarianceVisualizer());
		visualizers.add(new TextVisualizer());
		visualizers.add(new AzimuthElevationMaskVisualizer());
		visualizers.add(new ReferenceFrameVisualizer());
		visualizers.add(new VectorVisualizer());
		m_visualizers = visualizers;

		m_serviceProviders = new ServiceProviderCollection();
	}

	/** Cleans up any resources necessary to release this instance.
	 [AGI.DVT.]
	*/
	public final void dispose() {
		// Only the visualizers are disposed; the service providers are left to their owner. The
		// snapshot of the last applyChanges goes too, since its visualizers hold what is in the
		// scene even when taken out of getVisualizers since; disposing one twice does nothing more.
		if (m_currentVisualizers != null) {
			EvaluatorHelper.dispose(m_currentVisualizers);
		}
		EvaluatorHelper.dispose(m_visualizers);
	}

	private ServiceProviderCollection m_serviceProviders;
	/** 
	 Gets the {@link IServiceProvider}s displayed by this ServiceProviderDisplay, such as cameras, markers, vectors, etc.
	 <p>
	This is the actual collection used to create the scene, and this collection
	 is only used during {@link #applyChanges() applyChanges} calls.
	 Eagerly adding/removing items or modifying items added to this collection
	 will not affect the run-time display.
	 </p>
	 [AGI.DVT.]
	 @return The {@link IServiceProvider}s displayed by this ServiceProviderDisplay, such as cameras, markers, vectors, etc.
	 @see #getVisualizers
	*/
	public final ServiceProviderCollection getServiceProviders() {
		return m_serviceProviders;
	}

	private ServiceProviderVisualizerCollection m_visualizers;
	/** 
	 Gets the {@link ServiceProviderVisualizer}s displayed by this ServiceProviderDisplay, such as cameras, markers, vectors, etc.
	 <p>
	This is the actual collection used to create the scene, and this collection
	 is only used during {@link #applyChanges() applyChanges} calls.
	 Eagerly adding/removing visualizers or modifying visualizers added to this collection
	 will not affect the run-time display.
	 </p>
	 [AGI.DVT.]
	 @return The {@link ServiceProviderVisualizer}s displayed by this ServiceProviderDisplay, such as cameras, markers, vectors, etc.
	 @see #getServiceProviders
	*/
	public final ServiceProviderVisualizerCollection getVisualizers() {
		return m_visualizers;
	}

	/**
	 * This is the snapshot built by the last applyChanges. It stays null until applyChanges or
	 * update runs for the first time.
	 */
	private ServiceProviderVisualizerCollection m_currentVisualizers;

	/** 
	[AGIDoc GraphicsDeveloper]
	 Picks all the {@link IServiceProvider}s that are visualized using this ServiceProviderDisplay based on the specified {@code result}.
	 [AGI.DVT.]
	 @param result The result of a pick test.
	 @return A collection of {@link IServiceProvider}s picked by this ServiceProviderDisplay based on the specified {@code result}.
	*/
	public final Iterable<IServiceProvider> pick(PickResult result) {
		// The linked map drops a provider that several visualizers report and keeps first-seen
		// order. The map values carry nothing.
		Map<IServiceProvider, Integer> items = new LinkedHashMap<IServiceProvider, Integer>();
		// Before the first applyChanges, pick returns an empty collection.
		if (m_currentVisualizers != null) {
			for (ServiceProviderVisualizer visualizer : m_currentVisualizers) {
				for (IServiceProvider picked : visualizer.pick(result)) {
					if (!items.containsKey(picked)) {
						MapHelper.add(items, picked, null);
					}
				}
			}
		}

		return items.keySet();
	}

	/** 
	[AGIDoc GraphicsDeveloper]
	 Updates each of the {@link ServiceProviderVisualizer}s contained in this ServiceProviderDisplay to the specified {@code time}.
	 <p>
	Whenever an item is added, removed, or replaced in the {@link #getVisualizers() Visualizers} collection, {@link #applyChanges() applyChanges}
	 must be explicitly called in order to show these changes.
	 </p>
	 [AGI.DVT.]
	 @param time The time to use for updating.
	*/
	public final void update(@Nonnull JulianDate time) {
		// The first update applies changes by itself, so calling applyChanges beforehand is
		// optional.
		if (m_currentVisualizers == null) {
			applyChanges();
		}

		for (ServiceProviderVisualizer visualizer : m_currentVisualizers) {
			visualizer.update(time);
		}
	}

	private EvaluatorGroup m_group;
	/**
	 Rebuilds the evaluators of all visualizers from the current service providers,
	 optimizes them, and performs the initial update.
	 */
	public final void applyChanges() {
		// A fresh group each time keeps evaluators from an earlier application out of the new one.
		m_group = new EvaluatorGroup();

		if (m_currentVisualizers != null) {
			// Visualizers from the previous snapshot are cleared first, since the same objects are
			// rebuilt below.
			for (ServiceProviderVisualizer item : m_currentVisualizers) {
				item.clear();
			}
		}

		// Later edits to getVisualizers do not reach the display until the next applyChanges
		// replaces this snapshot.
		m_currentVisualizers = new ServiceProviderVisualizerCollection();
		for (ServiceProviderVisualizer item : getVisualizers()) {
			item.createEvaluators(getServiceProviders(), m_group);
			m_currentVisualizers.add(item);
		}

		// Optimization runs only after every visualizer has created its evaluators.
		// updateReferences has to follow it so that each visualizer points at the optimized
		// evaluators.
		m_group.optimizeEvaluators();

		for (ServiceProviderVisualizer item : m_currentVisualizers) {
			item.updateReferences(m_group);
			item.initialUpdate();
		}

		// The scene manager refreshes only after every visualizer has had its initial update.
		SceneManager.refreshEvaluators();
	}
}
