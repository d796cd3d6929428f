// Replacement for the core toolkit: map helpers with dictionary semantics.
package agi.foundation.compatibility;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Helpers for maps.
 */
public final class MapHelper {
    private MapHelper() {}

    /**
     * Adds an entry whose key must not be present yet.
     *
     * @param map The map.
     * @param key The key.
     * @param value The value (may be null).
     * @param <K> The key type.
     * @param <V> The value type.
     * @throws ArgumentException When the key is already present.
     */
    public static <K, V> void add(@Nonnull Map<K, V> map, K key, V value) {
        if (map == null) {
            throw new ArgumentNullException("map");
        }
        if (map.containsKey(key)) {
            throw new ArgumentException("An item with the same key has already been added.", "key");
        }
        map.put(key, value);
    }

    /**
     * Looks up a key.
     *
     * @param map The map.
     * @param key The key.
     * @param valueHolder A one-element holder that receives the value, or null if absent.
     * @param <K> The key type.
     * @param <V> The value type.
     * @return Whether the key is present.
     */
    public static <K, V> boolean tryGetValue(@Nonnull Map<K, V> map, K key, @Nonnull V[] valueHolder) {
        if (map == null) {
            throw new ArgumentNullException("map");
        }
        if (valueHolder == null) {
            throw new ArgumentNullException("valueHolder");
        }
        boolean found = map.containsKey(key);
        valueHolder[0] = found ? map.get(key) : null;
        return found;
    }
}
