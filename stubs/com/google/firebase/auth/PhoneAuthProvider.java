package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase Auth's PhoneAuthProvider (SMS sign-in service, not served here).
 *
 * verifyPhoneNumber "sends" a code: it makes a random 6-digit code and a random verification id,
 * registers them with the current FirebaseAuth, and writes the code to the Android log, where a
 * tester reads it:  Log.i tag "PhoneAuthProvider", message "SMS code for +923001234567: 123456".
 * onCodeSent(verificationId, token) is then posted to the main looper. A number not in
 * "+<digits>" form gets onVerificationFailed(FirebaseAuthInvalidCredentialsException) instead,
 * also posted. The stand-in never auto-verifies, so onVerificationCompleted is never called.
 * The timeout and the activity are accepted and ignored (codes do not expire; callbacks are
 * delivered whatever the activity's state).
 */
public class PhoneAuthProvider {

    private static final String TAG = "PhoneAuthProvider";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseAuth auth;

    private PhoneAuthProvider(FirebaseAuth auth) {
        this.auth = auth;
    }

    public static PhoneAuthProvider getInstance() {
        return new PhoneAuthProvider(FirebaseAuth.getInstance());
    }

    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit,
                                  Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9]+")) {
            final FirebaseException error = new FirebaseAuthInvalidCredentialsException(
                    "Invalid phone number \"" + phoneNumber
                            + "\": expected + and digits only, e.g. +923001234567");
            main.post(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(error);
                }
            });
            return;
        }
        final String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        final String verificationId = UUID.randomUUID().toString();
        auth.addVerification(verificationId, phoneNumber, code);
        Log.i(TAG, "SMS code for " + phoneNumber + ": " + code);
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    /**
     * Pairs the two; they are checked at FirebaseAuth.signInWithCredential. As the real one does,
     * refuses a missing or empty id or code with IllegalArgumentException.
     */
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        if (verificationId == null || verificationId.isEmpty() || smsCode == null || smsCode.isEmpty()) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without a verification id and code");
        }
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    /** Handed to onCodeSent; the app only keeps it. */
    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    /** The callbacks the app implements for verifyPhoneNumber. */
    public abstract static class OnVerificationStateChangedCallbacks {
        /** Never called by the stand-in (no automatic verification). */
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
