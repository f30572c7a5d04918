/*
 * Stand-in for Cloud Firestore's FirebaseFirestoreException (firebase-firestore, not served here):
 * the failure of a Firestore call, e.g. update() of a missing document.
 */
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
