/*
 * Declares a map contract in which each key holds a list of values, with methods to set or add
 * single values, lists or whole maps, read by key or position, list all values and remove a key.
 */
package lenovo.chatservice.utils.multivaluemap;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Map interface with multiple value support.
 */
public interface MultiValueMap<K, V> {


    boolean isEmpty();

    boolean containsKey(K key);

    Set<K> keySet();

    void clear();

    int size();

    void set(K key, V value);

    void set(K key, List<V> values);

    void set(Map<K, List<V>> map);

    void add(K key, V value);

    void add(K key, List<V> value);

    V getValue(K key, int position);

    List<V> getValues(K key);

    List<V> values();

    List<V> remove(K key);
}
