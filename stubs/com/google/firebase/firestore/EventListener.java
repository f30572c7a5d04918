/*
 * Stand-in for Cloud Firestore's EventListener (firebase-firestore, not served here): receives the
 * events of Query.addSnapshotListener, on the main looper.
 */
package com.google.firebase.firestore;

import android.support.annotation.Nullable;

public interface EventListener<T> {
    void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
