package com.google.firebase;

/**
 * Stand-in for Firebase's base exception (firebase-common, not served here): the type that the
 * Firestore and Auth stand-ins' failures extend.
 */
public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
