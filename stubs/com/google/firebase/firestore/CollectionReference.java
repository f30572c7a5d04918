/*
 * Stand-in for Cloud Firestore's CollectionReference (firebase-firestore, not served here): a Query
 * over one collection of the in-memory FirebaseFirestore, plus document references and add().
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /** A reference with a new generated id (20 random alphanumerics). */
    public DocumentReference document() {
        return document(firestore.newId());
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null) {
            throw new NullPointerException("Provided document path must not be null.");
        }
        return new DocumentReference(firestore, FirebaseFirestore.checkDocumentPath(collectionPath + "/" + documentPath));
    }

    /** Writes a new document with a generated id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference ref = document();
        firestore.set(ref.path, data);
        return Tasks.forResult(ref);
    }
}
