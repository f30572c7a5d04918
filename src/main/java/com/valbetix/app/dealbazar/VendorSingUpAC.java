/*
 * Registers a vendor by verifying a phone number, then stores the vendor's profile in Firestore
 * under the new account's id. The sign-up button works in two phases, chosen by LoginBTNType. In
 * the first phase it validates the form and asks Firebase to text a code. Once onCodeSent clears
 * the flag and hides the other fields, the same button turns the typed code into a credential.
 * Both typed and automatic verification end in signInWithPhoneAuthCredential. For a new account,
 * that method uploads the cropped picture chosen through onActivityResult if there is one, writes
 * the vendor document built from the still-filled form fields, and opens MainActivity.
 */
package com.valbetix.app.dealbazar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.button.MaterialButton;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VendorSingUpAC extends AppCompatActivity {

    public MaterialButton vendorSingInBTN;
    private MaterialButton vendorSingUpBTN;
    private TextInputLayout vendorNameET, vendorShopNameET, vendorEmailET, vendorPhoneNumberET, vendorWhatsappNumberET, vendorAddressET;
    private TextInputLayout vendorPhoneVerificationET;
    private TextView verificationTextDetail, alreadyUserTV;
    private ImageView vendorImageIV;
    private ProgressBar vendorSignUpPB;

    /**
     * Local Uri of the cropped picture, set only when a crop succeeds. While it is null, sign-up
     * writes the vendor document without a VENDOR_IMAGE entry.
     */
    private Uri vendorImageURL = null;

    private FirebaseAuth mAuth;
    private FirebaseFirestore firebaseFirestore;
    /**
     * Root of the default storage bucket; profile pictures are stored under profile_images/<uid>.
     */
    private StorageReference storageReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_signup_ac);

        vendorSingInBTN = findViewById(R.id.vendor_singin_btn);
        vendorNameET = findViewById(R.id.vendor_signup_name_et);
        vendorShopNameET = findViewById(R.id.vendor_signup_shop_name_et);
        vendorEmailET = findViewById(R.id.vendor_signup_email_et);
        vendorPhoneNumberET = findViewById(R.id.vendor_signup_phone_number);
        vendorWhatsappNumberET = findViewById(R.id.vendor_singup_whatsapp_number_et);
        vendorAddressET = findViewById(R.id.vendor_singup_address_et);
        vendorSingUpBTN = findViewById(R.id.vendor_singup_btn);
        vendorPhoneVerificationET = findViewById(R.id.vendor_phone_verification_et);
        verificationTextDetail = findViewById(R.id.verification_code_tv);
        alreadyUserTV = findViewById(R.id.already_a_user_tv);
        vendorImageIV = findViewById(R.id.vendor_image_iv);
        vendorSignUpPB = findViewById(R.id.vendor_signup_pb);

        //Firebase Init
        mAuth = FirebaseAuth.getInstance();
        storageReference = FirebaseStorage.getInstance().getReference();
        firebaseFirestore = FirebaseFirestore.getInstance();


        vendorImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 6.0 and later, the picker opens only if read-storage permission is
                // already granted. Otherwise this tap only requests permissions, so the user must
                // tap the image again afterwards. Older versions grant permissions at install, so
                // the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (ContextCompat.checkSelfPermission(VendorSingUpAC.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(VendorSingUpAC.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);

                        ActivityCompat.requestPermissions(VendorSingUpAC.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

                    } else {
                        VendorImagePicker();
                    }
                }else {
                    VendorImagePicker();
                }

            }
        });

        vendorSingUpBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // First phase (LoginBTNType true): validate the form and request an SMS code.
                // Second phase (false, set by onCodeSent): check the typed code.
                if (LoginBTNType) {

                    // Single | runs every validator instead of stopping at the first false one, so
                    // each empty field shows its error on the same tap.
                    if (!valVendorName() | !valVendorShopName() | !valVendorEmail() | !valVendorPhoneNumber() | !valVendorWhatsappNumber() | !valVendorAddress()) {
                        return;

                    }

                    String phoneNumber = vendorPhoneNumberET.getEditText().getText().toString();

                    // A leading 0 or space is replaced by +92 to give an international number. For
                    // example, "03001234567" becomes "+923001234567", while "+923001234567" passes
                    // unchanged.
                    if (phoneNumber.startsWith("0") || phoneNumber.startsWith(" ")) {
                        phoneNumber = "+92" + phoneNumber.substring(1);
                    }

                    // Firebase sends the SMS, and auto-retrieval may run for up to 60 seconds. The
                    // outcome arrives through mCallbacks, which is assigned later in onCreate, but
                    // always before any click can run.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60,
                            TimeUnit.SECONDS, VendorSingUpAC.this,
                            mCallbacks);
                } else {

                    // Both inputs are locked while the code is checked. They are unlocked again if
                    // the code is empty or sign-in fails.
                    vendorPhoneVerificationET.setEnabled(false);
                    vendorPhoneNumberET.setEnabled(false);

                    String verificationCode = vendorPhoneVerificationET.getEditText().getText().toString();
                    if (verificationCode.isEmpty()) {
                        valVendorPhoneVerification();
                        vendorPhoneVerificationET.setEnabled(true);
                        vendorPhoneNumberET.setEnabled(true);
                        return;

                    } else {
                        vendorSignUpPB.setVisibility(View.VISIBLE);
                        vendorPhoneVerificationET.setEnabled(false);
                        // mVerificationId comes from onCodeSent. Pairing it with the typed code
                        // gives the credential that signInWithCredential checks.
                        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, verificationCode);

                        signInWithPhoneAuthCredential(credential);
                    }
                }
            }
        });


        // Callback function for Phone Authentication
        mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Called when Firebase verifies the number without a typed code, through instant
            // verification or automatic SMS retrieval. It goes straight to sign-in.
            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {

                signInWithPhoneAuthCredential(credential);
            }

            // Only reports the error. LoginBTNType stays true, so the next tap validates again and
            // requests a new code.
            @Override
            public void onVerificationFailed(FirebaseException e) {

                Toast.makeText(VendorSingUpAC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Switches the screen to the second phase: it keeps the id and token, shows the code
            // field, relabels the button and hides the registration fields. Hidden fields keep
            // their text, which the sign-up step later reads and stores.
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {

                LoginBTNType = false;
                mVerificationId = verificationId;
                mResendToken = token;

                vendorPhoneVerificationET.setVisibility(View.VISIBLE);
                verificationTextDetail.setVisibility(View.VISIBLE);

                verificationTextDetail.requestFocus();

                vendorSingUpBTN.setText(getString(R.string.verifyaccount));

                vendorAddressET.setVisibility(View.GONE);
                vendorWhatsappNumberET.setVisibility(View.GONE);
                vendorNameET.setVisibility(View.GONE);
                vendorShopNameET.setVisibility(View.GONE);
                vendorEmailET.setVisibility(View.GONE);
                vendorSingInBTN.setVisibility(View.GONE);
                alreadyUserTV.setVisibility(View.GONE);
            }
        };

        // Already SingedIN Account
        vendorSingInBTN.setOnClickListener(new View.OnClickListener() {
            // Replaces this screen with VendorSignInAC. Calling finish() first still lets
            // startActivity run, because the activity stays alive until it is destroyed.
            @Override
            public void onClick(View v) {
                Intent signInIntent = new Intent(VendorSingUpAC.this, VendorSignInAC.class);
                VendorSingUpAC.this.finish();
                startActivity(signInIntent);
            }
        });

    }

    // Function to pick image from Gallery
    private void VendorImagePicker() {

        // Opens the crop screen with guidelines and a fixed 1:1 square. Its result comes back to
        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1,1)
                .start(VendorSingUpAC.this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only crop results are handled here. A cancelled crop matches neither branch, so any
        // earlier picture and vendorImageURL stay as they were.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){

            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK){

                // This local file is uploaded only later, and only if sign-in creates a new
                // account.
                vendorImageURL = result.getUri();
                vendorImageIV.setImageURI(vendorImageURL);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){

                Toast.makeText(VendorSingUpAC.this, "Failed to Crop Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //************************************************************** Phone Authentication Code **************************************************************

    private String mVerificationId;
    /**
     * Resend token delivered with the sent code, kept alongside mVerificationId.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    /**
     * Shared by the send-code call and by Firebase's verification events. It decides when the
     * screen moves to the second phase.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks;

    // using this function to sign in from phone Number
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {

        // Both typed and automatic credentials end here. The listener is tied to this activity, so
        // it is dropped if the activity stops before Firebase answers.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(VendorSingUpAC.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful()) {

                            // Only a first-time account gets a vendor document. An existing
                            // account is sent to MainActivity with nothing written.
                            if (task.getResult().getAdditionalUserInfo().isNewUser()) {

                                final String user_id = mAuth.getCurrentUser().getUid();

                                Toast.makeText(VendorSingUpAC.this, "Signed Up successfull", Toast.LENGTH_SHORT).show();

                                if (vendorImageURL != null){

                                    // One picture per account, keyed by uid, so a repeated upload
                                    // for the same account overwrites the file.
                                    final StorageReference vendor_image_path = storageReference.child("profile_images").child(user_id);

                                    vendor_image_path.putFile(vendorImageURL).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull final Task<UploadTask.TaskSnapshot> task) {

                                            if (task.isSuccessful()){

                                                // The document stores the public download URL, so it
                                                // is requested only after the upload has finished.
                                                vendor_image_path.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                    @Override
                                                    public void onSuccess(Uri uri) {

                                                        String vendorImageLink = uri.toString();
                                                        String vendorName = vendorNameET.getEditText().getText().toString();
                                                        String vendorShopName = vendorShopNameET.getEditText().getText().toString();
                                                        String vendorEmail = vendorEmailET.getEditText().getText().toString();
                                                        String vendorPhoneNumber = vendorPhoneNumberET.getEditText().getText().toString();
                                                        String vendorWhatsappNumber = vendorWhatsappNumberET.getEditText().getText().toString();
                                                        String vendorAddress = vendorAddressET.getEditText().getText().toString();

                                                        // Same +92 rule as before the code was sent, so the
                                                        // stored phone matches the verified one. The
                                                        // WhatsApp number is normalized the same way.
                                                        if (vendorPhoneNumber.startsWith("0") || vendorPhoneNumber.startsWith(" ")) {
                                                            vendorPhoneNumber = "+92" + vendorPhoneNumber.substring(1);
                                                        }

                                                        if (vendorWhatsappNumber.startsWith("0") || vendorWhatsappNumber.startsWith(" ")) {
                                                            vendorWhatsappNumber = "+92" + vendorWhatsappNumber.substring(1);
                                                        }

                                                        // Every new vendor starts inactive and not featured.
                                                        Boolean VENDOR_ACTIVE = false;
                                                        Boolean VENDOR_FEATURED = false;

                                                        Map<String, Object> vendor = new HashMap<>();
                                                        vendor.put("VENDOR_NAME", vendorName);
                                                        vendor.put("VENDOR_IMAGE", vendorImageLink);
                                                        vendor.put("VENDOR_SHOPNAME", vendorShopName);
                                                        vendor.put("VENDOR_EMAIL", vendorEmail);
                                                        vendor.put("VENDOR_PHONENUMBER", vendorPhoneNumber);
                                                        vendor.put("VENDOR_WHATSAPPNUMBER", vendorWhatsappNumber);
                                                        vendor.put("VENDOR_ADDRESS", vendorAddress);
                                                        vendor.put("VENDOR_ACTIVE", VENDOR_ACTIVE);
                                                        vendor.put("VENDOR_FEATURED", VENDOR_FEATURED);

                                                        // The document id is the auth uid. set() replaces
                                                        // any document already stored under that id.
                                                        firebaseFirestore.collection("Vendors").document(user_id)
                                                                .set(vendor).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {

                                                                if (task.isSuccessful()){

                                                                    Toast.makeText(VendorSingUpAC.this, "Vendor data added to Database", Toast.LENGTH_SHORT).show();

                                                                    // The activity finishes after starting MainActivity,
                                                                    // so Back does not return to the sign-up form.
                                                                    Intent mainIntent = new Intent(VendorSingUpAC.this, MainActivity.class);
                                                                    startActivity(mainIntent);
                                                                    finish();

                                                                } else  {
                                                                    String error = task.getException().getMessage();
                                                                    Toast.makeText(VendorSingUpAC.this, "FirebaseFirestore " + error,
                                                                            Toast.LENGTH_SHORT).show();
                                                                }
                                                            }
                                                        });


                                                    }
                                                }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        // Failing to get the link is treated like a failed
                                                        // upload: the new account is deleted and the
                                                        // progress bar is hidden.
                                                        mAuth.getCurrentUser().delete();
                                                        vendorSignUpPB.setVisibility(View.GONE);
                                                        Toast.makeText(VendorSingUpAC.this, "Image failed to Uploaded", Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                            } else {

                                                // When the upload fails, no vendor document is
                                                // written, so the new auth account is removed and
                                                // the number can sign up again.
                                                mAuth.getCurrentUser().delete();
                                                vendorSignUpPB.setVisibility(View.GONE);
                                                Toast.makeText(VendorSingUpAC.this, "Image failed to Uploaded",
                                                        Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    });

                                } else {

                                    // Without a picture, the document has the same fields as above
                                    // except VENDOR_IMAGE.
                                    Toast.makeText(VendorSingUpAC.this, "Image is not added", Toast.LENGTH_SHORT).show();

                                    String vendorName = vendorNameET.getEditText().getText().toString();
                                    String vendorShopName = vendorShopNameET.getEditText().getText().toString();
                                    String vendorEmail = vendorEmailET.getEditText().getText().toString();
                                    String vendorPhoneNumber = vendorPhoneNumberET.getEditText().getText().toString();
                                    String vendorWhatsappNumber = vendorWhatsappNumberET.getEditText().getText().toString();
                                    String vendorAddress = vendorAddressET.getEditText().getText().toString();

                                    if (vendorPhoneNumber.startsWith("0") || vendorPhoneNumber.startsWith(" ")) {
                                        vendorPhoneNumber = "+92" + vendorPhoneNumber.substring(1);
                                    }

                                    if (vendorWhatsappNumber.startsWith("0") || vendorWhatsappNumber.startsWith(" ")) {
                                        vendorWhatsappNumber = "+92" + vendorWhatsappNumber.substring(1);
                                    }

                                    Boolean VENDOR_ACTIVE = false;
                                    Boolean VENDOR_FEATURED = false;

                                    Map<String, Object> vendor = new HashMap<>();
                                    vendor.put("VENDOR_NAME", vendorName);
                                    vendor.put("VENDOR_SHOPNAME", vendorShopName);
                                    vendor.put("VENDOR_EMAIL", vendorEmail);
                                    vendor.put("VENDOR_PHONENUMBER", vendorPhoneNumber);
                                    vendor.put("VENDOR_WHATSAPPNUMBER", vendorWhatsappNumber);
                                    vendor.put("VENDOR_ADDRESS", vendorAddress);
                                    vendor.put("VENDOR_ACTIVE", VENDOR_ACTIVE);
                                    vendor.put("VENDOR_FEATURED", VENDOR_FEATURED);

                                    firebaseFirestore.collection("Vendors").document(user_id)
                                            .set(vendor).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            if (task.isSuccessful()){

                                                Intent mainIntent = new Intent(VendorSingUpAC.this, MainActivity.class);
                                                VendorSingUpAC.this.finish();
                                                startActivity(mainIntent);

                                            } else  {
                                                String error = task.getException().getMessage();
                                                Toast.makeText(VendorSingUpAC.this, "FirebaseFirestore " + error,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }

                            } else {

                                // The number already has an account, so nothing is written. The
                                // progress bar is hidden and MainActivity is opened, with this
                                // screen left on the stack.
                                Toast.makeText(VendorSingUpAC.this, "This Phone Number is already registered"+
                                        task.getResult().getAdditionalUserInfo().toString(), Toast.LENGTH_SHORT).show();
                                vendorSignUpPB.setVisibility(View.GONE);

                                Intent mainUI = new Intent(VendorSingUpAC.this, MainActivity.class);
                                startActivity(mainUI);
                            }

                        } else {

                            // Inputs are unlocked so the code can be corrected. LoginBTNType stays
                            // false, so the next tap retries the code rather than requesting a new
                            // one. A rejected code also shows a second, specific message.
                            vendorPhoneVerificationET.setEnabled(true);
                            vendorPhoneNumberET.setEnabled(true);
                            vendorSignUpPB.setVisibility(View.GONE);

                            Toast.makeText(VendorSingUpAC.this, "Signed In FAILED", Toast.LENGTH_SHORT).show();

                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {

                                vendorPhoneVerificationET.setEnabled(true);
                                vendorPhoneNumberET.setEnabled(true);
                                Toast.makeText(VendorSingUpAC.this, "Verification Code is invalid", Toast.LENGTH_SHORT).show();

                            }
                        }
                    }
                });
    }

    /**
     * Starts true and becomes false only in onCodeSent. It selects the sign-up button's phase.
     */
    private Boolean LoginBTNType = true;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and then MainActivity is started, so Back
        // always leads to the main screen.
        super.onBackPressed();

        Intent mainIntent = new Intent(VendorSingUpAC.this, MainActivity.class);
        VendorSingUpAC.this.finish();
        startActivity(mainIntent);
    }

    // EditText Validation

    private boolean valVendorName() {
        // Trimming makes a whitespace-only entry count as empty. Only emptiness is checked, not
        // format. On success, the error is cleared and disabled so the layout drops its error
        // space. The other validators below follow the same pattern.
        String name = vendorNameET.getEditText().getText().toString().trim();

        if (name.isEmpty()) {
            vendorNameET.setError("You must enter your name");
            return false;
        } else {
            vendorNameET.setError(null);
            vendorNameET.setErrorEnabled(false);
            return true;
        }
    }

    private boolean valVendorShopName() {
        String shopName = vendorShopNameET.getEditText().getText().toString().trim();

        if (shopName.isEmpty()) {
            vendorShopNameET.setError("ShopName is important!");
            return false;
        } else {
            vendorShopNameET.setError(null);
            vendorShopNameET.setErrorEnabled(false);
            return true;
        }
    }

    private boolean valVendorEmail() {
        String email = vendorEmailET.getEditText().getText().toString().trim();

        if (email.isEmpty()) {
            vendorEmailET.setError("Field can't be Empty");
            return false;
        } else {
            vendorEmailET.setError(null);
            vendorEmailET.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Only checks that the field is not empty. A badly formed number is reported by Firebase
     * through onVerificationFailed.
     */
    private boolean valVendorPhoneNumber() {
        String phone = vendorPhoneNumberET.getEditText().getText().toString().trim();

        if (phone.isEmpty()) {
            vendorPhoneNumberET.setError("Field can't be Empty");
            return false;
        } else {
            vendorPhoneNumberET.setError(null);
            vendorPhoneNumberET.setErrorEnabled(false);
            return true;
        }
    }

    private boolean valVendorWhatsappNumber() {
        String whatsappNumber = vendorWhatsappNumberET.getEditText().getText().toString().trim();

        if (whatsappNumber.isEmpty()) {
            vendorWhatsappNumberET.setError("Field can't be Empty");
            return false;
        } else {
            vendorWhatsappNumberET.setError(null);
            vendorWhatsappNumberET.setErrorEnabled(false);
            return true;
        }
    }

    private boolean valVendorAddress() {
        String address = vendorAddressET.getEditText().getText().toString().trim();

        if (address.isEmpty()) {
            vendorAddressET.setError("Field can't be Empty");
            return false;
        } else {
            vendorAddressET.setError(null);
            vendorAddressET.setErrorEnabled(false);
            return true;
        }
    }

    private boolean valVendorPhoneVerification() {
        String verificationCode = vendorPhoneVerificationET.getEditText().getText().toString().trim();

        if (verificationCode.isEmpty()) {
            // Called in the second phase only to show this message on the code field; the caller
            // has already found the code empty.
            vendorPhoneVerificationET.setError("Enter Verification Code");
            return false;
        } else {
            vendorPhoneVerificationET.setError(null);
            vendorPhoneVerificationET.setErrorEnabled(false);
            return true;
        }
    }
}
