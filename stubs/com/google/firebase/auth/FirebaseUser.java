package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's FirebaseUser (sign-in service, not served here): the signed-in
 * account, of which the app reads only the uid (see FirebaseAuth for the uid scheme).
 */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
