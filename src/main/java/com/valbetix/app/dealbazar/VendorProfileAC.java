/*
 * Shows the signed-in vendor's profile from the Firestore "Vendors" document keyed by their user
 * id, and lets them edit it in place. onCreate reads the document once and fills both the
 * read-only text views and the hints of the edit fields. The edit button switches the layout to
 * edit mode and makes the photo tappable, which opens the square cropper; onActivityResult keeps
 * the cropped URI in VendorImageURI. Save uploads that image if one was picked, then writes only
 * the non-empty text fields and returns to MainActivity. The options menu adds a logout action
 * that signs out and also returns to MainActivity.
 */
package com.valbetix.app.dealbazar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.button.MaterialButton;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * One screen serves both viewing and editing: edit mode is reached by toggling view visibility
 * rather than by opening another activity.
 */
public class VendorProfileAC extends AppCompatActivity {

    /**
     * Read-only labels filled from the vendor document and hidden once edit mode starts.
     */
    private TextView vendorNameTV,vendorShopNameTV,vendorEmailTV,
            vendorPhoneTV,vendorWhatsappTV,vendorAddressTV;

    /**
     * Edit fields whose hints show the stored values; a field left blank is not written on save,
     * so the stored value stays.
     */
    private TextInputLayout vendorNameET,vendorShopNameET,vendorEmailET,
            vendorWhatsappET,vendorAddressET;

    private MaterialButton profileSaveChanges;

    private FloatingActionButton editBTN;

    private CircleImageView profileImageCIV;

    /**
     * Section headings and dividers that are hidden together with their value labels in edit mode.
     */
    private TextView vendorShopnameHeadTV,vendorEmailHeadTV,vendorPhoneHeadTV,
            vendorWhatsappHeadTV,vendorAddressHeadTV;

    private ProgressBar vendorProfilePB;

    private View dividerShopname,dividerEmail,dividerphone,dividerwhatsapp,dividerAddress;

    private FirebaseFirestore firebaseFirestore;
    private FirebaseAuth mAuth;
    private StorageReference storageReference;
    /**
     * Points at Vendors/{uid} for the user signed in when onCreate ran; the profile load and the
     * text-field update both go through it.
     */
    private DocumentReference UserRef;

