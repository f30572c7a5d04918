/*
 * Stand-in for Cloud Firestore's QueryDocumentSnapshot (firebase-firestore, not served here): a
 * DocumentSnapshot of a document found by a query (so it always exists).
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        super(firestore, path, data);
    }
}
