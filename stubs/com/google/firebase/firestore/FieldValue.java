/*
 * Stand-in for Cloud Firestore's FieldValue (firebase-firestore, not served here): only
 * serverTimestamp(), a marker that the in-memory FirebaseFirestore stores as the write time
 * (read back as a java.util.Date).
 */
package com.google.firebase.firestore;

public final class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
