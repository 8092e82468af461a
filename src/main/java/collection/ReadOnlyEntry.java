/*
 * Key-value pair for Map views whose key and value are fixed at construction, while setValue
 * always throws UnsupportedOperationException. The constructor stores null keys and values
 * unchecked.
 */
package collection;

import java.util.Map;

public final class ReadOnlyEntry<K, V> implements Map.Entry<K, V>, rd.a_2 {
    public final K key;
    public final V value;

    public ReadOnlyEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public K getKey() {
        return this.key;
    }

    @Override
    public V getValue() {
        return this.value;
    }

    @Override
    public V setValue(V newValue) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
