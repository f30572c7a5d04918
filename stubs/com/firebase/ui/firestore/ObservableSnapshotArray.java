/*
 * Stand-in for FirebaseUI's ObservableSnapshotArray (firebase-ui-firestore, not usable here): the
 * document snapshots a FirestoreRecyclerAdapter currently shows, in query order.
 */
package com.firebase.ui.firestore;

import android.support.annotation.NonNull;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * FirebaseUI's ObservableSnapshotArray is a List that notifies registered change listeners; this
 * stub only holds snapshots and has no listeners.
 */
public class ObservableSnapshotArray<T> {
    private final Class<T> modelClass;
    private final List<DocumentSnapshot> snapshots = new ArrayList<>();

    ObservableSnapshotArray(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @NonNull
    public DocumentSnapshot getSnapshot(int index) {
        return snapshots.get(index);
    }

    int size() {
        return snapshots.size();
    }

    T getObject(int index) {
        return snapshots.get(index).toObject(modelClass);
    }

    void replace(QuerySnapshot value) {
        snapshots.clear();
        for (QueryDocumentSnapshot snapshot : value) {
            snapshots.add(snapshot);
        }
    }

    void clear() {
        snapshots.clear();
    }
}
