package unnamed;

import java.util.ArrayList;
import java.util.Map;

/**
 * A map from a key to a list of values.
 */
public interface ListMap<K, V> extends Map<K, ArrayList<V>> {
    /** Appends value to the key's list, starting the list if the key has none. */
    void addValue(K key, V value);
}
