/*
 * Stand-in for Cloud Firestore's ListenerRegistration (firebase-firestore, not served here): the
 * handle of a snapshot listener; remove() stops its events (pending ones included).
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
