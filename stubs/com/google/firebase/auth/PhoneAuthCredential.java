package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's PhoneAuthCredential (sign-in service, not served here): a
 * verification id and the SMS code typed for it, made by PhoneAuthProvider.getCredential and
 * checked only by FirebaseAuth.signInWithCredential.
 */
public class PhoneAuthCredential {

    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    String getVerificationId() {
        return verificationId;
    }

    String getSmsCode() {
        return smsCode;
    }
}
