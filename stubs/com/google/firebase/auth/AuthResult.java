package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AuthResult (sign-in service, not served here): the result of
 * FirebaseAuth.signInWithCredential.
 */
public class AuthResult {

    private final AdditionalUserInfo additionalUserInfo;

    AuthResult(AdditionalUserInfo additionalUserInfo) {
        this.additionalUserInfo = additionalUserInfo;
    }

    public AdditionalUserInfo getAdditionalUserInfo() {
        return additionalUserInfo;
    }
}
