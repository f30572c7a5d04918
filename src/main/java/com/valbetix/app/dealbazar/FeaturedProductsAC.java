/*
 * Shows featured products from the Firestore "Products" collection in a two-column staggered grid
 * and opens ProductDetailAC for a tapped product. onCreate binds the RecyclerView and collection
 * reference, then setUpRecyclerView builds the query, the ListActivityAD adapter and the click
 * handler. The adapter only receives live updates between onStart and onStop, so it must exist
 * before onStart runs, which the onCreate call order ensures.
 */
package com.valbetix.app.dealbazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.valbetix.app.dealbazar.Adapters.ListActivityAD;

public class FeaturedProductsAC extends AppCompatActivity {

    private RecyclerView featuredRV;     //Featured RV
    private CollectionReference FeaturedACREF;   //ROOT REFERENCE
    private ListActivityAD featuredAD;                  //LIST ACTIVITY ADAPTER

    /**
     * Preference file name and keys read in setUpRecyclerView; JustForYouAC declares the same
     * three strings, so both screens read the same stored currency settings.
     */
    public static final String SHARED_PREFS = "shared_prefs";
    public static final String CURRENCY_CODE = "CURRENCY_CODE";
    public static final String codeSymbol = "CODE_SYMBOL";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_featured_products_ac);

        featuredRV = findViewById(R.id.featured_products_ac_rv);
        FeaturedACREF = FirebaseFirestore.getInstance().collection("Products");

        setUpRecyclerView();
    }

    /**
     * Builds the adapter from a filtered Firestore query plus the stored currency settings,
     * attaches it to the grid and wires taps to the detail screen; it runs once from onCreate.
     */
    private void setUpRecyclerView() {

        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        // With nothing stored under these keys the adapter falls back to "Rs." and "PKR".
        String currencySymbol = prefs.getString(codeSymbol, "Rs.");
        String CURRENCY = prefs.getString(CURRENCY_CODE, "PKR");
        // Keeps only documents whose IS_DISABLED is false and IS_FEATURED is true, sorted by
        // PRODUCT_DATE_TIME in descending order.
        Query query = FeaturedACREF.whereEqualTo("IS_DISABLED", false)
                .whereEqualTo("IS_FEATURED", true)
                .orderBy("PRODUCT_DATE_TIME",Query.Direction.DESCENDING);


        FirestoreRecyclerOptions<ModelListActivity> options = new FirestoreRecyclerOptions
                .Builder<ModelListActivity>()
                .setQuery(query, ModelListActivity.class)
                .build();

        // The adapter receives the symbol and code as read here, so a change to the stored
        // currency shows only after this activity is recreated.
        featuredAD = new ListActivityAD(options,currencySymbol, CURRENCY);
        featuredRV.setHasFixedSize(true);
        // Two vertical columns whose cells may differ in height, unlike the even grid in
        // JustForYouAC.
        featuredRV.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        featuredRV.setAdapter(featuredAD);


        featuredAD.setOnProductClickListener(new ListActivityAD.OnProductClickListener() {
            @Override
            public void OnProductClicked(DocumentSnapshot documentSnapshot, int position) {

                // Maps the tapped snapshot onto the model; the document id is not a model field,
                // so it is read from the snapshot separately and passed as "productID".
                ModelListActivity listACProduct = documentSnapshot.toObject(ModelListActivity.class);
                String productID = documentSnapshot.getId();
                String productImage = listACProduct.getPRODUCT_IMAGE();
                String productName = listACProduct.getPRODUCT_NAME();
                String productDescription = listACProduct.getPRODUCT_DESCRIPTION();
                String productCategory = listACProduct.getPRODUCT_CATEGORY();
                String productVendor = listACProduct.getPRODUCT_VENDOR();
                String productDiscount = listACProduct.getPRODUCT_DISCOUNT();
                String productFinalPrice = listACProduct.getPRODUCT_FINAL_PRICE();
                String productInitialPrice = listACProduct.getPRODUCT_INITIAL_PRICE();

                // Every product field is copied into string extras, so the detail screen gets this
                // snapshot's values under these key names without reading Firestore again for
                // them.
                Intent intent = new Intent(FeaturedProductsAC.this, ProductDetailAC.class);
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
     * onCreate has already created featuredAD, so it is non-null here; listening starts the
     * query's live updates into the grid.
     */
    @Override
    protected void onStart() {
        super.onStart();
        featuredAD.startListening();
    }

    /**
     * Pairs with onStart so the query's updates stop while the activity is not visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        featuredAD.stopListening();
    }
}
