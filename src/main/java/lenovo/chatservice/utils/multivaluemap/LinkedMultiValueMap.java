/*
 * Maps each key to a list of values inside a LinkedHashMap, so keys iterate in first-insertion
 * order and each list keeps values in the order they were added. add appends, creating the list on
 * first use; set removes the key and adds it again; values flattens every list. A single static
 * String-to-Integer instance is shared through getInstance.
 */
package lenovo.chatservice.utils.multivaluemap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A MultiValueMap kept in insertion order; the shared instance maps an engineer's name to the ids
 * of that engineer's notifications.
 */
public class LinkedMultiValueMap<K, V> implements MultiValueMap<K, V> {
    private static final LinkedMultiValueMap<String, Integer> INSTANCE = new LinkedMultiValueMap<String, Integer>();
    private final Map<K, List<V>> source = new LinkedHashMap<K, List<V>>();

    public static LinkedMultiValueMap<String, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isEmpty() {
        return source.isEmpty();
    }

    @Override
    public boolean containsKey(K key) {
        return source.containsKey(key);
    }

    @Override
    public Set<K> keySet() {
        return source.keySet();
    }

    @Override
    public void clear() {
        source.clear();
    }

    @Override
    public int size() {
        return source.size();
    }

    @Override
    public void set(K key, V value) {
        // Removing first drops the old list and moves the key to the end of the order: with keys a
        // then b, set(a, 1) leaves the order b, a.
        remove(key);
        add(key, value);
    }

    @Override
    public void set(K key, List<V> values) {
        // With an empty list the key ends up absent, because add(K, List) then adds nothing.
        remove(key);
        add(key, values);
    }

    @Override
    public void set(Map<K, List<V>> map) {
        // Replaces all content; the given lists are copied value by value, so later changes to
        // them do not reach this map.
        clear();
        for (Map.Entry<K, List<V>> entry : map.entrySet()) {
            add(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void add(K key, V value) {
        List<V> values = source.get(key);
        if (values == null) {
            values = new ArrayList<V>();
            source.put(key, values);
        }
        values.add(value);
    }

    @Override
    public void add(K key, List<V> values) {
        for (V value : values) {
            add(key, value);
        }
    }

    @Override
    public V getValue(K key, int position) {
        List<V> values = source.get(key);
        // A missing key, or a position at or past the end of the list, gives null.
        return values != null && position < values.size() ? values.get(position) : null;
    }

    @Override
    public List<V> getValues(K key) {
        // Returns the live list, so changes made through it alter the map; returns null for an
        // unknown key.
        return source.get(key);
    }

    @Override
    public List<V> values() {
        // Builds a new list on each call, holding the values of every key in key order.
        List<V> all = new ArrayList<V>();
        for (List<V> values : source.values()) {
            all.addAll(values);
        }
        return all;
    }

    @Override
    public List<V> remove(K key) {
        // Returns the removed list, or null when the key was absent.
        return source.remove(key);
    }
}
