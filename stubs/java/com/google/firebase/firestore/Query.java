/*
 * Stand-in for Firestore's Query: equality filters, one ordering and a limit over the documents
 * of one collection. Each call returns a new query; get() runs it against the in-memory database.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    private record Filter(String field, Object value) {
    }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Filter> filters;
    private final String orderField;
    private final Direction direction;
    private final long limit;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, List.of(), null, Direction.ASCENDING, -1);
    }

    private Query(FirebaseFirestore firestore, String path, List<Filter> filters, String orderField,
            Direction direction, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Filter> more = new ArrayList<>(filters);
        more.add(new Filter(field, value));
        return new Query(firestore, path, List.copyOf(more), orderField, direction, limit);
    }

    /**
     * A second orderBy call replaces the earlier ordering in this stub, unlike Firestore, where
     * each orderBy call adds a further ordering after the ones before it.
     */
    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, path, filters, field, direction, limit);
    }

    public Query limit(long limit) {
        return new Query(firestore, path, filters, orderField, direction, limit);
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> matches = new ArrayList<>();
        for (DocumentSnapshot document : firestore.list(path)) {
            boolean keep = orderField == null || document.has(orderField);
            for (Filter filter : filters) {
                keep &= document.has(filter.field()) && FirebaseFirestore.same(document.get(filter.field()), filter.value());
            }
            if (keep) {
                matches.add(document);
            }
        }
        if (orderField != null) {
            Comparator<DocumentSnapshot> order = (a, b) -> FirebaseFirestore.compare(a.get(orderField), b.get(orderField));
            matches.sort(direction == Direction.DESCENDING ? order.reversed() : order);
        }
        if (limit >= 0 && matches.size() > limit) {
            matches = new ArrayList<>(matches.subList(0, (int) limit));
        }
        // The returned task is already complete in this stub, unlike Firestore, whose get()
        // completes later after reading from the server or the local cache.
        return Tasks.forResult(new QuerySnapshot(matches));
    }
}
