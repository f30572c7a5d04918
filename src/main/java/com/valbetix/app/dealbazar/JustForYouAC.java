/*
 * Lists every document in the Firestore "Products" collection in a two-column grid, sorted by
 * PRODUCT_DATE_TIME in descending order, and opens ProductDetailAC for a tapped product. onCreate
 * binds the RecyclerView and calls setUpRecyclerView, which reads the stored currency settings,
 * builds the ListActivityAD adapter and attaches the click handler. The adapter listens only
 * between onStart and onStop, and onCreate creates it before onStart runs.
 */
package com.valbetix.app.dealbazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.valbetix.app.dealbazar.Adapters.ListActivityAD;

public class JustForYouAC extends AppCompatActivity {

    private FirebaseFirestore firebaseFirestore;
    private RecyclerView justForYouRV;     //Just for You RV
    private CollectionReference justForYouREF;   //ROOT REFERENCE
    private ListActivityAD listActivityAD;                  //LIST ACTIVITY ADAPTER

    /**
     * The same preference file and keys as in FeaturedProductsAC, so both screens show prices with
     * the same stored currency.
     */
    public static final String SHARED_PREFS = "shared_prefs";
    public static final String CURRENCY_CODE = "CURRENCY_CODE";
    public static final String codeSymbol = "CODE_SYMBOL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_just_for_you_ac);

        justForYouRV = findViewById(R.id.just_for_you_ac_rv);
        justForYouREF = FirebaseFirestore.getInstance().collection("Products");

        setUpRecyclerView();


    }

    /**
     * Builds the query, adapter, layout and click handler; onStart relies on this having created
     * listActivityAD.
     */
    private void setUpRecyclerView() {

        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // Falls back to "Rs." and "PKR" when the preferences hold no values.
        String currencySymbol = prefs.getString(codeSymbol, "Rs.");
        String CURRENCY = prefs.getString(CURRENCY_CODE, "PKR");

        // Unlike the featured screen, this query applies no IS_DISABLED or IS_FEATURED filter, so
        // every product document appears, sorted by PRODUCT_DATE_TIME in descending order.
        Query query = FirebaseFirestore.getInstance().collection("Products")
                .orderBy("PRODUCT_DATE_TIME",Query.Direction.DESCENDING);


        FirestoreRecyclerOptions<ModelListActivity> options = new FirestoreRecyclerOptions
                .Builder<ModelListActivity>()
                .setQuery(query, ModelListActivity.class)
                .build();

        // The currency strings are fixed when the adapter is built, so a later change in
        // preferences appears only after this activity is recreated.
        listActivityAD = new ListActivityAD(options, currencySymbol, CURRENCY);
        justForYouRV.setHasFixedSize(true);
        // A uniform two-column vertical grid, unlike the staggered layout of the featured screen.
        justForYouRV.setLayoutManager(new GridLayoutManager(this, 2,
                GridLayoutManager.VERTICAL, false));
        justForYouRV.setAdapter(listActivityAD);


        // Converts the tapped snapshot into the model and forwards each product field as a string
        // extra, so the detail screen gets this snapshot's values under these key names.
        listActivityAD.setOnProductClickListener(new ListActivityAD.OnProductClickListener() {
            @Override
            public void OnProductClicked(DocumentSnapshot documentSnapshot, int position) {

                ModelListActivity listACProduct = documentSnapshot.toObject(ModelListActivity.class);
                // The document id is not part of the model, so it is taken from the snapshot and
                // sent as "productID".
                String productID = documentSnapshot.getId();
                String productImage = listACProduct.getPRODUCT_IMAGE();
                String productName = listACProduct.getPRODUCT_NAME();
                String productDescription = listACProduct.getPRODUCT_DESCRIPTION();
                String productCategory = listACProduct.getPRODUCT_CATEGORY();
                String productVendor = listACProduct.getPRODUCT_VENDOR();
                String productDiscount = listACProduct.getPRODUCT_DISCOUNT();
                String productFinalPrice = listACProduct.getPRODUCT_FINAL_PRICE();
                String productInitialPrice = listACProduct.getPRODUCT_INITIAL_PRICE();

                Intent intent = new Intent(JustForYouAC.this, ProductDetailAC.class);
                intent.putExtra("productID",productID);
                intent.putExtra("productName",productName);
                intent.putExtra("productDescription",productDescription);
                intent.putExtra("productCategory",productCategory);
                intent.putExtra("productDiscount",productDiscount);
                intent.putExtra("productFinalPrice",productFinalPrice);
                intent.putExtra("productImage",productImage);
                intent.putExtra("productImage2",listACProduct.getPRODUCT_IMAGE2());
                intent.putExtra("productImage3",listACProduct.getPRODUCT_IMAGE3());
                intent.putExtra("productImage4",listACProduct.getPRODUCT_IMAGE4());
                intent.putExtra("productVendor",productVendor);
                intent.putExtra("productInitialPrice",productInitialPrice);
                intent.putExtra("productCondition",listACProduct.getPRODUCT_CONDITION());
                startActivity(intent);

            }
        });

    }

    /**
     * Starts the adapter's live Firestore updates while the activity is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        listActivityAD.startListening();
    }

    /**
     * Stops the updates so the query does not keep pushing changes while the activity is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        listActivityAD.stopListening();
    }
}
