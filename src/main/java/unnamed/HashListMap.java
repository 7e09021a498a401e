package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A ListMap kept in a HashMap. */
public class HashListMap<K, V> extends HashMap<K, List<V>> implements ListMap<K, V> {

    @Override
    public void addValue(K key, V value) {
        computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
}
