/*
 * Signs a user in with a typed SMS code, using a verification id passed in the launching intent's
 * extras under "code_login". verifyLogincode pairs that id with the typed code and hands the
 * credential to signInWithPhoneAuthCredential, which reports the outcome only by toast. The skip
 * button opens VendorSingUpAC instead, leaving this screen on the back stack.
 */
package com.valbetix.app.dealbazar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.button.MaterialButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

public class VerifyYourPhoneNumber extends AppCompatActivity {

    private MaterialButton verifyCodeBTN;
    private Button skipBTN;
    private TextInputLayout verificationCodeET;

    private FirebaseAuth mAuth;


    /**
     * Set once in onCreate. bundle supplies the verification id each time a code is checked.
     */
    Intent intent;
    Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_your_phone_number);

        // The launching intent is only available once the activity is attached
        intent = getIntent();
        bundle = intent.getExtras();

        verifyCodeBTN = findViewById(R.id.verifyaccount_btn);
        skipBTN = findViewById(R.id.skip_verify_btn);
        verificationCodeET = findViewById(R.id.verification_code_et);

        mAuth = FirebaseAuth.getInstance();

        skipBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen is not finished, so Back from the sign-up screen returns here.
                Intent signUp = new Intent(VerifyYourPhoneNumber.this, VendorSingUpAC.class);
                startActivity(signUp);
            }
        });


        verifyCodeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyLogincode();
            }
        });

    }


    private void verifyLogincode() {

        // An empty code is not sent on: the credential builder refuses it.
        if (verificationCodeET.getEditText().getText().toString().isEmpty()) {
            verificationCodeET.setError("Enter Verification Code");
            return;
        }
        // The "code_login" extra holds the verification id, which is paired with the typed code to
        // form the credential.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(bundle.getString("code_login"),
                verificationCodeET.getEditText().getText().toString());

        signInWithPhoneAuthCredential(credential);

    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

        mAuth.signInWithCredential(credential).addOnCompleteListener(VerifyYourPhoneNumber.this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {

                // Success only shows a toast; this screen stays open and nothing else is started.
                if (task.isSuccessful()){

                    Toast.makeText(VerifyYourPhoneNumber.this, "SingIn SuccessFull",Toast.LENGTH_SHORT).show();
                }
                else{

                    // Invalid-credential failures say so; any other failure shows its message.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException){
                        Toast.makeText(VerifyYourPhoneNumber.this, "SignIn Failed", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(VerifyYourPhoneNumber.this, "SignIn Failed " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

    }


}
