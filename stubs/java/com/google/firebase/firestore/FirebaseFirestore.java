/*
 * Stand-in for Firestore's FirebaseFirestore: one in-memory database for the process. Documents are
 * kept by their full path ("users/x/messages/id"); values are copied when written and when read.
 */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Data lives only in this process's memory and is lost with it; server timestamps take the device
 * clock at write time, not the server's.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private final Map<String, Map<String, Object>> documents = new TreeMap<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized void write(String path, Map<String, Object> data, boolean merge) {
        Map<String, Object> copy = copyMap(data, new Timestamp(new Date()));
        Map<String, Object> stored = documents.get(path);
        if (merge && stored != null) {
            mergeInto(stored, copy);
        } else {
            documents.put(path, copy);
        }
    }

    /** Copies of the documents directly inside the collection, by id (the map is sorted by path). */
    synchronized List<DocumentSnapshot> list(String collectionPath) {
        List<DocumentSnapshot> found = new ArrayList<>();
        String prefix = collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            String rest = entry.getKey().startsWith(prefix) ? entry.getKey().substring(prefix.length()) : "";
            if (!rest.isEmpty() && !rest.contains("/")) {
                found.add(new DocumentSnapshot(copyMap(entry.getValue(), null)));
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> source) {
        source.forEach((key, value) -> {
            if (value instanceof Map && target.get(key) instanceof Map) {
                mergeInto((Map<String, Object>) target.get(key), (Map<String, Object>) value);
            } else {
                target.put(key, value);
            }
        });
    }

    static Map<String, Object> copyMap(Map<?, ?> map, Timestamp now) {
        Map<String, Object> copy = new LinkedHashMap<>();
        map.forEach((key, value) -> copy.put(String.valueOf(key), copy(value, now)));
        return copy;
    }

    private static Object copy(Object value, Timestamp now) {
        if (value instanceof FieldValue) {
            return now;
        } else if (value instanceof Map<?, ?> map) {
            return copyMap(map, now);
        } else if (value instanceof List<?> list) {
            List<Object> copy = new ArrayList<>();
            list.forEach(item -> copy.add(copy(item, now)));
            return copy;
        } else if (value instanceof Date date) {
            return new Date(date.getTime());
        }
        return value;
    }

    static boolean same(Object a, Object b) {
        return rank(a) < 5 ? compare(a, b) == 0 : Objects.equals(a, b);
    }

    /** Orders null, booleans, numbers, times (Timestamp or Date), strings, then anything else. */
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        } else if (a instanceof Boolean x) {
            return x.compareTo((Boolean) b);
        } else if (a instanceof Number x) {
            return Double.compare(x.doubleValue(), ((Number) b).doubleValue());
        } else if (a instanceof String x) {
            return x.compareTo((String) b);
        } else if (rank(a) == 3) {
            return Long.compare(millis(a), millis(b));
        }
        // Values ranked past strings all compare equal, so arrays, maps and other types keep no
        // order among themselves, unlike Firestore's defined ordering of them.
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        } else if (value instanceof Boolean) {
            return 1;
        } else if (value instanceof Number) {
            return 2;
        } else if (value instanceof Timestamp || value instanceof Date) {
            return 3;
        } else if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    private static long millis(Object time) {
        return time instanceof Timestamp t ? t.toDate().getTime() : ((Date) time).getTime();
    }
}
