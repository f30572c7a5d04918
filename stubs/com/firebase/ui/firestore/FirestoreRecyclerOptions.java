/*
 * Stand-in for FirebaseUI's FirestoreRecyclerOptions (firebase-ui-firestore; the served versions
 * are built on androidx, not the support RecyclerView this app uses): the query an adapter follows
 * and the model class each document is turned into.
 */
package com.firebase.ui.firestore;

import android.support.annotation.NonNull;

import com.google.firebase.firestore.Query;

public final class FirestoreRecyclerOptions<T> {
    final Query query;
    final Class<T> modelClass;

    private FirestoreRecyclerOptions(Query query, Class<T> modelClass) {
        this.query = query;
        this.modelClass = modelClass;
    }

    public static final class Builder<T> {
        private Query query;
        private Class<T> modelClass;

        @NonNull
        public Builder<T> setQuery(@NonNull Query query, @NonNull Class<T> modelClass) {
            this.query = query;
            this.modelClass = modelClass;
            return this;
        }

        @NonNull
        public FirestoreRecyclerOptions<T> build() {
            if (query == null || modelClass == null) {
                throw new IllegalStateException("setQuery(query, modelClass) must be called before build()");
            }
            return new FirestoreRecyclerOptions<>(query, modelClass);
        }
    }
}
