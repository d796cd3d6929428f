package agi.foundation.platforms.advanced;

import agi.foundation.compatibility.BaseCollection;
import agi.foundation.platforms.Articulation;

/**
* Defines a collection that stores {@link Articulation} objects.
*/
public final class ArticulationCollection extends BaseCollection<Articulation> {
}
