package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.SeedData;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Auth's FirebaseAuth (the phone sign-in service, not served here): a plain
 * in-process replacement that works.
 *
 * The "service" lives as long as the running Application: one instance per Application (compared
 * with ActivityThread.currentApplication() on every getInstance()), so under Robolectric, where
 * each test makes a new Application, every test starts signed out with no codes. With Firestore seed
 * data (system property "dealbazar.firestore.data") it starts with an account for each seeded
 * vendor's number (VENDOR_PHONENUMBER of Vendors/<uid>, with that uid); without, with none.
 *
 * PhoneAuthProvider.verifyPhoneNumber registers a verification (id, number, 6-digit code) here;
 * signInWithCredential checks the credential's id and code against it. A number always maps to
 * the same user: uid = "uid" + the number's digits (e.g. +923001234567 -> uid923001234567),
 * deterministic, so seed data can name a vendor's uid in advance. The number's first successful
 * sign-in in this process, or its first after FirebaseUser.delete, is new (isNewUser true); later
 * ones are not. After a wrong code the verification can be retried; once it has signed in, it is
 * used up.
 */
public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Application application;
    /** Pending verifications: verification id -> { phone number, code }. */
    private final Map<String, String[]> verifications = new HashMap<>();
    /** Accounts created so far: phone number -> user. */
    private final Map<String, FirebaseUser> usersByNumber = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Application application) {
        this.application = application;
        for (Map.Entry<String, Map<String, Object>> e : SeedData.load().entrySet()) {
            Object number = e.getValue().get("VENDOR_PHONENUMBER");
            if (e.getKey().matches("Vendors/[^/]+") && number instanceof String) {
                usersByNumber.put((String) number, new FirebaseUser(e.getKey().substring("Vendors/".length())));
            }
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseAuth(current);
        }
        return instance;
    }

    /** The signed-in user, or null when signed out. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /**
     * Completes at once; listeners run on the main looper. Fails with
     * FirebaseAuthInvalidCredentialsException for an unknown verification id or a
     * wrong code. On success the number's user becomes the current user.
     */
    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] pending = verifications.get(credential.getVerificationId());
        if (pending == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "Unknown verification id: " + credential.getVerificationId()));
        }
        if (!pending[1].equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The SMS verification code is invalid"));
        }
        verifications.remove(credential.getVerificationId());
        String number = pending[0];
        FirebaseUser user = usersByNumber.get(number);
        boolean isNew = user == null;
        if (isNew) {
            user = new FirebaseUser("uid" + number.substring(1));
            usersByNumber.put(number, user);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(new AdditionalUserInfo(isNew)));
    }

    /** Called by FirebaseUser.delete. */
    synchronized Task<Void> delete(FirebaseUser user) {
        usersByNumber.values().remove(user);
        if (currentUser == user) {
            currentUser = null;
        }
        return Tasks.forResult(null);
    }

    /** Called by PhoneAuthProvider when it "sends" a code. */
    synchronized void addVerification(String verificationId, String phoneNumber, String code) {
        verifications.put(verificationId, new String[] {phoneNumber, code});
    }
}
