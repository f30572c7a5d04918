package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's AdditionalUserInfo (sign-in service, not served here): tells
 * whether the sign-in created the account. toString is fixed text (no hash code) because the app
 * appends it to a toast: " (new user)" or " (existing user)".
 */
public class AdditionalUserInfo {

    private final boolean newUser;

    AdditionalUserInfo(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isNewUser() {
        return newUser;
    }

    @Override
    public String toString() {
        return newUser ? " (new user)" : " (existing user)";
    }
}
