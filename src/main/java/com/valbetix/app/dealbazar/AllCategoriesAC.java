/*
 * Lists the products of one category in a two-column grid, chosen by the integer extra
 * "categoryID" that CategoriesAllAC sends. onCreate maps that number to a category name, which
 * becomes both the action bar title and the PRODUCT_CATEGORY filter of a Firestore query on
 * "Products". setUpRecyclerView builds a ListActivityAD from that query and the currency settings
 * in shared preferences. A tap on a product copies its fields into extras for ProductDetailAC. The
 * adapter exists only when the number is known, so onStart and onStop check it for null before
 * they start or stop listening. An interstitial ad is also requested when the screen is created
 * and shown as soon as it loads.
 */
package com.valbetix.app.dealbazar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.valbetix.app.dealbazar.Adapters.ListActivityAD;

@SuppressWarnings("ALL")
public class AllCategoriesAC extends AppCompatActivity {
    /*ADS*/
    private InterstitialAd minterstitialAd;
    /*SharedPamrs*/
    public static final String SHARED_PREFS="shared_prefs";
    /**
     * Keys into the "shared_prefs" file; setUpRecyclerView reads the currency code and symbol
     * stored under them and passes both to the adapter for price display.
     */
    public static final String CURRENCY_CODE="CURRENCY_CODE";
    public static final String codeSymbol="CODE_SYMBOL";

    /*Recylerview*/
    private RecyclerView AllCategoriesGrid;