    /**
     * Stays null until a crop succeeds, and save uploads an image only when it is non-null.
     */
    private Uri VendorImageURI=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_profile_ac);

        firebaseFirestore=FirebaseFirestore.getInstance();
        mAuth=FirebaseAuth.getInstance();
        storageReference= FirebaseStorage.getInstance().getReference();
        FirebaseUser user=mAuth.getCurrentUser();
        // Expects a signed-in user, because getUid is called on the current user with no check.
        UserRef= firebaseFirestore.collection("Vendors").document(user.getUid());
        //removes the action bar shadow of this activity
        getSupportActionBar().setElevation(0);

        vendorNameTV=findViewById(R.id.profile_name_tv);
        profileImageCIV =findViewById(R.id.profile_vendor_image_iv);
        vendorShopnameHeadTV=findViewById(R.id.profile_shop_name_head_tv);
        vendorShopNameTV=findViewById(R.id.profile_shopname_tv);
        vendorEmailHeadTV=findViewById(R.id.profile_email_head_tv);
        vendorEmailTV=findViewById(R.id.profile_email_tv);
        vendorPhoneHeadTV=findViewById(R.id.profile_phone_head_tv);
        vendorPhoneTV=findViewById(R.id.profile_phone_tv);
        vendorWhatsappHeadTV=findViewById(R.id.profile_whatsapp_head_tv);
        vendorWhatsappTV=findViewById(R.id.profile_whatsapp_tv);
        vendorAddressHeadTV=findViewById(R.id.profile_address_head_tv);
        vendorAddressTV=findViewById(R.id.profile_address_tv);
        profileSaveChanges=findViewById(R.id.profile_save_changes_btn);

        dividerShopname=findViewById(R.id.dividershopname);
        dividerEmail=findViewById(R.id.divideremail);
        dividerphone=findViewById(R.id.dividerephone);
        dividerwhatsapp=findViewById(R.id.dividerewhatsapp);
        dividerAddress=findViewById(R.id.divideraddress);

        vendorNameET=findViewById(R.id.profile_name_et);
        vendorEmailET=findViewById(R.id.profile_email_et);
        vendorShopNameET=findViewById(R.id.profile_shop_name_et);
        vendorWhatsappET=findViewById(R.id.profile_whatsapp_number_et);
        vendorAddressET=findViewById(R.id.profile_address_et);
        editBTN=findViewById(R.id.edit_vendor_profile_fb);
        vendorProfilePB=findViewById(R.id.vendor_profile_pb);

        // The photo does nothing when tapped until the edit button installs its click listener.
        profileImageCIV.setClickable(false);

        // One-time read, not a live listener, so changes made elsewhere appear only when the
        // activity is created again.
        UserRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // The progress bar is hidden only on this branch; a missing document or a failed
                // read leaves it spinning behind the toast.
                if(documentSnapshot.exists()) {
                    String VENDOR_IMAGE = documentSnapshot.getString("VENDOR_IMAGE");
                    String VENDOR_NAME = documentSnapshot.getString("VENDOR_NAME");
                    String VENDOR_SHOPNAME = documentSnapshot.getString("VENDOR_SHOPNAME");
                    String VENDOR_EMAIL = documentSnapshot.getString("VENDOR_EMAIL");
                    String VENDOR_PHONENUMBER = documentSnapshot.getString("VENDOR_PHONENUMBER");
                    String VENDOR_WHATSAPPNUMBER = documentSnapshot.getString("VENDOR_WHATSAPPNUMBER");
                    String VENDOR_ADDRESS = documentSnapshot.getString("VENDOR_ADDRESS");

                    // The default_store drawable shows while Glide loads, and it stays if
                    // VENDOR_IMAGE is null.
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.default_store);
                    Glide.with(VendorProfileAC.this).setDefaultRequestOptions(options).load(VENDOR_IMAGE).into(profileImageCIV);

                    vendorNameTV.setText(VENDOR_NAME);
                    // The current values go into the hints rather than the text, so an untouched
                    // field reads as empty on save and is skipped.
                    vendorNameET.setHint(VENDOR_NAME);
                    vendorShopNameET.setHint(VENDOR_SHOPNAME);
                    vendorEmailET.setHint(VENDOR_EMAIL);
                    vendorWhatsappET.setHint(VENDOR_WHATSAPPNUMBER);
                    vendorAddressET.setHint(VENDOR_ADDRESS);

                    vendorShopNameTV.setText(VENDOR_SHOPNAME);
                    vendorEmailTV.setText(VENDOR_EMAIL);
                    vendorPhoneTV.setText(VENDOR_PHONENUMBER);
                    vendorWhatsappTV.setText(VENDOR_WHATSAPPNUMBER);
                    vendorAddressTV.setText(VENDOR_ADDRESS);

                    vendorProfilePB.setVisibility(View.GONE);
                }else {
                    Toast.makeText(VendorProfileAC.this, "Check your Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(VendorProfileAC.this, "Check your Internet connection"+e, Toast.LENGTH_SHORT).show();
            }
        });

        // Enters edit mode: hides every read-only label, heading and divider and shows the edit
        // fields and save button; the photo ends up visible and now opens the cropper.
        editBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profileImageCIV.setClickable(true);
                profileImageCIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VendorImagePicker();
                    }
                });
                // The Snackbar is given Toast.LENGTH_SHORT, whose value is taken as its duration,
                // and the "Action" button has no handler.
                Snackbar.make(findViewById(R.id.edit_vendor_profile_fb), "Edit your credentials", Toast.LENGTH_SHORT)
                        .setAction("Action", null).show();

                vendorNameTV.setVisibility(View.GONE);
                profileImageCIV.setVisibility(View.GONE);
                vendorShopnameHeadTV.setVisibility(View.GONE);
                vendorShopNameTV.setVisibility(View.GONE);
                vendorEmailHeadTV.setVisibility(View.GONE);
                vendorEmailTV.setVisibility(View.GONE);
                vendorPhoneHeadTV.setVisibility(View.GONE);
                vendorPhoneTV.setVisibility(View.GONE);
                vendorWhatsappHeadTV.setVisibility(View.GONE);
                vendorWhatsappTV.setVisibility(View.GONE);
                vendorAddressHeadTV.setVisibility(View.GONE);
                vendorAddressTV.setVisibility(View.GONE);

                dividerShopname.setVisibility(View.GONE);
                dividerEmail.setVisibility(View.GONE);
                dividerphone.setVisibility(View.GONE);
                dividerwhatsapp.setVisibility(View.GONE);
                dividerAddress.setVisibility(View.GONE);

                profileSaveChanges.setVisibility(View.VISIBLE);
                vendorNameET.setVisibility(View.VISIBLE);
                vendorShopNameET.setVisibility(View.VISIBLE);
                vendorEmailET.setVisibility(View.VISIBLE);
                vendorWhatsappET.setVisibility(View.VISIBLE);
                vendorAddressET.setVisibility(View.VISIBLE);
                profileImageCIV.setVisibility(View.VISIBLE);
            }
        });

        profileSaveChanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String user_id=mAuth.getCurrentUser().getUid();

               // The upload chain runs asynchronously, and the text update below is issued
               // straight away without waiting for it.
               if(VendorImageURI!=null){
                   // Storage path is profile_images/{uid}, so each new upload overwrites the
                   // vendor's previous photo.
                   final StorageReference vendor_image_path=storageReference.child("profile_images").child(user_id);

                   vendor_image_path.putFile(VendorImageURI).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                       @Override
                       public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                           if(task.isSuccessful()){
                               // The public URL is fetched after the upload and stored as
                               // VENDOR_IMAGE, which is what the profile load hands to Glide.
                               vendor_image_path.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                   @Override
                                   public void onSuccess(Uri uri) {
                                       String download_url = uri.toString();
                                       Log.i("download",download_url);
                                       Map<String, Object> imagemap = new HashMap<>();
                                       imagemap.put("VENDOR_IMAGE", download_url);
                                       firebaseFirestore.collection("Vendors")
                                               .document(user_id)
                                               .update(imagemap)
                                               .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                   @Override
                                                   public void onComplete(@NonNull Task<Void> task) {
                                                       // A successful image write shows nothing; only a
                                                       // failure reports its message.
                                                       if(!task.isSuccessful()){
                                                           String error = task.getException().getMessage();
                                                           Toast.makeText(VendorProfileAC.this, "FirebaseFirestore "+ error, Toast.LENGTH_SHORT).show();}
                                                   }
                                               });
                                   }
                               }).addOnFailureListener(new OnFailureListener() {
                                   @Override
                                   public void onFailure(@NonNull Exception e) {
                                       Toast.makeText(VendorProfileAC.this, "Image failed to Uploaded", Toast.LENGTH_SHORT).show();
                                   }
                               });
                           }else {
                               Toast.makeText(VendorProfileAC.this, "Image failed to Uploaded", Toast.LENGTH_SHORT).show();
                           }
                       }
                   });
               }
               String name = vendorNameET.getEditText().getText().toString();
                String shop = vendorShopNameET.getEditText().getText().toString();
                String email = vendorEmailET.getEditText().getText().toString();
                String whatsapp = vendorWhatsappET.getEditText().getText().toString();
                String address = vendorAddressET.getEditText().getText().toString();
                // A number beginning with "0" or a space has that first character replaced by
                // "+92", so "03001234567" becomes "+923001234567"; any other number, such as one
                // already starting with "+", is kept as typed.
                if (whatsapp.startsWith("0")||whatsapp.startsWith(" ")) {
                    whatsapp = "+92" + whatsapp.substring(1);
                }
                // Only non-empty fields are added, so blank inputs never erase stored values; if
                // all are blank, an empty map is sent.
                Map<String, Object> vendordata = new HashMap<>();
                if (!name.isEmpty()) {
                    vendordata.put("VENDOR_NAME",name);
                }
                if (!shop.isEmpty()) {
                    vendordata.put("VENDOR_SHOPNAME",shop);
                }
                if (!email.isEmpty()) {
                    vendordata.put("VENDOR_EMAIL",email);
                }
                if (!address.isEmpty()) {
                    vendordata.put("VENDOR_ADDRESS",address);
                }
                if (!whatsapp.isEmpty()) {
                    vendordata.put("VENDOR_WHATSAPPNUMBER",whatsapp);
                }
                // Success shows a toast and returns to MainActivity; failure shows the error.
                UserRef.update(vendordata).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(VendorProfileAC.this, "Databasequery Updated", Toast.LENGTH_SHORT).show();
                        Intent mainIntent=new Intent(VendorProfileAC.this, MainActivity.class);
                        // Finishing before starting MainActivity takes this screen off the back
                        // stack.
                        finish();
                        startActivity(mainIntent);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(VendorProfileAC.this, "FirebaseFirestore "+ e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu_icons) {
        // A styled TextView is used as the action view, so taps arrive through this click listener
        // rather than through onOptionsItemSelected.
        TextView logout_item = new TextView(this);
        logout_item.setText(getString(R.string.logout));
        logout_item.setTextColor(getResources().getColor(R.color.white));
        logout_item.setPadding(15, 15, 15, 15);
        logout_item.setTextSize(13);
        logout_item.setBackgroundResource(R.drawable.rounded_white_background);
        logout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(VendorProfileAC.this, "You're logged out", Toast.LENGTH_SHORT).show();
                // Signs out, opens MainActivity and finishes, so Back can't return to a
                // signed-out profile.
                mAuth.signOut();
                Intent startintent = new Intent(VendorProfileAC.this, MainActivity.class);
                finish();
                startActivity(startintent);
            }
        });
        // Added as item id 1 and always shown in the action bar; the vendor_profile_menu items are
        // inflated after it.
        menu_icons.add(0, 1, 1, R.string.logout)
                .setActionView(logout_item)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        getMenuInflater().inflate(R.menu.vendor_profile_menu, menu_icons);
        return true;
    }

    /**
     * Opens the cropper with guidelines and a fixed 1:1 ratio; its result comes back through
     * onActivityResult.
     */
    private void VendorImagePicker(){
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1,1)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only cropper results are handled; other request codes are ignored apart from the call to
        // super.
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE){
            CropImage.ActivityResult result=CropImage.getActivityResult(data);

            if(resultCode== RESULT_OK){
                // The URI is only remembered and previewed here; nothing is uploaded until save is
                // pressed.
                VendorImageURI = result.getUri();
                profileImageCIV.setImageURI(VendorImageURI);
            }else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                Toast.makeText(VendorProfileAC.this, "Failed to Crop Image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }
}
