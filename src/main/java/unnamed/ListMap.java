package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A map from each key to a list of values, such as the tech tree's upgrades to their
 * prerequisites.
 */
public interface ListMap<K, V> extends Map<K, List<V>> {

    /** Adds the value to the key's list, starting the list when the key has none. */
    void addValue(K key, V value);
}
