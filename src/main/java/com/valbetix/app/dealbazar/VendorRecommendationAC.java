/*
 * Lists, in a two-column grid, the products whose PRODUCT_VENDOR equals the vendor id passed in
 * the intent, with the shop name as the title. FirebaseUI's ListActivityAD binds the live
 * Firestore query and is given the currency symbol and code saved in shared preferences. Tapping a
 * product copies its fields into extras for ProductDetailAC and replaces this screen with it.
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

public class VendorRecommendationAC extends AppCompatActivity {

    private RecyclerView RecommendationVendorRV;

    private FirebaseFirestore firebaseFirestore=FirebaseFirestore.getInstance();

    private CollectionReference VendorProdREF= firebaseFirestore.collection("Products");
    private ListActivityAD listActivityAD;
    /**
     * Preference file and keys shared with whichever screen saves the currency choice; reads fall
     * back to "Rs." and "PKR".
     */
    public static final String SHARED_PREFS = "shared_prefs";
    public static final String CURRENCY_CODE = "CURRENCY_CODE";
    public static final String codeSymbol = "CODE_SYMBOL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vendor_recommendation_ac);

        RecommendationVendorRV=findViewById(R.id.recommendation_vendor_rv);

        // Both extras come from the launching screen; if vendorId is missing, the query matches
        // PRODUCT_VENDOR against null.
        String vendor=getIntent().getStringExtra("vendorId");
        String shop=getIntent().getStringExtra("vendorShopName");
        getSupportActionBar().setTitle(shop);

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, MODE_PRIVATE);
        String code_symbol = sharedPreferences.getString(codeSymbol, "Rs.");
        String currency_code = sharedPreferences.getString(CURRENCY_CODE, "PKR");

        // Live query: the adapter updates the grid while it is listening.
        Query query = VendorProdREF.whereEqualTo("PRODUCT_VENDOR", vendor);

        FirestoreRecyclerOptions<ModelListActivity> options = new FirestoreRecyclerOptions.Builder<ModelListActivity>()
                .setQuery(query, ModelListActivity.class)
                .build();

        listActivityAD = new ListActivityAD(options, code_symbol, currency_code);

        RecommendationVendorRV.setHasFixedSize(true);

        // Two columns scrolling vertically, not reversed.
        RecommendationVendorRV.setLayoutManager(new GridLayoutManager(
                VendorRecommendationAC.this, 2,GridLayoutManager.VERTICAL,false));

        RecommendationVendorRV.setAdapter(listActivityAD);

        listActivityAD.setOnProductClickListener(new ListActivityAD.OnProductClickListener() {
            @Override
            public void OnProductClicked(DocumentSnapshot snapshot, int position) {
                // The document id is read from the snapshot itself, since the mapped model holds
                // only the fields.
                ModelListActivity product=snapshot.toObject(ModelListActivity.class);

                String productID=snapshot.getId();

                Intent startintent=new Intent(VendorRecommendationAC.this, ProductDetailAC.class);

                startintent.putExtra("productID",productID);
                startintent.putExtra("productName",product.getPRODUCT_NAME());
                startintent.putExtra("productDescription",product.getPRODUCT_DESCRIPTION());
                startintent.putExtra("productCategory",product.getPRODUCT_CATEGORY());
                startintent.putExtra("productDiscount",product.getPRODUCT_DISCOUNT());
                startintent.putExtra("productFinalPrice",product.getPRODUCT_FINAL_PRICE());
                startintent.putExtra("productImage",product.getPRODUCT_IMAGE());
                startintent.putExtra("productImage2",product.getPRODUCT_IMAGE2());
                startintent.putExtra("productImage3",product.getPRODUCT_IMAGE3());
                startintent.putExtra("productImage4",product.getPRODUCT_IMAGE4());
                startintent.putExtra("productVendor",product.getPRODUCT_VENDOR());
                startintent.putExtra("productInitialPrice",product.getPRODUCT_INITIAL_PRICE());
                startintent.putExtra("productCondition",product.getPRODUCT_CONDITION());

                // Finishing first means Back from the detail screen skips this list.
                finish();
                startActivity(startintent);
            }
        });
        // Listening also begins in onStart, and onStop stops it, so updates arrive only while the
        // screen is visible.
        listActivityAD.startListening();
    }

    @Override
    protected void onStart() {
        listActivityAD.startListening();
        super.onStart();
    }

    @Override
    protected void onStop() {
        listActivityAD.stopListening();
        super.onStop();
    }
}
