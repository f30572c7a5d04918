/*
 * Shows every enabled best-seller product in a two-column grid, newest first. onCreate calls
 * setUpRecyclerView, which reads the currency symbol and code from shared preferences, builds a
 * Firestore query on "Products" and wraps it in a ListActivityAD. The adapter listens for query
 * changes from onStart to onStop. Tapping a product sends its document id and fields to
 * ProductDetailAC as extras.
 */
package com.valbetix.app.dealbazar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.valbetix.app.dealbazar.Adapters.ListActivityAD;

public class BestSellerAC extends AppCompatActivity {
    private FirebaseAuth mAuth;
    private CollectionReference BestSellerACREF;
    private RecyclerView BestSellerRV;
    /**
     * Assigned in setUpRecyclerView during onCreate, so it is already set by the time onStart and
     * onStop use it.
     */
    public ListActivityAD listActivityAD;
    /*SharedPamrs*/
    public static final String SHARED_PREFS="shared_prefs";
    /**
     * Keys into the "shared_prefs" file, used to look up the currency code and symbol shown with
     * prices.
     */
    public static final String CURRENCY_CODE="CURRENCY_CODE";
    public static final String codeSymbol="CODE_SYMBOL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_seller_ac);
        BestSellerRV=findViewById(R.id.best_seller_ac_rv);
        mAuth=FirebaseAuth.getInstance();
        BestSellerACREF= FirebaseFirestore.getInstance().collection("Products");
        setUpRecyclerView();



    }
    private void setUpRecyclerView() {

        /*getting the shared PRF*/

        SharedPreferences SP =getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // Without saved values the symbol defaults to "Rs." and the code to "PKR".
        String codeSymbolValue=SP.getString(codeSymbol,"Rs.");
        String CurrencyCodeValue=SP.getString(CURRENCY_CODE,"PKR");



        // Keeps documents where IS_DISABLED is false and IS_BESTSELLER is true, sorted by
        // PRODUCT_DATE_TIME from newest to oldest; Firestore needs a composite index for equality
        // filters combined with ordering on another field.
        Query query=FirebaseFirestore.getInstance().collection("Products")
                .whereEqualTo("IS_DISABLED",false)
                .whereEqualTo("IS_BESTSELLER",true)
                .orderBy("PRODUCT_DATE_TIME", Query.Direction.DESCENDING);
        FirestoreRecyclerOptions<ModelListActivity> options=new FirestoreRecyclerOptions.
                Builder<ModelListActivity>()
                .setQuery(query,ModelListActivity.class)
                .build();
        listActivityAD=new ListActivityAD(options,codeSymbolValue,CurrencyCodeValue);
        // Two columns, scrolling vertically and not reversed.
        BestSellerRV.setLayoutManager(new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false));
        BestSellerRV.setAdapter(listActivityAD);
        // On tap, the document is read as the same ModelListActivity type the adapter binds, and
        // its fields go into extras with the same keys AllCategoriesAC uses, so ProductDetailAC
        // reads both screens alike.
        listActivityAD.setOnProductClickListener(new ListActivityAD.OnProductClickListener() {
            @Override
            public void OnProductClicked(DocumentSnapshot documentSnapshot, int position) {
                ModelListActivity modelListActivity= documentSnapshot.toObject(ModelListActivity.class);

                String productID=documentSnapshot.getId();
                Intent intent=new Intent(BestSellerAC.this,ProductDetailAC.class);
                intent.putExtra("productID",productID);
                intent.putExtra("productName",modelListActivity.getPRODUCT_NAME());
                intent.putExtra("productDescription",modelListActivity.getPRODUCT_DESCRIPTION());
                intent.putExtra("productCategory",modelListActivity.getPRODUCT_CATEGORY());
                intent.putExtra("productDiscount",modelListActivity.getPRODUCT_DISCOUNT());
                intent.putExtra("productFinalPrice",modelListActivity.getPRODUCT_FINAL_PRICE());
                intent.putExtra("productImage",modelListActivity.getPRODUCT_IMAGE());
                intent.putExtra("productImage2",modelListActivity.getPRODUCT_IMAGE2());
                intent.putExtra("productImage3",modelListActivity.getPRODUCT_IMAGE3());
                intent.putExtra("productImage4",modelListActivity.getPRODUCT_IMAGE4());
                intent.putExtra("productVendor",modelListActivity.getPRODUCT_VENDOR());
                intent.putExtra("productInitialPrice",modelListActivity.getPRODUCT_INITIAL_PRICE());
                intent.putExtra("productCondition",modelListActivity.getPRODUCT_CONDITION());
                startActivity(intent);

            }
        });


    }

    /**
     * No null check is needed here, unlike in AllCategoriesAC, because the adapter is always built
     * in onCreate, which runs before onStart.
     */
    @Override
    protected void onStart() {
        super.onStart();
        listActivityAD.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        listActivityAD.stopListening();
    }
}
