/* Stand-in for Firestore's DocumentSnapshot: a copy of one document's fields taken when read. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return FirebaseFirestore.copyMap(data, null);
    }

    boolean has(String field) {
        return data.containsKey(field);
    }

    public Object get(String field) {
        return data.get(field);
    }
}
