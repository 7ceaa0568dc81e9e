/* Stand-in for Firestore's DocumentSnapshot: a copy of one document's fields taken when read. */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    boolean has(String field) {
        return data.containsKey(field);
    }

    public Object get(String field) {
        return data.get(field);
    }
}
