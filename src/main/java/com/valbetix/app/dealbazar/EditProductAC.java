/*
 * Lets a vendor change an existing product: the form is prefilled from intent extras, and saving
 * writes the changes to two Firestore documents for the same product, the one in Products and the
 * one under its category. Four image slots each open a square crop picker. A picked slot's file is
 * uploaded to Firebase Storage, and its download URL is then written into both documents. Text
 * fields left empty are skipped, and the final price is recomputed from whichever of price and
 * discount was typed, using the original intent value for the other. Saving locks the form, and
 * after a fixed delay the screen moves on to the vendor product list unless a failure has unlocked
 * it.
 */
package com.valbetix.app.dealbazar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.HashMap;
import java.util.Map;

public class EditProductAC extends AppCompatActivity {

    //ACCESS TO THE PRODUCT FORM TO EDIT EXISTING PRODUCT
    public static final int IMAGE_1 = 1;
    /**
     * These constants, IMAGE_1 through IMAGE_4, are the crop picker's request codes, so
     * onActivityResult can tell which slot a result belongs to; IMAGE_1 is also the request code
     * of the storage read permission request.
     */
    public static final int IMAGE_2 = 2;
    public static final int IMAGE_3 = 3;
    public static final int IMAGE_4 = 4;
    /**
     * Local URIs of newly cropped images, one per slot; null means the slot was not changed in
     * this session and nothing is uploaded for it on save.
     */
    private Uri ProductImageURL = null, EProductImage2URI = null, EProductImage3URI = null, EProductImage4URI = null;
    private TextInputLayout EProductNameET, EProductDescriptionET, EProductDiscountET, EProductInitialPriceET;
    private ImageView EProductIV, EProductImage2IV, EProductImage3IV, EProductImage4IV;
    private MaterialButton EProductSaveBTN;
    private RadioGroup EConditionRG;
    /**
     * EradioButton is set on save to whichever condition button is checked, and its label text
     * becomes the stored condition.
     */
    private RadioButton EradioButton, newRB, UsedRB;
    private boolean imagechecking = true;

