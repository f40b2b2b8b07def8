// Stand-in for the Firebase SDK class com.google.firebase.database.DataSnapshot, written from its
// callers in this project; used because the real Firebase SDK is not available here.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A private copy of one node of the tree, taken when the event was delivered. */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** The node at the relative path; it holds null when nothing is stored there. */
    public DataSnapshot child(String path) {
        String childKey = key;
        Object node = value;
        for (String segment : Values.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
            childKey = segment;
        }
        return new DataSnapshot(childKey, node);
    }

    /** Direct children in Firebase key order (integer keys numerically first). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) e.getKey(), e.getValue()));
            }
        }
        return children;
    }

    /** The last key of the path; null for the root. */
    public String getKey() {
        return key;
    }

    /** The stored value converted to type (see Values.fromStored); null when nothing is stored. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) Values.fromStored(value, type);
    }
}
