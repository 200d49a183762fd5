package nortavik.core.service;

import java.io.Serializable;

/**
 * A key paired with its value, such as the temporary id of a created item with its stored id.
 *
 * @param <K> the key type.
 * @param <V> the value type.
 */
public class MapResult<K, V> implements Serializable {

    private K key;

    private V value;

    public MapResult(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
