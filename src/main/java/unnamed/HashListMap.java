/*
 * Adds list values to a HashMap: addValue creates a key's ArrayList on first use and appends to it
 * afterwards, keeping duplicates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ListMap kept in a HashMap.
 */
public final class HashListMap<K, V> extends HashMap<K, ArrayList<V>> implements ListMap<K, V> {
    @Override
    public void addValue(K key, V value) {
        ArrayList<V> values = get(key);
        if (values == null) {
            values = new ArrayList<>();
            put(key, values);
        }
        values.add(value);
    }
}
