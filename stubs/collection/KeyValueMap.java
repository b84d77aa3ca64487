// Stand-in for the androidx.collection.ArrayMap that AndroidX Transition keeps its running transitions in, under the name collection.KeyValueMap.
package collection;

import androidx.collection.ArrayMap;

public class KeyValueMap<K, V> extends ArrayMap<K, V> {
}
