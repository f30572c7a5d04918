/*
 * Shows the signed-in vendor's profile and that vendor's own products. onCreate reads the Vendors
 * document keyed by the user's uid to fill the header, then sets the add button and the list's
 * visibility from VENDOR_ACTIVE. Separately, it builds an adapter over Products whose
 * PRODUCT_VENDOR equals that uid, newest first. The two run independently: the adapter is created
 * before the vendor fetch returns, and onStart/onStop start and stop its listening.
 */
package com.valbetix.app.dealbazar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.valbetix.app.dealbazar.Adapters.VendorProductAD;

public class VendorProductsAC extends AppCompatActivity {

    private RecyclerView recyclerView;
    private  ImageView vendorProfileImageIV;
    private TextView vendorNameTV,vendorShopNameTV,vendorAddressTV,vendorPhoneNummberTV,vendorWhatsappNumberTV,waitingForApproval;
    private VendorProductAD adapter;
    private ProgressBar productPB;
    /**
     * Points at the current user's document in Vendors; assigned in onCreate.
     */
    private DocumentReference UserRef;
    private FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
    private FirebaseAuth mAuth = FirebaseAuth.getInstance();
    private FloatingActionButton addProductFB;
    /**
     * getInstance returns the default Firestore instance, so db and firebaseFirestore are the same
     * object and reach the same collections.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    private CollectionReference ProductREF = db.collection("Products");
    private CollectionReference VendorREF = db.collection("Vendors");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_products_ac);
        // Zero elevation removes the action bar's shadow.
        getSupportActionBar().setElevation(0);

        recyclerView = findViewById(R.id.vendor_products_list_rvasd);
        vendorProfileImageIV = findViewById(R.id.product_vendor_image_iv);
        vendorNameTV = findViewById(R.id.product_vendor_name_tv);
        vendorShopNameTV = findViewById(R.id.product_vendor_shop_name_tv);
        vendorAddressTV = findViewById(R.id.product_vendor_address_tv);
        vendorPhoneNummberTV = findViewById(R.id.product_vendor_phone_number_tv);
        vendorWhatsappNumberTV = findViewById(R.id.product_vendor_whatsapp_number_tv);
        productPB = findViewById(R.id.product_pb);
        addProductFB = findViewById(R.id.add_vendor_products_fb);
        waitingForApproval = findViewById(R.id.waiting_for_approval);

        // A signed-in user is a precondition here: with nobody signed in, getCurrentUser returns
        // null and getUid cannot be called on it.
        String Current_User_ID = mAuth.getCurrentUser().getUid();

        UserRef = firebaseFirestore.collection("Vendors").document(Current_User_ID);
        // The fetch is asynchronous, so the header, progress bar and add button keep their layout
        // state until it succeeds. If the document does not exist, or the fetch fails and only a
        // toast appears, the add button never gets a listener and the progress bar stays visible.
        UserRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                if(documentSnapshot.exists()){
                    String vendorImage = documentSnapshot.getString("VENDOR_IMAGE");
                    String vendorName  = documentSnapshot.getString("VENDOR_NAME");
                    String vendorShopName = documentSnapshot.getString("VENDOR_SHOPNAME");
                    String vendorPhoneNumber = documentSnapshot.getString("VENDOR_PHONENUMBER");
                    String vendorWhatsappNumber = documentSnapshot.getString("VENDOR_WHATSAPPNUMBER");
                    String vendorAddress = documentSnapshot.getString("VENDOR_ADDRESS");
                    // VENDOR_ACTIVE controls both list visibility and what the add button does. It
                    // is final so the click listener can read it; a missing field counts as false.
                    final Boolean vendorActive = Boolean.TRUE.equals(documentSnapshot.getBoolean("VENDOR_ACTIVE"));

                    // Glide is bound to this activity, so the image load is cancelled when the
                    // activity is destroyed.
                    Glide.with(VendorProductsAC.this).load(vendorImage).into(vendorProfileImageIV);
                    vendorNameTV.setText(vendorName);
                    vendorShopNameTV.setText(vendorShopName);
                    vendorAddressTV.setText(vendorAddress);
                    vendorPhoneNummberTV.setText(vendorPhoneNumber);
                    vendorWhatsappNumberTV.setText(vendorWhatsappNumber);
                    productPB.setVisibility(View.GONE);

                    addProductFB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(vendorActive){
                                Intent intent = new Intent(VendorProductsAC.this,AddProductAC.class);
                                // Finishing before starting AddProductAC removes this screen from
                                // the back stack, so it does not sit underneath the new one.
                                finish();
                                startActivity(intent);
                            }else{
                                // An unapproved vendor gets no navigation; the label is shown
                                // again and a long toast explains why.
                                waitingForApproval.setVisibility(View.VISIBLE);
                                Toast.makeText(VendorProductsAC.this, "Sorry for the inconvenience, you can shortly add your products once you got approved by admin.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                    // An inactive vendor's product list is hidden, even though the adapter keeps
                    // listening.
                    if(vendorActive) {
                        recyclerView.setVisibility(View.VISIBLE);
                        waitingForApproval.setVisibility(View.GONE);
                    }
                    else {
                        waitingForApproval.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(VendorProductsAC.this, "FireStore Error: "+e, Toast.LENGTH_SHORT).show();
            }
        });

        setUpRecyclerView();
    }


    private void setUpRecyclerView() {


        String Current_User_ID = mAuth.getCurrentUser().getUid();

            // An equality filter on PRODUCT_VENDOR combined with ordering on PRODUCT_DATE_TIME
            // needs a matching composite index in Firestore; without it the query fails.
            Query query = ProductREF
                    .whereEqualTo("PRODUCT_VENDOR",Current_User_ID)
                    .orderBy("PRODUCT_DATE_TIME", Query.Direction.DESCENDING);

            FirestoreRecyclerOptions<VendorProductModel> options = new FirestoreRecyclerOptions.Builder<VendorProductModel>()
                    .setQuery(query, VendorProductModel.class)
                    .build();

            // The adapter is created here, during onCreate, so it is always set by the time
            // onStart calls startListening.
            adapter = new VendorProductAD(options);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // The adapter receives live query updates only between onStart and onStop, while the
        // activity is visible.
        adapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
