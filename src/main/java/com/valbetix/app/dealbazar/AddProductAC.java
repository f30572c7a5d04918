/*
 * Lets a signed-in vendor create a product listing backed by Firebase. Categories are read from
 * Firestore into a spinner whose first entry is a placeholder, and each of four image views opens
 * a square cropper; onActivityResult stores the cropped URI in the field for that slot. Saving
 * needs a category, a name, a description, an initial price and the first image. It then adds a
 * document to Products, uploads the first image under that document's ID, writes the image's
 * download URL back, and copies the details into the chosen category's Products subcollection
 * under the same ID. Images two to four upload afterwards only if they were picked, and each one's
 * URL is written to both documents.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picked image URIs, widgets and Firebase handles are kept as fields so the anonymous listeners
 * and onActivityResult, which run at different times, can share them.
 */
public class AddProductAC extends AppCompatActivity {
    /**
     * Cropped image URIs, one per image slot. Each stays null until a crop for that slot succeeds.
     * The first is required to save; the other three are uploaded only when they are not null.
     */
    private Uri ProductImageURL =null, ProductImage2URL = null, ProductImage3URL = null, ProductImage4URL = null;
    private Spinner CategorySP;
    private TextInputLayout ProductNameET, ProductDescriptionET, ProductDiscountET, ProductInitialPriceET;
    private MaterialButton ProductSaveChangesBTN;
    private ImageView ProductImageIV, ProductImage2IV, ProductImage3IV, ProductImage4IV;
    private ProgressBar addProductPB;
    private RadioGroup ConditionRG;
    private FirebaseAuth mAuth;
    private StorageReference storageReferenceProduct;
    private FirebaseFirestore firebaseFirestore;
    /**
     * Request codes for the cropper, one per slot. VendorImagePicker passes one of them as the
     * request code, and onActivityResult compares against them to decide which URI field and which
     * view receive the result, so they must stay distinct.
     */
    public static final int IMAGE_1 = 1, IMAGE_2 = 2, IMAGE_3 =3, IMAGE_4 = 4;
    private RadioButton radioButton;
    /**
     * Listing flags written into both product documents. Nothing in this class changes them, so
     * each new product is stored with all four set to false.
     */
    private Boolean isBestSeller = false,  isFeatured = false, isDisabled = false, isJustForYou = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product_ac);

        CategorySP = findViewById( R.id.product_categories_sp);
        ProductNameET = findViewById(R.id.product_name_et);
        ProductDescriptionET = findViewById(R.id.product_description_et);
        ProductDiscountET = findViewById(R.id.product_discount_et);
        ProductInitialPriceET = findViewById(R.id.product_initial_price_et);
        ProductSaveChangesBTN = findViewById(R.id.product_save_details_btn);
        ProductImageIV = findViewById(R.id.product_image_IV);
        addProductPB = findViewById(R.id.add_product_pb);
        ConditionRG = findViewById(R.id.product_condition_rg);
        ProductImage2IV = findViewById(R.id.product_image2_IV);
        ProductImage3IV = findViewById(R.id.product_image3_IV);
        ProductImage4IV = findViewById(R.id.product_image4_IV);
        mAuth = FirebaseAuth.getInstance();

        // Root of Firebase Storage. Product images are stored under product_images/<product ID>/
        // below it.
        storageReferenceProduct = FirebaseStorage.getInstance().getReference();
        firebaseFirestore = FirebaseFirestore.getInstance();

        // Held in a one-element array so the anonymous listeners below can read it. Only its UID
        // is used, as PRODUCT_VENDOR, and getUid is called on it, so a signed-in user is expected
        // at save time.
        final FirebaseUser [] currentUser = {mAuth.getCurrentUser()};

        // Each image view opens the cropper for its own slot. From Android 6.0 (API 23), storage
        // access is a runtime permission. When read access is missing, read and then write access
        // are requested, and the cropper is not opened on that tap.
        ProductImageIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23, permissions are granted at install time, so the else branch opens
                // the cropper straight away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(AddProductAC.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        // Read access is requested with code 1 and write access with code 0, in
                        // two separate calls.
                        ActivityCompat.requestPermissions(AddProductAC.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
                        ActivityCompat.requestPermissions(AddProductAC.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);

                    }
                    else
                        {
                        VendorImagePicker(IMAGE_1);
                    }
                }
                else{
                    VendorImagePicker(IMAGE_1);
                }
            }
        });

        // Same flow as the first image view, but the result lands in the second slot through
        // IMAGE_2.
        ProductImage2IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(AddProductAC.this, Manifest.permission.READ_EXTERNAL_STORAGE)  != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(AddProductAC.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
                        ActivityCompat.requestPermissions(AddProductAC.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);

                    }
                    else
                        {
                        VendorImagePicker(IMAGE_2);
                    }
                }
                else{
                    VendorImagePicker(IMAGE_2);
                }
            }
        });
        // Same permission check as the other views; the crop result is routed to the third slot
        // through IMAGE_3.
        ProductImage3IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(AddProductAC.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(AddProductAC.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
                        ActivityCompat.requestPermissions(AddProductAC.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);

                    }
                    else
                        {
                        VendorImagePicker(IMAGE_3);
                    }
                }
                else{
                    VendorImagePicker(IMAGE_3);
                }
            }
        });

        // Same flow for the fourth slot. Here the read request passes IMAGE_1, which has the same
        // value, 1, as the literal used by the other three views.
        ProductImage4IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(AddProductAC.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    {
                        ActivityCompat.requestPermissions(AddProductAC.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},IMAGE_1);
                        ActivityCompat.requestPermissions(AddProductAC.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},0);

                    }
                    else
                        {
                        VendorImagePicker(IMAGE_4);
                        Toast.makeText(AddProductAC.this,"",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    VendorImagePicker(IMAGE_4);
                }
            }
        });

        // Fills the spinner from the Categories collection. Each document ID becomes a spinner
        // entry and later serves as the category path segment, so the ID is both the label and the
        // key. On failure only a toast is shown, and this callback gives the spinner no adapter.
        firebaseFirestore.collection("Categories")
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()){
                            List<String> list = new ArrayList<>();
                            // Placeholder at index 0. The save handler turns away position 0, so
                            // real categories sit at index 1 and above, in the order the query
                            // returns them.
                            list.add( "Select a Category");
                            for (QueryDocumentSnapshot documentSnapshot : task.getResult()){
                                list.add(documentSnapshot.getId());
                            }
                            // The list is built before the adapter so the placeholder and every
                            // category appear together once the query completes.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddProductAC.this,
                                    android.R.layout.simple_dropdown_item_1line, list );
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            CategorySP.setAdapter(adapter);
                        }
                        else
                        {
                            Toast.makeText(AddProductAC.this, "Check your Internet connection!", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
        // The save button's listener is installed inside this callback so it captures the selected
        // position and name. Each new selection replaces it with a listener bound to the new
        // choice. Until this callback has run, the button has no listener from this class.
        CategorySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                CategorySP.setSelection(position);
                // One-element array so the nested callbacks can read the category name. It
                // supplies the PRODUCT_CATEGORY value and also names the category document that
                // the copy is written under.
                final  String [] clickeditem = {CategorySP.getSelectedItem().toString()};
                ProductSaveChangesBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    // Position 0 is the placeholder entry, so no category has been chosen yet.
                    if(position == 0){
                        Toast.makeText(AddProductAC.this,"Select a Category", Toast.LENGTH_SHORT).show();
                    }
                    else if(!valProductName() | !valProductDescription() | !valProductInitialPrice()){
                        return;
                    }
                    else if( ProductImageURL != null){
                        // getCheckedRadioButtonId returns -1 when no condition is checked. A
                        // checked button is needed, because its text is read below as the product
                        // condition.
                        int radioId = ConditionRG.getCheckedRadioButtonId();
                        radioButton = findViewById(radioId);
                        // Inputs are locked while the writes run so a second tap cannot start a
                        // duplicate save. Both failure branches below unlock them again.
                        ConditionRG.setEnabled(false);
                        addProductPB.setVisibility(View.VISIBLE);
                        CategorySP.setEnabled(false);
                        ProductNameET.setEnabled(false);
                        ProductDescriptionET.setEnabled(false);
                        ProductDiscountET.setEnabled(false);
                        ProductInitialPriceET.setEnabled(false);
                        ProductSaveChangesBTN.setEnabled(false);
                        ProductImageIV.setEnabled(false);
                        ProductImage2IV.setEnabled(false);
                        ProductImage3IV.setEnabled(false);
                        ProductImage4IV.setEnabled(false);

                        // All texts are read once into finals so the later callbacks reuse the
                        // same values even though they run long after this tap.
                        final String product_condition = radioButton.getText().toString();
                        final String product_name = ProductNameET.getEditText().getText().toString();
                        final String product_description = ProductDescriptionET.getEditText().getText().toString();
                        final String product_discount = ProductDiscountET.getEditText().getText().toString();
                        final String product_initial_price = ProductInitialPriceET.getEditText().getText().toString();
                        final Map<String, Object> productmap = new HashMap<>();
                        // With no discount, the product is stored with discount "0" and a final
                        // price equal to the initial price. Prices and discount are stored as
                        // strings, exactly as typed.
                        if(product_discount.isEmpty()){
                            productmap.put("PRODUCT_DISCOUNT","0");
                            productmap.put("PRODUCT_FINAL_PRICE", product_initial_price);
                        }
                        else {
                            // Both texts must be whole numbers for parseInt. The discount is
                            // computed with int arithmetic, which truncates before Math.round sees
                            // the value. Price 999 at 15 percent gives 999*15 = 14985, and
                            // 14985/100 = 149, so the final price is 850.
                            int final_discount = Integer.parseInt(product_discount);
                            int final_product_price = Integer.parseInt(product_initial_price);
                            int finalAmount = final_product_price - Math.round(final_product_price * final_discount/100 );
                            String string_final_price = Integer.toString(finalAmount);

                            productmap.put("PRODUCT_DISCOUNT", product_discount);
                            productmap.put("PRODUCT_FINAL_PRICE", string_final_price);
                        }
                        productmap.put("PRODUCT_CONDITION",product_condition);
                        productmap.put("PRODUCT_NAME", product_name);
                        productmap.put("PRODUCT_DESCRIPTION", product_description);
                        productmap.put("PRODUCT_INITIAL_PRICE", product_initial_price);

                        // Position is above 0 at this point, because 0 was turned away above, so
                        // every saved product gets a category.
                        if (position > 0) {
                            productmap.put("PRODUCT_CATEGORY", clickeditem[0]);
                        }
                        // The vendor's UID ties the product to the account that created it.
                        productmap.put("PRODUCT_VENDOR", currentUser[0].getUid());
                        // This is a placeholder that the server replaces with its own commit time,
                        // so the stored time does not depend on the device clock.
                        productmap.put("PRODUCT_DATE_TIME", FieldValue.serverTimestamp());
                        productmap.put("IS_BESTSELLER", isBestSeller );
                        productmap.put("IS_FEATURED", isFeatured);
                        productmap.put("IS_DISABLED", isDisabled);
                        productmap.put("IS_JUST_FOR_YOU", isJustForYou);

                        // add creates a document with a generated ID. That ID then names the
                        // storage folder and the category copy, which ties the three together.
                        // Images are uploaded only after this write succeeds, because their
                        // storage path needs the ID.
                        firebaseFirestore.collection("Products").add(productmap).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentReference> task) {
                                if(task.isSuccessful()){
                                    // The generated document ID, reused as the storage folder name
                                    // and as the document ID in the category subcollection.
                                    final String productID = task.getResult().getId();

                                    // Storage layout is product_images/<product ID>/Image1 to
                                    // Image4, with one fixed name per slot, so a slot's file can
                                    // be found from the product ID alone.
                                    final StorageReference product_image_path = storageReferenceProduct.child("product_images").child(productID).child("Image1");
                                    final StorageReference product_image_path2 = storageReferenceProduct.child("product_images").child(productID).child("Image2");
                                    final StorageReference product_image_path3 = storageReferenceProduct.child("product_images").child(productID).child("Image3");
                                    final StorageReference product_image_path4 = storageReferenceProduct.child("product_images").child(productID).child("Image4");

                                    //                        .... Product Image
                                    product_image_path.putFile(ProductImageURL).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {

                                            // The download URL can be fetched only after the
                                            // upload finishes. That URL, not the local URI, is
                                            // what gets stored in Firestore.
                                            if (task.isSuccessful()) {
                                                product_image_path.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                    @Override
                                                    public void onSuccess(Uri uri) {
                                                        final String Image1URL = uri.toString();

                                                        // Adds PRODUCT_IMAGE to the document created above.
                                                        // The completion handler is empty, so success is
                                                        // silent and only a failure shows a toast.
                                                        firebaseFirestore.collection("Products").document(productID)
                                                                .update("PRODUCT_IMAGE",Image1URL)
                                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<Void> task) {

                                                                    }
                                                                }).addOnFailureListener(new OnFailureListener() {
                                                            @Override
                                                            public void onFailure(@NonNull Exception e) {
                                                                Toast.makeText(AddProductAC.this, "Image on FIRESTORE " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                            }
                                                        });
                                                        //                        .... Copy image URL and details into the category's Products collection
                                                        Map<String, Object> productmap = new HashMap<>();
                                                        // This second map repeats the fields written to
                                                        // Products and adds PRODUCT_IMAGE, because the
                                                        // category copy is written whole with set rather
                                                        // than updated. Keep it in step with the first map
                                                        // when adding fields.
                                                        productmap.put("PRODUCT_NAME", product_name);
                                                        productmap.put("PRODUCT_DESCRIPTION", product_description);
                                                        productmap.put("PRODUCT_CONDITION",product_condition);
                                                        if(product_discount.isEmpty()){
                                                            productmap.put("PRODUCT_DISCOUNT","0");
                                                            productmap.put("PRODUCT_FINAL_PRICE", product_initial_price);
                                                        }
                                                        else {
                                                            // Same integer discount calculation as before, so
                                                            // both documents get the same final price string for
                                                            // the same input.
                                                            int final_discount = Integer.parseInt(product_discount);
                                                            int final_product_price = Integer.parseInt(product_initial_price);
                                                            int finalAmount = final_product_price - Math.round(final_product_price * final_discount/100 );
                                                            String string_final_price = Integer.toString(finalAmount);

                                                            productmap.put("PRODUCT_DISCOUNT", product_discount);
                                                            productmap.put("PRODUCT_FINAL_PRICE", string_final_price);
                                                        }
                                                        // Unlike the first map, the category is put in
                                                        // without a position test; this callback is reached
                                                        // only after that test passed.
                                                        productmap.put("PRODUCT_CATEGORY", clickeditem[0]);
                                                        productmap.put("PRODUCT_VENDOR", currentUser[0].getUid());
                                                        // A separate server timestamp is used, so the copy
                                                        // gets its own commit time rather than the Products
                                                        // document's time.
                                                        productmap.put("PRODUCT_DATE_TIME", FieldValue.serverTimestamp());
                                                        // The copy carries the first image URL from the
                                                        // start, so it never needs a later update for image
                                                        // one.
                                                        productmap.put("PRODUCT_IMAGE", Image1URL);
                                                        productmap.put("IS_BESTSELLER", isBestSeller );
                                                        productmap.put("IS_FEATURED", isFeatured);
                                                        productmap.put("IS_DISABLED", isDisabled);
                                                        productmap.put("IS_JUST_FOR_YOU", isJustForYou);


                                                        // The category copy uses the same document ID as the
                                                        // one in Products. onComplete runs whether the set
                                                        // succeeded or failed, so the success toast, the
                                                        // switch to VendorProductsAC and finish happen in
                                                        // both cases; the failure listener adds its own
                                                        // toast.
                                                        firebaseFirestore.collection("Categories").document(clickeditem[0]).collection("Products").document(productID).set(productmap).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                Toast.makeText(AddProductAC.this, "Product details added Successfully", Toast.LENGTH_SHORT).show();
                                                                Intent intent = new Intent(AddProductAC.this, VendorProductsAC.class);
                                                                startActivity(intent);
                                                                finish();
                                                            }
                                                        })
                                                                .addOnFailureListener(new OnFailureListener() {
                                                                    @Override
                                                                    public void onFailure(@NonNull Exception e) {
                                                                        Toast.makeText(AddProductAC.this, "Category added error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                });

                                                        // Uploads for images two to four start right after
                                                        // the category write is issued. They do not wait for
                                                        // its result, and their handlers run later on their
                                                        // own.
                                                        if (ProductImage2URL != null) {
                                                            //                        .... Product Image 2
                                                            product_image_path2.putFile(ProductImage2URL).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                                                                @Override
                                                                public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                                                                    // A failed upload of this image only triggers the
                                                                    // failure toast. The listing stays as written, just
                                                                    // without this image's URL.
                                                                    if (task.isSuccessful()) {
                                                                        product_image_path2.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                                            @Override
                                                                            public void onSuccess(Uri uri) {
                                                                                String Image2URL = uri.toString();
                                                                                // Both documents receive the URL by update. A
                                                                                // Firestore update needs its target document to
                                                                                // exist, and the category copy is created by the set
                                                                                // above.
                                                                                firebaseFirestore.collection("Products").document(productID)
                                                                                        .update("PRODUCT_IMAGE2",Image2URL);
                                                                                firebaseFirestore.collection("Categories").document(clickeditem[0]).collection("Products").document(productID)
                                                                                        .update("PRODUCT_IMAGE2",Image2URL);
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }).addOnFailureListener(new OnFailureListener() {
                                                                @Override
                                                                public void onFailure(@NonNull Exception e) {
                                                                    Toast.makeText(AddProductAC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }
                                                        else{
                                                            // Only slots two and three show a toast when empty;
                                                            // an empty fourth slot is passed over without a
                                                            // message.
                                                            Toast.makeText(AddProductAC.this, "Image 2 empty", Toast.LENGTH_SHORT).show();
                                                        }

                                                        // Same upload and two-document update as image two,
                                                        // for the third slot and PRODUCT_IMAGE3.
                                                        if (ProductImage3URL != null ) {
                                                            //                        .... Product Image 3
                                                            product_image_path3.putFile(ProductImage3URL).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                                                                @Override
                                                                public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                                                                    if (task.isSuccessful()) {
                                                                        product_image_path3.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                                            @Override
                                                                            public void onSuccess(Uri uri) {
                                                                                String Image3URL = uri.toString();
                                                                                firebaseFirestore.collection("Products").document(productID)
                                                                                        .update("PRODUCT_IMAGE3",Image3URL);
                                                                                firebaseFirestore.collection("Categories").document(clickeditem[0]).collection("Products").document(productID)
                                                                                        .update("PRODUCT_IMAGE3",Image3URL);
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }).addOnFailureListener(new OnFailureListener() {
                                                                @Override
                                                                public void onFailure(@NonNull Exception e) {
                                                                    Toast.makeText(AddProductAC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }
                                                        else{
                                                            Toast.makeText(AddProductAC.this, "Image 3 empty", Toast.LENGTH_SHORT).show();
                                                        }

                                                        // Same upload and update pattern for the fourth
                                                        // slot, writing PRODUCT_IMAGE4 to both documents.
                                                        if (ProductImage4URL != null ) {
                                                            //                        .... Product Image 4
                                                            product_image_path4.putFile(ProductImage4URL).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                                                                @Override
                                                                public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                                                                    if (task.isSuccessful()) {
                                                                        product_image_path4.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                                                            @Override
                                                                            public void onSuccess(Uri uri) {
                                                                                String Image4URL = uri.toString();
                                                                                firebaseFirestore.collection("Products").document(productID)
                                                                                        .update("PRODUCT_IMAGE4",Image4URL);
                                                                                firebaseFirestore.collection("Categories").document(clickeditem[0]).collection("Products").document(productID)
                                                                                        .update("PRODUCT_IMAGE4",Image4URL);
                                                                            }
                                                                        });
                                                                    }
                                                                }
                                                            }).addOnFailureListener(new OnFailureListener() {
                                                                @Override
                                                                public void onFailure(@NonNull Exception e) {
                                                                    Toast.makeText(AddProductAC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }

                                                    }
                                                });
                                            } else {
                                                // The image upload failed after the Products
                                                // document was added. That document is removed, so
                                                // another try adds no duplicate, and the inputs are
                                                // unlocked for it.
                                                firebaseFirestore.collection("Products").document(productID).delete();
                                                addProductPB.setVisibility(View.GONE);
                                                CategorySP.setEnabled(true);
                                                ProductNameET.setEnabled(true);
                                                ProductDescriptionET.setEnabled(true);
                                                ProductDiscountET.setEnabled(true);
                                                ProductInitialPriceET.setEnabled(true);
                                                ProductSaveChangesBTN.setEnabled(true);
                                                ProductImageIV.setEnabled(true);
                                                ProductImage2IV.setEnabled(true);
                                                ProductImage3IV.setEnabled(true);
                                                ProductImage4IV.setEnabled(true);
                                                ConditionRG.setEnabled(true);
                                                Toast.makeText(AddProductAC.this, "Image failed to upload : " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    });



                                }
                                else {
                                    // The add to Products failed, so nothing was written. The
                                    // inputs are unlocked and the spinner is hidden so the vendor
                                    // can try again with the same entries.
                                    CategorySP.setEnabled(true);
                                    ProductNameET.setEnabled(true);
                                    ProductDescriptionET.setEnabled(true);
                                    ProductDiscountET.setEnabled(true);
                                    ProductInitialPriceET.setEnabled(true);
                                    ProductSaveChangesBTN.setEnabled(true);
                                    ProductImageIV.setEnabled(true);
                                    ProductImage2IV.setEnabled(true);
                                    ProductImage3IV.setEnabled(true);
                                    ProductImage4IV.setEnabled(true);
                                    ConditionRG.setEnabled(true);
                                    addProductPB.setVisibility(View.GONE);
                                    // The exception message from the failed task is shown so the
                                    // vendor can see why the write did not go through.
                                    String error = task.getException().getMessage();
                                    Toast.makeText(AddProductAC.this, "FirebaseFirestore Product:  " + error, Toast.LENGTH_SHORT).show();

                                }
                            }

                        });

                    }
                    else{
                        // Reached when a category is chosen and the fields are filled but the
                        // first slot is still empty.
                        Toast.makeText(AddProductAC.this, "Add Product Image", Toast.LENGTH_SHORT).show();
                    }


                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // A toast is shown when the spinner reports that nothing is selected; the save
                // listener is not changed in this case.
                Toast.makeText(AddProductAC.this, "Select Category", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the cropper with guidelines and a fixed 1:1 aspect ratio, so every product image is
     * square. chooser becomes the request code, which onActivityResult uses to route the result to
     * a slot.
     */
    public   void VendorImagePicker(int chooser){
        startActivityForResult(CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1,1).getIntent(this),chooser);
    }

    /**
     * Each block compares requestCode to one slot constant. On RESULT_OK it stores the cropped URI
     * and shows it in that slot's view. A cancel leaves the slot as it was, and a crop error shows
     * its message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if( requestCode == IMAGE_1){
            // The crop result is read from the returned intent and used only in the OK and error
            // branches.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(resultCode == RESULT_OK){
                // Picking again for the same slot overwrites the earlier URI, so only the latest
                // crop is uploaded.
                ProductImageURL = result.getUri();
                ProductImageIV.setImageURI(ProductImageURL);
            }
            else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Toast.makeText(AddProductAC.this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Second slot, fed by IMAGE_2 from the second image view.
        if( requestCode == IMAGE_2){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(resultCode == RESULT_OK){
                ProductImage2URL = result.getUri();
                ProductImage2IV.setImageURI(ProductImage2URL);
            }
            else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Toast.makeText(AddProductAC.this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Third slot; the result fills ProductImage3URL and its preview.
        if( requestCode == IMAGE_3){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(resultCode == RESULT_OK){
                ProductImage3URL = result.getUri();
                ProductImage3IV.setImageURI(ProductImage3URL);
            }
            else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Toast.makeText(AddProductAC.this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        // Fourth slot; the result fills ProductImage4URL and its preview.
        if( requestCode == IMAGE_4){
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(resultCode == RESULT_OK){
                ProductImage4URL = result.getUri();
                ProductImage4IV.setImageURI(ProductImage4URL);
            }
            else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                Toast.makeText(AddProductAC.this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Blank or whitespace-only text fails, because of trim, and sets an error on the field. On
     * success the error is cleared and setErrorEnabled(false) removes the space kept for it.
     * Returns whether the field may be saved.
     */
    private boolean valProductName(){
        if(ProductNameET.getEditText().getText().toString().trim().isEmpty()){
            ProductNameET.setError("Field can't be Empty");
            return false;
        }
        else{
            ProductNameET.setError(null);
            ProductNameET.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Same blank check and error handling as valProductName, applied to the description field.
     */
    private boolean valProductDescription(){
        if(ProductDescriptionET.getEditText().getText().toString().trim().isEmpty()){
            ProductDescriptionET.setError("Field can't be Empty");
            return false;
        }
        else{
            ProductDescriptionET.setError(null);
            ProductDescriptionET.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * Same blank check and error handling, applied to the discount field.
     */
    private boolean valProductDiscount(){
        if(ProductDiscountET.getEditText().getText().toString().trim().isEmpty()){
            ProductDiscountET.setError("Field can't be Empty");
            return false;
        }
        else{
            ProductDiscountET.setError(null);
            ProductDiscountET.setErrorEnabled(false);
            return true;
        }
    }
    /**
     * Same blank check for the initial price. Only emptiness is tested; the text is not checked
     * for being a whole number.
     */
    private boolean valProductInitialPrice(){
        if(ProductInitialPriceET.getEditText().getText().toString().trim().isEmpty()){
            ProductInitialPriceET.setError("Field can't be Empty");
            return false;
        }
        else{
            ProductInitialPriceET.setError(null);
            ProductInitialPriceET.setErrorEnabled(false);
            return true;
        }
    }
}
