/*
 * Stand-in for Cloud Firestore's QuerySnapshot (firebase-firestore, not served here): the
 * documents a query found in the in-memory FirebaseFirestore, in query order.
 */
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents;

    QuerySnapshot(List<QueryDocumentSnapshot> documents) {
        this.documents = Collections.unmodifiableList(documents);
    }

    public int size() {
        return documents.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }

    /** Same documents (ids and fields) in the same order. */
    boolean sameAs(QuerySnapshot other) {
        if (other == null || other.documents.size() != documents.size()) {
            return false;
        }
        for (int i = 0; i < documents.size(); i++) {
            QueryDocumentSnapshot a = documents.get(i), b = other.documents.get(i);
            if (!a.path.equals(b.path) || !a.data.equals(b.data)) {
                return false;
            }
        }
        return true;
    }
}
