/*
 * Builds the store's home screen: three product lists backed by Firestore (best seller, featured,
 * just for you), a search list rebuilt for each query, shortcut buttons, and a category grid whose
 * cards open other screens. onCreate binds the views and listeners, then setUpRecyclerView builds
 * the adapters with the currency symbol and code read from shared preferences. onStart and onStop
 * start and stop those adapters' listening. The currency menu writes to the same preferences
 * through saveData and restarts the activity, so the adapters are rebuilt with the new values. The
 * vendor button, the vendor menu entry and logout depend on whether FirebaseAuth has a current
 * user.
 */
package com.valbetix.app.dealbazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.card.MaterialCardView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.valbetix.app.dealbazar.Adapters.FeaturedMainAD;
import com.valbetix.app.dealbazar.Adapters.JustForYouAD;
import com.valbetix.app.dealbazar.Adapters.SearchAD;
import com.valbetix.app.dealbazar.Adapters.bestSellerAD;

public class MainActivity extends AppCompatActivity {

    //just for you
    private RecyclerView justForYouRV;
    private JustForYouAD justForYouAD;
    /**
     * These are the preference file name and keys. CURRENCY_CODE holds the currency code and
     * codeSymbol holds the symbol shown next to prices.
     */
    public static final String SHARED_PREFS = "shared_prefs";
    public static final String CURRENCY_CODE = "CURRENCY_CODE";
    /**
     * Key under which saveData stores the checked state of the menu item the user chose.
     */
    public static final String checkedCurrency = "CheckedCurrency";
    public static final String codeSymbol  = "CODE_SYMBOL";
    /**
     * Set by onOptionsItemSelected before a currency is saved, and reloaded from preferences in
     * onPrepareOptionsMenu.
     */
    private String currencyCode;
    //featuredmain
    private RecyclerView featuredMainRV;
    private FeaturedMainAD featuredAD;
    //bestseller RV and Adapter
    private RecyclerView bestSellerRV;
    /**
     * Best seller adapter. It is created in setUpRecyclerView, which onCreate runs, so it exists
     * before onStart and onStop call it.
     */
    private bestSellerAD adapter;
    //shortcut buttons
    private ImageButton featuredProductsIB, allCategoriesIB, bestSellerIB, vendorProductListIB,featuredstoresIB;
    private RadioButton radioBtn;
    private RadioGroup menuGroup;
    //category textview&imageview "see more"
    private ImageView seeMoreBestSellerIV, seeMoreFeaturedIV, seeMorecategoryGridIV,seeMoreJustForYouIV;
    private TextView seeMoreBestSellerTV, seeMoreFeaturedTV, seeMoreCategoryGridTV,seeMoreJustForYouTV, seeallJustForYouTV;
    //category grid
    private GridLayout CategoryGL;
    //time of the last back press
    private long doubleTap;
    //Firebase Variables
    private FirebaseFirestore firebaseFirestore =FirebaseFirestore.getInstance();
    /**
     * All four references point at the same "Products" collection. Each section builds its own
     * query from its own reference.
     */
    private CollectionReference SearchREF = firebaseFirestore.collection("Products");
    private CollectionReference BestSellerREF = firebaseFirestore.collection("Products");
    private CollectionReference FeaturedREF = firebaseFirestore.collection("Products");
    private CollectionReference JustForYouREF = firebaseFirestore.collection("Products");
    private FirebaseAuth mAuth;
    //MainActivity related Views
    private RelativeLayout activityMain;
    //Search related Views
    SearchView searchView;
    /**
     * Stays null until the first non-empty search, which is why onStart and onStop check it before
     * use.
     */
    private SearchAD searchAD;
    private RecyclerView searchRV;
    //SwipeRefreshlayout
    private SwipeRefreshLayout swipeRefreshSR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.activity_main);

        searchView = findViewById(R.id.search_mainactivity_sv);
        featuredProductsIB = findViewById(R.id.featured_ib);
        allCategoriesIB = findViewById(R.id.all_categories_ib);
        bestSellerIB = findViewById(R.id.best_seller_ib);
        bestSellerRV = findViewById(R.id.best_seller_rv);
        featuredMainRV = findViewById(R.id.featured_rv);
        justForYouRV = findViewById(R.id.just_for_you_rv);
        vendorProductListIB = findViewById(R.id.vendor_product_list_ib);
        seeMoreBestSellerIV = findViewById(R.id.bestseller_arrow_ib);
        seeMoreBestSellerTV = findViewById(R.id.bestseller_more_tv);
        seeMoreFeaturedIV = findViewById(R.id.featured_arrow_ib);
        seeMoreFeaturedTV = findViewById(R.id.featured_more_tv);
        seeMoreCategoryGridTV = findViewById(R.id.category_grid_more_tv);
        seeMorecategoryGridIV = findViewById(R.id.category_grid_arrow_ib);
        swipeRefreshSR = findViewById(R.id.swiperefresh);
        searchRV = findViewById(R.id.search_rv);
        activityMain = findViewById(R.id.activity_main);

        //category buttons
        CategoryGL = findViewById(R.id.category_grid_layout_gl);

        seeMoreJustForYouIV = findViewById(R.id.just_for_you_arrow_ib);
        seeMoreJustForYouTV = findViewById(R.id.just_for_you_more_tv);
        seeallJustForYouTV =findViewById(R.id.just_for_you_all_tv);
        featuredstoresIB  =findViewById(R.id.shops_ib);
        menuGroup = findViewById(R.id.change_currency_group);

        //ADMOD
        MobileAds.initialize(this," ca-app-pub-0000000000000000~0000000000");
        //vendor authentication
        mAuth = FirebaseAuth.getInstance();
        // The user is read only once, here, so the vendor button's visibility is fixed for this
        // instance; logging in or out takes effect only when the activity is recreated.
        final FirebaseUser currentUser = mAuth.getCurrentUser();
        // Assumes the theme provides an action bar; without one, getSupportActionBar returns null
        // and this call throws.
        getSupportActionBar().setElevation(0);




        // Shows the dialog through the support fragment manager under the tag "example dialog".
        featuredstoresIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExampleDialog exampleDialog = new ExampleDialog();
                exampleDialog.show(getSupportFragmentManager(),"example dialog");
            }
        });


        // search function
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // Submitting shows the list and rebuilds the search adapter for the submitted
                // text. Returning true marks the submit as handled, so SearchView does not launch
                // its default search.
                searchRV.setVisibility(View.VISIBLE);

                setUpSearchRecyclerView(s);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {

                searchRV.setVisibility(View.VISIBLE);

                // Clearing the text hides the list without touching searchAD, so the last search
                // adapter keeps listening until onStop.
                if (s.isEmpty()){

                    searchRV.setVisibility(View.GONE);

                    return  false;

                }

                else {
                    // Runs on every change of the text, so typing "abc" builds three adapters in
                    // turn; setUpSearchRecyclerView stops each previous one.
                    setUpSearchRecyclerView(s);
                    return true;
                }

            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the collapsed SearchView expands it for typing, not just
                // tapping its icon.
                searchView.setIconified(false);

            }
        });

        //SwipeRefreshLayout
        swipeRefreshSR.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes by relaunching this activity with its own intent. Every Firestore
                // query and the preferences are read again, and the spinner goes away with the
                // finished instance.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        });

        // The refresh spinner cycles between these two color resources.
        swipeRefreshSR.setColorSchemeResources(R.color.yellow,R.color.colorSecondary);


        // This arrow and the two text views below all open the same just-for-you screen.
        seeMoreJustForYouIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent( MainActivity.this, JustForYouAC.class);
                startActivity(i);
            }
        });
        seeallJustForYouTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent( MainActivity.this, JustForYouAC.class);
                startActivity(i);
            }
        });
        seeMoreJustForYouTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent( MainActivity.this, JustForYouAC.class);
                startActivity(i);
            }
        });

        //See More Clicker.. textview and imageview
        seeMoreCategoryGridTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, CategoriesAllAC.class);
                startActivity(i);
            }
        });

        seeMorecategoryGridIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, CategoriesAllAC.class);
                startActivity(i);
            }
        });

        // The arrow and text for best sellers both open the best seller screen.
        seeMoreBestSellerIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, BestSellerAC.class);
                startActivity(i);
            }
        });

        seeMoreBestSellerTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, BestSellerAC.class);
                startActivity(i);
            }
        });

        // The arrow and text for featured products both open the featured products screen.
        seeMoreFeaturedIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, FeaturedProductsAC.class);
                startActivity(i);
            }
        });

        seeMoreFeaturedTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, FeaturedProductsAC.class);
                startActivity(i);
            }
        });

        //onClick method of each button of gridButtons
        setSingleEvent(CategoryGL);

        // The shortcut buttons repeat what the "see more" views above do: featured, categories and
        // best sellers.
        featuredProductsIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(MainActivity.this, FeaturedProductsAC.class);

                startActivity(i);

                //show all featured products.

            }
        });
        allCategoriesIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(MainActivity.this, CategoriesAllAC.class);

                startActivity(i);

                //show all available categories.
            }
        });

        bestSellerIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, BestSellerAC.class);

                startActivity(i);
            }
        });



        // Guests never see the vendor button, and its click listener is attached only when a user
        // is signed in.
        if (currentUser == null ) {
            vendorProductListIB.setVisibility(View.GONE);

        }

        else {

            vendorProductListIB.setVisibility(View.VISIBLE);

            vendorProductListIB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(MainActivity.this, VendorProductsAC.class);

                    startActivity(i);
                }
            });

        }

        // The adapters must exist before startListening is called. onStart then calls
        // startListening again right after onCreate.
        setUpRecyclerView();
        adapter.startListening();
        featuredAD.startListening();
        justForYouAD.startListening();

    }




    private void setUpRecyclerView(){

        // Best sellers are enabled products with IS_BESTSELLER set to true, newest
        // PRODUCT_DATE_TIME first, capped at 6. Firestore requires a composite index for equality
        // filters combined with an orderBy on another field.
        Query bestSellerQuery = BestSellerREF.whereEqualTo("IS_DISABLED",false).whereEqualTo("IS_BESTSELLER",true).orderBy("PRODUCT_DATE_TIME", Query.Direction.DESCENDING).limit(6);

        // Featured products use the same shape as best sellers, filtering on IS_FEATURED instead,
        // also capped at 6.
        Query FeaturedQuery = FeaturedREF.whereEqualTo("IS_DISABLED",false).whereEqualTo("IS_FEATURED",true).orderBy("PRODUCT_DATE_TIME", Query.Direction.DESCENDING).limit(6);

        // Just for you filters only on IS_DISABLED, so it is the 20 newest enabled products.
        Query JustForYouQuery = JustForYouREF.whereEqualTo("IS_DISABLED",false).orderBy("PRODUCT_DATE_TIME", Query.Direction.DESCENDING).limit(20);

        // When no currency has been saved, the defaults "Rs." and "PKR" are used. The same symbol
        // and code go to all three adapters.
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        String code = sharedPreferences.getString(codeSymbol,"Rs.");
        String Ccode = sharedPreferences.getString(CURRENCY_CODE,"PKR");
        //bestseller
        FirestoreRecyclerOptions<ModelBestSeller> options = new FirestoreRecyclerOptions.Builder<ModelBestSeller>().setQuery(bestSellerQuery,ModelBestSeller.class).build();

        adapter = new bestSellerAD(options,code,Ccode);

        // A horizontal grid with span 2 lays items in two rows scrolled sideways, so the 6 best
        // sellers fill 3 columns.
        bestSellerRV.setLayoutManager(new GridLayoutManager(MainActivity.this, 2,GridLayoutManager.HORIZONTAL,false));
        bestSellerRV.setAdapter(adapter);

        //featured main
        FirestoreRecyclerOptions<ModelBestSeller> featuredOptionsAd = new FirestoreRecyclerOptions.Builder<ModelBestSeller>().setQuery(FeaturedQuery,ModelBestSeller.class).build();
        featuredAD = new FeaturedMainAD(featuredOptionsAd,code,Ccode);

        // Featured products use the same horizontal two-row grid, so 6 items also fill 3 columns.
        featuredMainRV.setLayoutManager(new GridLayoutManager(MainActivity.this, 2,GridLayoutManager.HORIZONTAL,false));
        featuredMainRV.setAdapter(featuredAD);

        //justforyou
        FirestoreRecyclerOptions<ModelBestSeller> justForYouoptions = new FirestoreRecyclerOptions.Builder<ModelBestSeller>().setQuery(JustForYouQuery,ModelBestSeller.class).build();
        justForYouAD = new JustForYouAD(justForYouoptions,code,Ccode);

        // Just for you scrolls vertically in two staggered columns, so cards of different heights
        // pack without gaps.
        justForYouRV.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        justForYouRV.setAdapter(justForYouAD);





        // A tap turns the snapshot into a ModelBestSeller and copies its fields into extras.
        // productID is the Firestore document id, not a field of the model. The extra keys must
        // match what ProductDetailAC reads.
        adapter.setOnProductClickListener(new bestSellerAD.OnProductClickListener() {
            @Override
            public void OnProductClicked(DocumentSnapshot snapshot, int position) {
                ModelBestSeller productBestSeller = snapshot.toObject(ModelBestSeller.class);
                String productID = snapshot.getId();
                final Intent intent = new Intent(MainActivity.this,ProductDetailAC.class);
                intent.putExtra("productID",productID);
                intent.putExtra("productName",productBestSeller.getPRODUCT_NAME());
                intent.putExtra("productDescription",productBestSeller.getPRODUCT_DESCRIPTION());
                intent.putExtra("productCategory",productBestSeller.getPRODUCT_CATEGORY());
                intent.putExtra("productDiscount",productBestSeller.getPRODUCT_DISCOUNT());
                intent.putExtra("productFinalPrice",productBestSeller.getPRODUCT_FINAL_PRICE());
                intent.putExtra("productImage",productBestSeller.getPRODUCT_IMAGE());
                intent.putExtra("productImage2",productBestSeller.getPRODUCT_IMAGE2());
                intent.putExtra("productImage3",productBestSeller.getPRODUCT_IMAGE3());
                intent.putExtra("productImage4",productBestSeller.getPRODUCT_IMAGE4());
                intent.putExtra("productVendor",productBestSeller.getPRODUCT_VENDOR());
                intent.putExtra("productInitialPrice",productBestSeller.getPRODUCT_INITIAL_PRICE());
                intent.putExtra("productCondition",productBestSeller.getPRODUCT_CONDITION());
                startActivity(intent);

            }
        });

        // Uses the same extras as the best seller handler in a different order; order does not
        // matter for extras.
        justForYouAD.setOnProductClickListener(new JustForYouAD.OnProductClickListener() {
            @Override
            public void OnProductClicked(DocumentSnapshot snapshot, int position) {
                ModelBestSeller productBestSeller = snapshot.toObject(ModelBestSeller.class);
                String productID = snapshot.getId();
                final Intent intent = new Intent(MainActivity.this,ProductDetailAC.class);
                intent.putExtra("productID",productID);
                intent.putExtra("productName",productBestSeller.getPRODUCT_NAME());
                intent.putExtra("productDescription",productBestSeller.getPRODUCT_DESCRIPTION());
                intent.putExtra("productCategory",productBestSeller.getPRODUCT_CATEGORY());
                intent.putExtra("productDiscount",productBestSeller.getPRODUCT_DISCOUNT());
                intent.putExtra("productFinalPrice",productBestSeller.getPRODUCT_FINAL_PRICE());
                intent.putExtra("productImage",productBestSeller.getPRODUCT_IMAGE());
                intent.putExtra("productImage2",productBestSeller.getPRODUCT_IMAGE2());
                intent.putExtra("productImage3",productBestSeller.getPRODUCT_IMAGE3());
                intent.putExtra("productImage4",productBestSeller.getPRODUCT_IMAGE4());
                intent.putExtra("productInitialPrice",productBestSeller.getPRODUCT_INITIAL_PRICE());
                intent.putExtra("productVendor",productBestSeller.getPRODUCT_VENDOR());
                intent.putExtra("productCondition",productBestSeller.getPRODUCT_CONDITION());
                startActivity(intent);

            }
        });

        // The featured list sends the same set of extras as the other two lists.
        featuredAD.setOnProductClickListener(new FeaturedMainAD.OnProductClickListener() {
            @Override
            public void OnProductClicked(DocumentSnapshot snapshot, int position) {
                ModelBestSeller productBestSeller = snapshot.toObject(ModelBestSeller.class);
                String productID = snapshot.getId();
                final Intent intent = new Intent(MainActivity.this,ProductDetailAC.class);
                intent.putExtra("productID",productID);
                intent.putExtra("productName",productBestSeller.getPRODUCT_NAME());
                intent.putExtra("productDescription",productBestSeller.getPRODUCT_DESCRIPTION());
                intent.putExtra("productCategory",productBestSeller.getPRODUCT_CATEGORY());
                intent.putExtra("productDiscount",productBestSeller.getPRODUCT_DISCOUNT());
                intent.putExtra("productFinalPrice",productBestSeller.getPRODUCT_FINAL_PRICE());
                intent.putExtra("productImage",productBestSeller.getPRODUCT_IMAGE());
                intent.putExtra("productImage2",productBestSeller.getPRODUCT_IMAGE2());
                intent.putExtra("productImage3",productBestSeller.getPRODUCT_IMAGE3());
                intent.putExtra("productImage4",productBestSeller.getPRODUCT_IMAGE4());
                intent.putExtra("productVendor",productBestSeller.getPRODUCT_VENDOR());
                intent.putExtra("productInitialPrice",productBestSeller.getPRODUCT_INITIAL_PRICE());
                intent.putExtra("productCondition",productBestSeller.getPRODUCT_CONDITION());
                startActivity(intent);

            }
        });



    }

    private void setUpSearchRecyclerView(String s){

        // The query has no text condition: it returns every enabled product ordered by
        // PRODUCT_NAME. The typed text reaches only the SearchAD constructor.
        Query S_Query = SearchREF.orderBy("PRODUCT_NAME").whereEqualTo("IS_DISABLED",false);

        FirestoreRecyclerOptions<ModelBestSeller> s_option = new FirestoreRecyclerOptions.Builder<ModelBestSeller>().setQuery(S_Query,ModelBestSeller.class).build();

        // A new adapter and listener are built on every call. onQueryTextChange calls this for
        // each non-empty change of the text, so the previous adapter stops listening first.
        if (searchAD != null) {
            searchAD.stopListening();
        }
        searchAD = new SearchAD(s_option,s);

        // Fixed size lets RecyclerView skip re-measuring itself when the adapter's content
        // changes.
        searchRV.setHasFixedSize(true);

        // A new LinearLayoutManager is set on every search, replacing the previous one.
        searchRV.setLayoutManager(new LinearLayoutManager(MainActivity.this));
        searchRV.setAdapter(searchAD);

        // Starts the new adapter right away, because onStart has already run while the user types.
        searchAD.startListening();

        // Opens ProductDetailAC with the same extras the three home lists send.
        searchAD.setOnProductClickListener(new SearchAD.OnProductClickListener() {
            @Override
            public void OnProductClicked(DocumentSnapshot snapshot, int position) {
                ModelBestSeller productBestSeller = snapshot.toObject(ModelBestSeller.class);
                String productID = snapshot.getId();
                final Intent intent = new Intent(MainActivity.this,ProductDetailAC.class);
                intent.putExtra("productID",productID);
                intent.putExtra("productName",productBestSeller.getPRODUCT_NAME());
                intent.putExtra("productDescription",productBestSeller.getPRODUCT_DESCRIPTION());
                intent.putExtra("productCategory",productBestSeller.getPRODUCT_CATEGORY());
                intent.putExtra("productDiscount",productBestSeller.getPRODUCT_DISCOUNT());
                intent.putExtra("productFinalPrice",productBestSeller.getPRODUCT_FINAL_PRICE());
                intent.putExtra("productInitialPrice",productBestSeller.getPRODUCT_INITIAL_PRICE());
                intent.putExtra("productImage",productBestSeller.getPRODUCT_IMAGE());
                intent.putExtra("productImage2",productBestSeller.getPRODUCT_IMAGE2());
                intent.putExtra("productImage3",productBestSeller.getPRODUCT_IMAGE3());
                intent.putExtra("productImage4",productBestSeller.getPRODUCT_IMAGE4());
                intent.putExtra("productVendor",productBestSeller.getPRODUCT_VENDOR());
                intent.putExtra("productCondition",productBestSeller.getPRODUCT_CONDITION());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the Firestore listeners stopped in onStop. The search adapter is included only
        // once a search has built it.
        adapter.startListening();
        featuredAD.startListening();
        justForYouAD.startListening();
        if (searchAD != null) {
            searchAD.startListening();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStart starts them again when the activity returns.
        adapter.stopListening();
        featuredAD.stopListening();
        justForYouAD.stopListening();
        if (searchAD != null) {
            searchAD.stopListening();
        }
    }

    //menu actionbar

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The user is read again on each selection, so the vendor branches follow the current
        // sign-in state.
        final FirebaseUser user = mAuth.getCurrentUser();


        // Each currency branch stores the code, the checked flag and the symbol, then restarts, so
        // setUpRecyclerView rereads them. For example, choosing USD saves "USD" and "$".
        if (id == R.id.pkr) {
            currencyCode = "PKR";
            item.setChecked(true);
            saveData(currencyCode,item.isChecked(),"₨.");

            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        if (id == R.id.usd) {
            currencyCode = "USD";
            item.setChecked(true);
            saveData(currencyCode,item.isChecked(),"$");
            Intent intent = getIntent();
            finish();
            startActivity(intent);

        }
        if (id == R.id.eur) {
            currencyCode = "EUR";
            item.setChecked(true);
            saveData(currencyCode,item.isChecked(),"€");
            Intent intent = getIntent();
            finish();
            startActivity(intent);

        }
        if (id == R.id.inr) {
            currencyCode = "INR";
            item.setChecked(true);
            saveData(currencyCode,item.isChecked(),"₹");
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
        // About us opens on top of this screen; this activity is not finished.
        if(id == R.id.aboutus){
            startActivity(new Intent(getApplicationContext(), AboutUsAC.class));
        }

        // A guest choosing the vendor entry goes to the sign-up screen, and this activity
        // finishes.
        if (user==null){
            if (id == R.id.vendor_login_actionbar){
                final Intent intent = new Intent(getApplicationContext(),VendorSingUpAC.class);
                finish();
                startActivity(intent);
            }

        }
        else {
            if (id == R.id.vendor_login_actionbar){
                // A signed-in vendor choosing the same entry opens the profile screen instead.
                startActivity(new Intent(getApplicationContext(), VendorProfileAC.class));
            }

            // Signs out, then restarts, so onCreate reads a null user and hides the vendor button.
            if (id == R.id.logout_menu) {
                item.setVisible(true);
                logOutVendor();
                final Intent intent = getIntent();
                finish();
                startActivity(intent);

            }

        }

        // Every branch falls through to the superclass, whose default returns false.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        FirebaseUser user = mAuth.getCurrentUser();
        MenuItem signoutOption = menu.findItem(R.id.logout_menu);
        MenuItem pkrCurrency = menu.findItem(R.id.pkr);
        MenuItem eurCurrency = menu.findItem(R.id.eur);
        MenuItem usdCurrency = menu.findItem(R.id.usd);
        MenuItem inrCurrency = menu.findItem(R.id.inr);

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);

        // Reads the saved code on each menu preparation and checks only the matching item. An
        // unrecognized code leaves no currency checked.
        currencyCode = sharedPreferences.getString(CURRENCY_CODE,"PKR");
        if (currencyCode.equals("PKR")){
            pkrCurrency.setChecked(true);

        }
        if (currencyCode.equals("EUR")){
            eurCurrency.setChecked(true);

        }
        if (currencyCode.equals("USD")){
            usdCurrency.setChecked(true);

        }
        if (currencyCode.equals("INR")){
            inrCurrency.setChecked(true);

        }

        // Logout is shown only while FirebaseAuth reports a signed-in user.
        if (user == null){
            signoutOption.setVisible(false);
        }
        else {
            signoutOption.setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    //SAVE CUREENCY SETTINGS
    public void saveData(String CC,boolean check,String codeLK){

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the restarted activity reads the new values.
        editor.putString(CURRENCY_CODE,CC);
        editor.putBoolean(checkedCurrency,check);
        editor.putString(codeSymbol,codeLK);
        editor.apply();
        // The toast appears before the calling branch restarts the activity.
        Toast.makeText(this,"Data is saved",Toast.LENGTH_SHORT).show();
    }


    private void setSingleEvent(GridLayout grid) {

        // Every child of the grid must be a MaterialCardView, or the cast throws
        // ClassCastException.
        for (int i = 0; i < grid.getChildCount(); i++) {
            //for getting the each Gridlayout id and Position by View attached with it
            MaterialCardView cardView = (MaterialCardView) grid.getChildAt(i);
            // The loop index is copied because the anonymous listener can capture only an
            // effectively final value.
            final int finalI = i;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When you are clicking the CardView
                    Intent intent = new Intent(MainActivity.this, AllCategoriesAC.class);
                    // categoryID is the card's zero-based position in the grid, so the third card
                    // sends 2.
                    intent.putExtra("categoryID",finalI);
                    startActivity(intent);

                }
            });
        }

    }

    private void logOutVendor() {
        // Signing out clears FirebaseAuth's current user, which the menu and onCreate check.
        mAuth.signOut();
        Toast.makeText(MainActivity.this, "Vendor Logout", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        //for back press show double tap to close the app
        if(!searchView.isIconified()){
            // Collapses an open search, but the same press still counts toward the exit check
            // below.
            searchView.setIconified(true);
        }
        // Exits only if the previous press came less than 700 ms ago. A press at 1000 shows the
        // toast; a second at 1500 exits because 1700 > 1500; a second at 1800 shows the toast
        // again.
        if(doubleTap + 700 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, "Press once again to Exit", Toast.LENGTH_SHORT).show();

        }
        // The time is recorded on every press, so each toast starts a new 700 ms window.
        doubleTap = System.currentTimeMillis();
    }



}
