/*
 * Signs a vendor in by phone number with Firebase phone authentication, using one button for two
 * steps. The first press normalises the typed number and asks PhoneAuthProvider to send an SMS
 * code. mCallbacks either stores the returned verification id or resets the screen. The second
 * press combines the typed code with that id into a credential. signInWithPhoneAuthCredential
 * handles that credential and any credential verified without typing, and the shared SignInBTNType
 * flag decides which step a press runs.
 */
package com.valbetix.app.dealbazar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.button.MaterialButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

public class VendorSignInAC extends AppCompatActivity {

    private MaterialButton vendorSignUpBTN;
    private MaterialButton vendorSignInBTN;

    private TextInputLayout vendorSingInNumber;

    private TextInputLayout vendorSignInVerification;

    private TextView VerificationDetail;

    /**
     * Shared by the click handler and the verification callbacks: it is set false when a send
     * starts or a code arrives, and only onVerificationFailed sets it back to true.
     */
    private Boolean SignInBTNType = true;


    private FirebaseAuth mAuth;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    /**
     * Stays null until onCodeSent runs; until then the second step refuses any typed code.
     */
    private String mVerificationId;

    /**
     * Stored together with mVerificationId in onCodeSent.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_sign_in_ac);
        vendorSignUpBTN = findViewById(R.id.vendor_signup_btn);
        vendorSignInBTN = findViewById(R.id.vendor_singin_btn);
        vendorSingInNumber = findViewById(R.id.vendor_signin_phone_number);
        vendorSignInVerification = findViewById(R.id.vendor_signin_verification_code_et);
        VerificationDetail = findViewById(R.id.vendor_signinverification_detail_tv);
        mAuth = FirebaseAuth.getInstance();


        // Opens the vendor sign-up screen on top of this one, without finishing it.
        vendorSignUpBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(VendorSignInAC.this,VendorSingUpAC.class);
                startActivity(i);
            }
        });

        vendorSignInBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // True means no code has been requested yet. A failed send sets it back to true.
                if(SignInBTNType){
                    // The number field is locked while a code is requested; it is unlocked again
                    // if validation fails here or onVerificationFailed runs.
                    vendorSingInNumber.setEnabled(false);
                    VerificationDetail.setVisibility(View.VISIBLE);
                    vendorSignInVerification.setVisibility(View.VISIBLE);
                    String Number = vendorSingInNumber.getEditText().getText().toString();
                    // Replace the leading local digit with the +92 country code
                    if(Number.startsWith("0") || Number.startsWith(" ")){
                        Number = "+92"+ Number.substring(1);
                    }
                    // Validation reads the field's trimmed text, not Number, and fails only when
                    // it is empty, which also shows the field error.
                    if (!valVendorPhoneNumber()){
                        vendorSingInNumber.setEnabled(true);
                        return;
                    }

                    // The label and flag change before the request, so the next press takes the
                    // code branch even while the SMS is still pending.
                    vendorSignInBTN.setText(getString(R.string.verifyaccount));
                    SignInBTNType = false;



                    // The timeout is 60 seconds and the results arrive through mCallbacks. That
                    // object is assigned at the end of onCreate, so it is set before any click can
                    // run.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(
                            Number,
                            60,
                            TimeUnit.SECONDS,
                            VendorSignInAC.this,
                            mCallbacks);
                }else {
                    // Both fields stay locked while the credential is checked; the failure branch
                    // of signInWithPhoneAuthCredential unlocks them.
                    vendorSingInNumber.setEnabled(false);
                    vendorSignInVerification.setEnabled(false);
                    String code = vendorSignInVerification.getEditText().getText().toString();
                    // An empty string, or a code typed before onCodeSent has given mVerificationId,
                    // is rejected here. The helper shows the field error and its return value is
                    // ignored.
                    if(code.isEmpty() || mVerificationId == null){
                        valVendorPhoneVerification();
                        vendorSignInVerification.setEnabled(true);
                        return;
                    }
                    // The typed code is used untrimmed, while the empty-check helper trims.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);
                    signInWithPhoneAuthCredential(credential);

                }



            }
        });

        // Called by PhoneAuthProvider for the request started in the first step.
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // The sign-in result decides, as for a typed code, whether MainActivity opens.
                signInWithPhoneAuthCredential(phoneAuthCredential);

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // Back to the first step, so the number can be corrected and the code sent again.
                SignInBTNType = true;
                vendorSingInNumber.setEnabled(true);
                vendorSignInBTN.setText("Sign In");
                Toast.makeText(VendorSignInAC.this,"Some error in Verification check your Internet Connection or Retry",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken token) {
                SignInBTNType = false;

                // This id is what getCredential needs in the second step.
                mVerificationId = s;
                mResendToken = token;

            }
        };

    }

    /**
     * Signs in asynchronously. The listener is bound to this activity, so it runs on the main
     * thread and is dropped if the activity stops. isNewUser tells whether the number already had
     * an account: only an existing account counts as a vendor sign-in.
     */
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            if(!task.getResult().getAdditionalUserInfo().isNewUser()){
                                Toast.makeText(VendorSignInAC.this,"Signed IN successfull",Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(VendorSignInAC.this,MainActivity.class);
                                // finish() removes this screen from the back stack; the following
                                // startActivity call still opens MainActivity.
                                finish();
                                startActivity(i);
                            }else {
                                Toast.makeText(VendorSignInAC.this,"This Phone Number is not registered" +task.getResult().getAdditionalUserInfo().toString(),Toast.LENGTH_SHORT).show();
                                // The account that this sign-in has just created is removed, which
                                // also signs it out, so the number can still sign up.
                                mAuth.getCurrentUser().delete();
                                // Unlike the branch above, this screen is not finished and stays
                                // under MainActivity.
                                Intent i = new Intent(VendorSignInAC.this,MainActivity.class);
                                startActivity(i);
                            }
                        } else {
                            // Unlocking both fields lets the user correct either the number or the
                            // code. SignInBTNType stays false, so the next press retries the code
                            // with the same verification id.
                            vendorSignInVerification.setEnabled(true);
                            vendorSingInNumber.setEnabled(true);
                            // This exception type marks a wrong or expired code, as opposed to
                            // network or other failures.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                vendorSignInVerification.setEnabled(true);
                                vendorSingInNumber.setEnabled(true);
                                Toast.makeText(VendorSignInAC.this,"Verification Code is invalid",Toast.LENGTH_SHORT).show();

                            }else {
                                Toast.makeText(VendorSignInAC.this,"Signed In FAILED",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Only checks that the trimmed field is not empty, not the number's format. On success it
     * clears the error and turns error display off, so the layout no longer reserves space for it.
     */
    private boolean valVendorPhoneNumber(){
        String name = vendorSingInNumber.getEditText().getText().toString().trim();
        if(name.isEmpty()){
            vendorSingInNumber.setError("Field can't be Empty");
            return false;
        }else{
            vendorSingInNumber.setError(null);
            vendorSingInNumber.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Same emptiness check for the code field. Its only caller uses it to show the error and
     * ignores the result.
     */
    private  boolean valVendorPhoneVerification(){
        String verification = vendorSignInVerification.getEditText().getText().toString().trim();
        if(verification.isEmpty()){
            vendorSignInVerification.setError("Enter Verification Code");
            return false;
        }else{
            vendorSignInVerification.setError(null);
            vendorSignInVerification.setErrorEnabled(false);
            return true;
        }
    }
}
