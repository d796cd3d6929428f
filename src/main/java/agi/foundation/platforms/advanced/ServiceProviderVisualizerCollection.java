/*
 * Typed collection of service provider visualizers, built on BaseCollection.
 */
package agi.foundation.platforms.advanced;

import agi.foundation.compatibility.BaseCollection;

public class ServiceProviderVisualizerCollection extends BaseCollection<ServiceProviderVisualizer>
{
}