    private ProgressBar EditProductPB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_product_ac);

        //FINDING VIEWS
        EProductNameET = findViewById(R.id.edit_product_name_et);
        EProductDescriptionET = findViewById(R.id.edit_product_description_et);
        EProductDiscountET = findViewById(R.id.edit_product_discount_et);
        EProductInitialPriceET = findViewById(R.id.edit_product_initial_price_et);
        EProductIV = findViewById(R.id.edit_product_image_IV);
        EProductSaveBTN = findViewById(R.id.edit_product_save_changes_btn);
        EditProductPB = findViewById(R.id.edit_product_pb);
        EConditionRG = findViewById(R.id.edit_product_product_condition_sg);
        newRB = findViewById(R.id.edit_new_rb);
        UsedRB = findViewById(R.id.edit_used_rb);
        EProductImage2IV = findViewById(R.id.edit_product_image2_IV);
        EProductImage3IV = findViewById(R.id.edit_product_image3_IV);
        EProductImage4IV = findViewById(R.id.edit_product_image4_IV);

        // Prefilling needs all fourteen extras; if any one is missing the form starts empty,
        // though only ten of them are read here and nine are passed on.
        if (getIntent().hasExtra("ProductName") && getIntent().hasExtra("ProductCategory") && getIntent().hasExtra("ProductDiscount") && getIntent().hasExtra("ProductDateandTime") && getIntent().hasExtra("ProductinitialPrice") && getIntent().hasExtra("ProductfinalPrice") && getIntent().hasExtra("ProductImage") && getIntent().hasExtra("ProductImage2") && getIntent().hasExtra("ProductImage3") && getIntent().hasExtra("ProductImage4") && getIntent().hasExtra("ProductVendorID") && getIntent().hasExtra("ProductID") && getIntent().hasExtra("ProductDescription") && getIntent().hasExtra("ProductCondition")) {
            //getting data from intent
            String pname = getIntent().getStringExtra("ProductName");
            String pcategory = getIntent().getStringExtra("ProductCategory");
            String pdiscount = getIntent().getStringExtra("ProductDiscount");
            String pintialprice = getIntent().getStringExtra("ProductinitialPrice");
            String pimage = getIntent().getStringExtra("ProductImage");
            String pimage2 = getIntent().getStringExtra("ProductImage2");
            String pimage3 = getIntent().getStringExtra("ProductImage3");
            String pimage4 = getIntent().getStringExtra("ProductImage4");
            String pdescription = getIntent().getStringExtra("ProductDescription");
            String pCondition = getIntent().getStringExtra("ProductCondition");

            setIntentData(pname, pdiscount, pintialprice, pdescription, pimage, pimage2, pimage3, pimage4, pCondition);
        }
        // These are read again outside the check because save needs them: category and ID locate
        // the two documents, and the original price and discount fill in for whichever of the two
        // the vendor clears.
        String Ecategory = getIntent().getStringExtra("ProductCategory");
        String Eproductprice = getIntent().getStringExtra("ProductinitialPrice");
        String Ediscount = getIntent().getStringExtra("ProductDiscount");
        String EproductID = getIntent().getStringExtra("ProductID");
        mAuth = FirebaseAuth.getInstance();
        storageReferenceProduct = FirebaseStorage.getInstance().getReference();
        firebaseFirestore = FirebaseFirestore.getInstance();
        // ProductID and ProductCategory must be present, since both document paths are built from
        // them; the category copy lives at Categories/<category>/Products/<id>.
        ProductREF = firebaseFirestore.collection("Products").document(EproductID);
        CategoryREF = firebaseFirestore.collection("Categories").document(Ecategory).collection("Products").document(EproductID);
        EProductIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and above, a missing read permission is requested instead of opening
                // the picker, so that tap does not pick an image; below that, permissions are
                // granted at install and the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(EditProductAC.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(EditProductAC.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_1);
                        ActivityCompat.requestPermissions(EditProductAC.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                    } else {
                        VendorImagePicker(IMAGE_1);
                    }

                } else {
                    VendorImagePicker(IMAGE_1);
                }
            }
        });
        // Slots 2 to 4 open the picker without any permission check.
        EProductImage2IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VendorImagePicker(IMAGE_2);
            }
        });
        EProductImage3IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VendorImagePicker(IMAGE_3);
            }
        });
        EProductImage4IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VendorImagePicker(IMAGE_4);
            }
        });
        EProductSaveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCheckedRadioButtonId gives the checked button's id, and that button's visible
                // text is what gets stored as the condition.
                int selectedID = EConditionRG.getCheckedRadioButtonId();
                EradioButton = findViewById(selectedID);
                // Each slot has a fixed storage path, product_images/<id>/ImageN, so a new upload
                // replaces the earlier file at that path.
                StorageReference productImage2 = storageReferenceProduct.child("product_images").child(EproductID).child("Image2");
                StorageReference productImage3 = storageReferenceProduct.child("product_images").child(EproductID).child("Image3");
                StorageReference productImage4 = storageReferenceProduct.child("product_images").child(EproductID).child("Image4");
                final String Econdition = EradioButton.getText().toString();
                final String Eproducttitle = EProductNameET.getEditText().getText().toString();
                final String Eproductdesciption = EProductDescriptionET.getEditText().getText().toString();
                String Eproductdiscount = EProductDiscountET.getEditText().getText().toString();
                String Eproructinitialprice = EProductInitialPriceET.getEditText().getText().toString();

                // Locking the form marks a save in progress. Every failure listener that restores
                // the form also re-enables the save button, and the delayed step below checks that
                // button before leaving.
                EProductNameET.setEnabled(false);
                EProductDescriptionET.setEnabled(false);
                EProductDiscountET.setEnabled(false);
                EProductInitialPriceET.setEnabled(false);
                EProductIV.setEnabled(false);
                EProductSaveBTN.setEnabled(false);
                EditProductPB.setVisibility(View.VISIBLE);
                EConditionRG.setEnabled(false);
                // The main image is uploaded first, then its download URL is fetched. Only that
                // URL, never the local file URI, is written to both documents, and only this
                // slot's failures unlock the form.
                if (ProductImageURL != null) {
                    final StorageReference productimage = storageReferenceProduct.child("product_images").child(EproductID).child("Image1");

                    productimage.putFile(ProductImageURL).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                            // A failed upload unlocks the form at once and shows the error,
                            // without touching either document.
                            if (task.isSuccessful()) {
                                productimage.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {

                                        String productimageURL = uri.toString();
                                        // The two writes run independently; either one failing
                                        // unlocks the form, while the other may already have
                                        // succeeded.
                                        ProductREF.update("PRODUCT_IMAGE", productimageURL).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                EProductNameET.setEnabled(true);
                                                EProductDescriptionET.setEnabled(true);
                                                EProductDiscountET.setEnabled(true);
                                                EProductInitialPriceET.setEnabled(true);
                                                EProductIV.setEnabled(true);
                                                EProductSaveBTN.setEnabled(true);
                                                EditProductPB.setVisibility(View.GONE);
                                                EConditionRG.setEnabled(true);
                                                Toast.makeText(EditProductAC.this, "Image on Product FAILED " + e.getMessage(), Toast.LENGTH_SHORT).show();

                                            }
                                        });
                                        CategoryREF.update("PRODUCT_IMAGE", productimageURL).addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                            }
                                        }).addOnFailureListener(new OnFailureListener() {
                                            @Override
                                            public void onFailure(@NonNull Exception e) {
                                                EProductNameET.setEnabled(true);
                                                EProductDescriptionET.setEnabled(true);
                                                EProductDiscountET.setEnabled(true);
                                                EProductInitialPriceET.setEnabled(true);
                                                EProductIV.setEnabled(true);
                                                EProductSaveBTN.setEnabled(true);
                                                EditProductPB.setVisibility(View.GONE);
                                                EConditionRG.setEnabled(true);
                                                Toast.makeText(EditProductAC.this, "Image on Category FAILED " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                            } else {
                                EProductNameET.setEnabled(true);
                                EProductDescriptionET.setEnabled(true);
                                EProductDiscountET.setEnabled(true);
                                EProductInitialPriceET.setEnabled(true);
                                EProductIV.setEnabled(true);
                                EProductSaveBTN.setEnabled(true);
                                EditProductPB.setVisibility(View.GONE);
                                EConditionRG.setEnabled(true);
                                Toast.makeText(EditProductAC.this, "Image failed to upload : " + task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                // Slots 2 to 4 follow the same chain of upload, fetch URL, write to both
                // documents. Their failures only show a toast and leave the form locked, so the
                // screen still closes after the delay.
                if (EProductImage2URI != null) {
                    Toast.makeText(EditProductAC.this, "productImage 2 URL", Toast.LENGTH_SHORT).show();
                    productImage2.putFile(EProductImage2URI).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                            if (task.isSuccessful()) {
                                productImage2.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        String productImage2URL = uri.toString();
                                        ProductREF.update("PRODUCT_IMAGE2", productImage2URL);
                                        CategoryREF.update("PRODUCT_IMAGE2", productImage2URL);

                                    }
                                });
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(EditProductAC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                if (EProductImage3URI != null) {
                    productImage3.putFile(EProductImage3URI).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                            if (task.isSuccessful()) {
                                productImage3.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        String productImage3URL = uri.toString();
                                        ProductREF.update("PRODUCT_IMAGE3", productImage3URL);
                                        CategoryREF.update("PRODUCT_IMAGE3", productImage3URL);

                                    }
                                });
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(EditProductAC.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                        }
                    });
                }
                if (EProductImage4URI != null) {
                    productImage4.putFile(EProductImage4URI).addOnCompleteListener(new OnCompleteListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<UploadTask.TaskSnapshot> task) {
                            if (task.isSuccessful()) {
                                productImage4.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                    @Override
                                    public void onSuccess(Uri uri) {
                                        String productImage4URL = uri.toString();
                                        ProductREF.update("PRODUCT_IMAGE4", productImage4URL);
                                        CategoryREF.update("PRODUCT_IMAGE4", productImage4URL);
                                        // This confirmation appears only when a fourth image was
                                        // picked, uploaded and its URL fetched.
                                        Toast.makeText(EditProductAC.this, "Details edit Successfully", Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Toast.makeText(EditProductAC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // Only non-empty fields go into the map, so a cleared field keeps its stored value
                // instead of being blanked; the condition is the checked button's label.
                Map<String, Object> editfields = new HashMap<>();
                if (!Eproducttitle.isEmpty()) {
                    editfields.put("PRODUCT_NAME", Eproducttitle);
                }
                if (!Econdition.isEmpty()) {
                    editfields.put("PRODUCT_CONDITION", Econdition);
                }
                if (!Eproductdesciption.isEmpty()) {
                    editfields.put("PRODUCT_DESCRIPTION", Eproductdesciption);
                }
                // There are three price cases: both typed, discount only, and price only. Each
                // rounds the discount amount to a whole number before subtracting and rounds the
                // result again, so the final price is stored as an integer string. Example: price
                // 1000 with discount 15 gives 150 off and "850"; price 999 with discount 12.5
                // gives 124.875, rounded to 125, and "874".
                if (!Eproductdiscount.isEmpty()) {
                    // Typed discount and price text must parse as a float.
                    float discountPercent = Float.parseFloat(Eproductdiscount);
                    if (!Eproructinitialprice.isEmpty()) {
                        float price = Float.parseFloat(Eproructinitialprice);
                        float discountAmount = Math.round(price * (discountPercent / 100));
                        price -= discountAmount;
                        String finalPrice = String.valueOf(Math.round(price));
                        editfields.put("PRODUCT_DISCOUNT", Eproductdiscount);
                        editfields.put("PRODUCT_INITIAL_PRICE", Eproructinitialprice);
                        editfields.put("PRODUCT_FINAL_PRICE", finalPrice);
                    } else {
                        // Discount only: the price from the intent, the value before editing, is
                        // the base, and the stored initial price is left as it was.
                        float price = Float.parseFloat(Eproductprice);
                        float discountAmount = Math.round(price * (discountPercent / 100));
                        price -= discountAmount;
                        String finalPrice = String.valueOf(Math.round(price));
                        editfields.put("PRODUCT_DISCOUNT", Eproductdiscount);
                        editfields.put("PRODUCT_FINAL_PRICE", finalPrice);
                    }
                } else if (!Eproructinitialprice.isEmpty()) {
                    // Price only: the discount from the intent is reapplied to the new price, and
                    // the stored discount is left unchanged.
                    float price = Float.parseFloat(Eproructinitialprice);
                    float discountPercent = Float.parseFloat(Ediscount);
                    float discountAmount = Math.round(price * (discountPercent / 100));
                    price -= discountAmount;
                    String finalPrice = String.valueOf(Math.round(price));
                    editfields.put("PRODUCT_INITIAL_PRICE", Eproructinitialprice);
                    editfields.put("PRODUCT_FINAL_PRICE", finalPrice);
                }

                // A failed update unlocks the form for a retry, which keeps the screen open.
                OnFailureListener updateFailed = new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        EProductNameET.setEnabled(true);
                        EProductDescriptionET.setEnabled(true);
                        EProductDiscountET.setEnabled(true);
                        EProductInitialPriceET.setEnabled(true);
                        EProductIV.setEnabled(true);
                        EProductSaveBTN.setEnabled(true);
                        EditProductPB.setVisibility(View.GONE);
                        EConditionRG.setEnabled(true);
                        Toast.makeText(EditProductAC.this, "Details edit FAILED " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                };
                // Both copies get the same map, which keeps the product and category documents in
                // step when both writes succeed; the shared listener handles a failure of either.
                ProductREF.update(editfields).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                }).addOnFailureListener(updateFailed);
                CategoryREF.update(editfields).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }
                }).addOnFailureListener(updateFailed);
                // The 6000 ms delay is the only wait before opening the vendor product list and
                // finishing. Uploads and updates still running at that point are not waited on,
                // but a failure that has unlocked the form for a retry keeps the screen open.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An enabled save button here means a failure listener has run, so the
                        // screen stays open for a retry.
                        if (EProductSaveBTN.isEnabled()) {
                            return;
                        }
                        // A new VendorProductsAC is started and this screen is finished, so back
                        // does not return to the edit form.
                        Intent intent = new Intent(EditProductAC.this, VendorProductsAC.class);
                        startActivity(intent);
                        finish();
                        EditProductPB.setVisibility(View.GONE);
                    }
                }, 6000);
            }
        });
    }

    /**
     * Opens the crop activity with guidelines and a 1:1 aspect ratio. imageNumber is passed as the
     * request code, which routes the result to its slot in onActivityResult.
     */
    public void VendorImagePicker(int imageNumber) {
        startActivityForResult(CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).getIntent(EditProductAC.this), imageNumber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code updates only its own slot. On success, the cropped file URI is kept
        // for upload and shown at once; on a crop error, the message is shown. A cancelled pick
        // changes nothing, so a slot keeps any earlier pick.
        if (requestCode == IMAGE_1) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                ProductImageURL = result.getUri();
                EProductIV.setImageURI(ProductImageURL);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == IMAGE_2) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                EProductImage2URI = result.getUri();
                EProductImage2IV.setImageURI(EProductImage2URI);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == IMAGE_3) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                EProductImage3URI = result.getUri();
                EProductImage3IV.setImageURI(EProductImage3URI);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == IMAGE_4) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                EProductImage4URI = result.getUri();
                EProductImage4IV.setImageURI(EProductImage4URI);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, result.getError().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fills the form with the product's current values. Images are loaded by Glide from their
     * stored URLs and are not put into the slot URIs, so they are not uploaded again unless
     * replaced.
     */
    public void setIntentData(String pname, String pdiscount, String pinitialprice, String pdescription, String pimage, String pimage2, String pimage3, String pimage4, String pcondition) {

        EProductNameET.getEditText().setText(pname);
        EProductDiscountET.getEditText().setText(pdiscount);
        EProductInitialPriceET.getEditText().setText(pinitialprice);
        EProductDescriptionET.getEditText().setText(pdescription);
        Glide.with(this).load(pimage).into(EProductIV);
        Glide.with(this).load(pimage2).into(EProductImage2IV);
        Glide.with(this).load(pimage3).into(EProductImage3IV);
        Glide.with(this).load(pimage4).into(EProductImage4IV);
        // Any condition other than exactly "New" checks the Used button.
        if (pcondition.equals("New")) {
            newRB.setChecked(true);
        } else {
            UsedRB.setChecked(true);
        }

    }

    /**
     * Two references to the same product, in Products and under its category; every edit and image
     * URL is written to both.
     */
    private DocumentReference ProductREF, CategoryREF;
    private FirebaseFirestore firebaseFirestore;
    private StorageReference storageReferenceProduct;
    private FirebaseAuth mAuth;
}
