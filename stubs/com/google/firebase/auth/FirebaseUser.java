package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Auth's FirebaseUser (sign-in service, not served here): the signed-in
 * account, of which the app reads the uid and deletes a new one (see FirebaseAuth for the uid
 * scheme).
 */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** Removes this account, signing it out if it is signed in; its number can then sign up anew. */
    public Task<Void> delete() {
        return FirebaseAuth.getInstance().delete(this);
    }
}
