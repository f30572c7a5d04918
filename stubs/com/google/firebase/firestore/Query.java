/*
 * Stand-in for Cloud Firestore's Query (firebase-firestore, not served here): equality filters,
 * ordering, limit, one-time get() and live listening over the in-memory FirebaseFirestore.
 * Equality is type-sensitive (Boolean false does not equal "false"); documents lacking an
 * orderBy field are left out; without orderBy, results come in document-id order.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * get() here returns a task already complete with the in-memory results, while Firestore's get()
 * completes later, after it reads the server or its local cache.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<String> filterFields;
    private final List<Object> filterValues;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final long limit; // -1: none

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<String>(), new ArrayList<Object>(),
                new ArrayList<String>(), new ArrayList<Direction>(), -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<String> filterFields,
                  List<Object> filterValues, List<String> orderFields, List<Direction> orderDirections,
                  long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filterFields = filterFields;
        this.filterValues = filterValues;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.limit = limit;
    }

    private Query copy(long newLimit) {
        return new Query(firestore, collectionPath, new ArrayList<>(filterFields), new ArrayList<>(filterValues),
                new ArrayList<>(orderFields), new ArrayList<>(orderDirections), newLimit);
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = copy(limit);
        q.filterFields.add(field);
        q.filterValues.add(FirebaseFirestore.copyValue(value, null));
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy(limit);
        q.orderFields.add(field);
        q.orderDirections.add(direction);
        return q;
    }

    public Query limit(long limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        }
        return copy(limit);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(firestore.run(this));
    }

    /** The first event comes right after registering, posted to the main looper; later ones follow each write that changes the results. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    boolean matches(Map<String, Object> data) {
        for (int i = 0; i < filterFields.size(); i++) {
            String field = filterFields.get(i);
            if (!data.containsKey(field) || !FirebaseFirestore.valuesEqual(data.get(field), filterValues.get(i))) {
                return false;
            }
        }
        for (String field : orderFields) {
            if (!data.containsKey(field)) {
                return false;
            }
        }
        return true;
    }

    /** Sorts by the orderBy fields, then by document id (in the last orderBy's direction), and applies the limit. */
    void sortAndLimit(List<QueryDocumentSnapshot> docs) {
        final Direction idDirection = orderDirections.isEmpty()
                ? Direction.ASCENDING : orderDirections.get(orderDirections.size() - 1);
        Collections.sort(docs, new Comparator<QueryDocumentSnapshot>() {
            @Override
            public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                for (int i = 0; i < orderFields.size(); i++) {
                    // Lists and maps as orderBy values compare equal here, so the order falls
                    // through to the document id; Firestore instead orders arrays and maps by
                    // their contents.
                    int c = FirebaseFirestore.compareValues(a.data.get(orderFields.get(i)), b.data.get(orderFields.get(i)));
                    if (c != 0) {
                        return orderDirections.get(i) == Direction.DESCENDING ? -c : c;
                    }
                }
                int c = a.getId().compareTo(b.getId());
                return idDirection == Direction.DESCENDING ? -c : c;
            }
        });
        if (limit >= 0) {
            while (docs.size() > limit) {
                docs.remove(docs.size() - 1);
            }
        }
    }
}