    private CollectionReference CategoriesGridREF;
    /**
     * Null until setUpRecyclerView runs, which happens only for a category number from 0 to 20.
     */
    private ListActivityAD CategoriesGridAD;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_categories_ac);

        /*recyclerview_setup*/
        AllCategoriesGrid=findViewById(R.id.all_categories_grid_rv);
        CategoriesGridREF= FirebaseFirestore.getInstance().collection("Products");

        /*adds*/
        minterstitialAd=new InterstitialAd(this);
        // The request is built and the unit id set before loadAd, because the ad is fetched only
        // by that call; the listener below then receives its outcome.
        AdRequest adRequest=new AdRequest.Builder().build();
        minterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        minterstitialAd.loadAd(adRequest);
        minterstitialAd.setAdListener(new AdListener(){
            public void onAdClosed(){
                super.onAdClosed();
            }
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
            }
            public void onAdLoaded()
            {
                super.onAdLoaded();

                // Shows the ad right after it finishes loading, so it appears over the grid
                // without any user action; the else branch only shows a toast.
                if (minterstitialAd.isLoaded()) {
                    minterstitialAd.show();
                } else {
                    Toast.makeText(AllCategoriesAC.this,"Ad Not Loaded",Toast.LENGTH_SHORT).show();
                }
            }
            public void onAdClicked(){
                super.onAdClicked();
                Toast.makeText(AllCategoriesAC.this,"Ad Clicked",Toast.LENGTH_SHORT).show();
            }
        });
        /*switch statement
          get intent inside the switch ase and
          and pass it to setUpRecylcerVIew(and categoryName)
          and frame the query*/
        if(getIntent().hasExtra("categoryID")){

            // hasExtra is checked first, so a missing key goes to the else branch below rather
            // than to the fallback 14. Each case number is the card's index in CategoriesAllAC's
            // grid, and its string must match the stored PRODUCT_CATEGORY exactly, e.g. card 3
            // gives the query and title "Men's Clothing".
            switch (getIntent().getIntExtra("categoryID",14)){
                case 0:
                    setUpRecyclerView("Groceries and Pets");
                    getSupportActionBar().setTitle("Groceries and Pets");
                    break;
                case 1:
                    getSupportActionBar().setTitle("Women's Clothing");
                    setUpRecyclerView("Women's Clothing");// productCategory Name
                    break;
                case 2:
                    getSupportActionBar().setTitle("Women's Accessories");
                    setUpRecyclerView("Women's Accessories");// productCategory Name
                    break;
                case 3:
                    getSupportActionBar().setTitle("Men's Clothing");
                    setUpRecyclerView("Men's Clothing");// productCategory Name
                    break;
                case 4:
                    getSupportActionBar().setTitle("Men's Accessories");
                    setUpRecyclerView("Men's Accessories");// productCategory Name
                    break;
                case 5:
                    getSupportActionBar().setTitle("Babies and Toys");
                    setUpRecyclerView("Babies and Toys");// productCategory Name
                    break;
                case 6:
                    getSupportActionBar().setTitle("Sports and Outdoor");
                    setUpRecyclerView("Sports and Outdoor");// productCategory Name
                    break;
                case 7:
                    getSupportActionBar().setTitle("Automotive and Motorbike");
                    setUpRecyclerView("Automotive and Motorbike");// productCategory Name
                    break;
                case 8:
                    getSupportActionBar().setTitle("Electronic Accessories");
                    setUpRecyclerView("Electronic Accessories");// productCategory Name
                    break;
                case 9:
                    getSupportActionBar().setTitle("Camera Accessories");
                    setUpRecyclerView("Camera Accessories");// productCategory Name
                    break;
                case 10:
                    getSupportActionBar().setTitle("Mobile and Tablets");
                    setUpRecyclerView("Mobile and Tablets");// productCategory Name
                    break;
                case 11:
                    getSupportActionBar().setTitle("TV and Home Appliances");
                    setUpRecyclerView("TV and Home Appliances");// productCategory Name
                    break;
                case 12:
                    getSupportActionBar().setTitle("Health");
                    setUpRecyclerView("Health");// productCategory Name
                    break;
                case 13:
                    getSupportActionBar().setTitle("Home and Lifestyle");
                    setUpRecyclerView("Home and Lifestyle");// productCategory Name
                    break;
                case 14:
                    getSupportActionBar().setTitle("Home-made");
                    setUpRecyclerView("Home-made");// productCategory Name
                    break;
                case 15:
                    getSupportActionBar().setTitle("Furniture");
                    setUpRecyclerView("Furniture");// productCategory Name
                    break;
                case 16:
                    getSupportActionBar().setTitle("Foods");
                    setUpRecyclerView("Foods");// productCategory Name
                    break;
                case 17:
                    getSupportActionBar().setTitle("Glasses");
                    setUpRecyclerView("Glasses");// productCategory Name
                    break;
                case 18:
                    getSupportActionBar().setTitle("Beauty");
                    setUpRecyclerView("Beauty");// productCategory Name
                    break;
                case 19:
                    getSupportActionBar().setTitle("Services");
                    setUpRecyclerView("Services");// productCategory Name
                    break;
                case 20:
                    getSupportActionBar().setTitle("Real-Estate");
                    setUpRecyclerView("Real-Estate");// productCategory Name
                    break;
                // Any number outside 0 to 20 only shows a toast: no adapter is built, the grid
                // stays empty and the action bar keeps its default title.
                default:
                    Toast.makeText(this,"Error In Switch State",Toast.LENGTH_SHORT).show();


            }


        }
        else {
            // Reached when no "categoryID" extra was sent; as in the default case, no adapter is
            // created.
            Toast.makeText(this,"category parse error ", Toast.LENGTH_SHORT).show();
        }



    }
    /**
     * Builds the Firestore query for one category and attaches a fresh adapter and click handler
     * to the grid; it must run before onStart so the adapter exists when listening starts.
     */
    private void setUpRecyclerView(String categoryName) {
        /*getting the shared PRF*/

        SharedPreferences SP =getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        // When nothing has been saved under these keys, prices fall back to the symbol "Rs." and
        // the code "PKR".
        String codeSymbolValue=SP.getString(codeSymbol,"Rs.");
        String CurrencyCodeValue=SP.getString(CURRENCY_CODE,"PKR");



        // Both filters are equality matches, so only documents whose IS_DISABLED is exactly false
        // and whose PRODUCT_CATEGORY equals categoryName, including case and punctuation, are
        // listed; no order is set.
        Query query=FirebaseFirestore.getInstance().collection("Products")
                .whereEqualTo("IS_DISABLED",false)
                .whereEqualTo("PRODUCT_CATEGORY",categoryName);

        // Tells the adapter to map each matching document to a ModelListActivity for binding to
        // its row.
        FirestoreRecyclerOptions <ModelListActivity> options=new FirestoreRecyclerOptions.Builder<ModelListActivity>()
                .setQuery(query,ModelListActivity.class)
                .build();

        CategoriesGridAD=new ListActivityAD(options,codeSymbolValue,CurrencyCodeValue);

        // Lets the RecyclerView skip re-measuring itself whenever the adapter's item count
        // changes.
        AllCategoriesGrid.setHasFixedSize(true);
        // Two columns, scrolling vertically and not reversed.
        AllCategoriesGrid.setLayoutManager(new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false));
        AllCategoriesGrid.setAdapter(CategoriesGridAD);

        // On tap, the clicked document is read as a ModelBestSeller and its fields are sent as
        // extras, with the Firestore document id as "productID", so ProductDetailAC can show the
        // product without querying it again.
        CategoriesGridAD.setOnProductClickListener(new ListActivityAD.OnProductClickListener() {
            @Override
            public void OnProductClicked(DocumentSnapshot documentSnapshot, int position) {
                ModelBestSeller modelBestSeller= documentSnapshot.toObject(ModelBestSeller.class);

                String productID=documentSnapshot.getId();
                Intent intent=new Intent(AllCategoriesAC.this,ProductDetailAC.class);
                intent.putExtra("productID",productID);
                intent.putExtra("productName",modelBestSeller.getPRODUCT_NAME());
                intent.putExtra("productDescription",modelBestSeller.getPRODUCT_DESCRIPTION());
                intent.putExtra("productCategory",modelBestSeller.getPRODUCT_CATEGORY());
                intent.putExtra("productDiscount",modelBestSeller.getPRODUCT_DISCOUNT());
                intent.putExtra("productFinalPrice",modelBestSeller.getPRODUCT_FINAL_PRICE());
                intent.putExtra("productInitialPrice",modelBestSeller.getPRODUCT_INITIAL_PRICE());
                intent.putExtra("productImage",modelBestSeller.getPRODUCT_IMAGE());
                intent.putExtra("productImage2",modelBestSeller.getPRODUCT_IMAGE2());
                intent.putExtra("productImage3",modelBestSeller.getPRODUCT_IMAGE3());
                intent.putExtra("productImage4",modelBestSeller.getPRODUCT_IMAGE4());
                intent.putExtra("productVendor",modelBestSeller.getPRODUCT_VENDOR());
                intent.putExtra("productCondition",modelBestSeller.getPRODUCT_CONDITION());
                startActivity(intent);

            }
        });


    }

    /**
     * Starts the adapter's live query so the grid fills and follows changes while the activity is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // adapter is only created for a known category
        if (CategoriesGridAD != null) {
            CategoriesGridAD.startListening();
        }
    }

    /**
     * Stops the live updates that onStart began, so the grid is no longer updated while the
     * activity is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (CategoriesGridAD != null) {
            CategoriesGridAD.stopListening();
        }
    }
}
