/*
 * Shows one product's details from the values carried in the launching intent and loads related
 * data from Firestore. onCreate binds the views, builds the image pager from up to four image
 * extras, and then calls getincomingIntent. That method converts the prices with the stored
 * currency, fills the text views through Setcontent, and sets up a three-item feedback list, a
 * ten-item same-vendor recommendation strip and the vendor contact card. The two Firestore
 * adapters are created together, started in onCreate and onStart, and stopped in onStop. A
 * floating button shows or hides three contact buttons, and a share button downloads the main
 * image on a worker thread and opens a share chooser.
 */
package com.valbetix.app.dealbazar;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.button.MaterialButton;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.valbetix.app.dealbazar.Adapters.FeedBackAD;
import com.valbetix.app.dealbazar.Adapters.ProductViewPagerAD;
import com.valbetix.app.dealbazar.Adapters.RecommendationBySellerAD;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the two Firestore adapters in fields so the lifecycle methods can start and stop them;
 * both stay null when the extras check in getincomingIntent fails.
 */
public class ProductDetailAC extends AppCompatActivity {

    /**
     * Preference file and keys read in getincomingIntent; when a key is unset the currency code
     * falls back to PKR and the symbol to Rs.
     */
    public static final String SHARED_PREFS = "shared_prefs";
    public static final String CURRENCY_CODE = "CURRENCY_CODE";
    public static final String codeSymbol = "CODE_SYMBOL";
    public static final String checkedCurrency = "CheckedCurrency";
    /**
     * Field initializers run before onCreate, so the Firestore instance and both collection
     * references exist before any listener uses them.
     */
    private FirebaseFirestore firebaseFirestore = FirebaseFirestore.getInstance();
    private CollectionReference RecommendationREF = firebaseFirestore.collection("Products");
    /**
     * Vendor documents are looked up by the product's vendor value used as the document id.
     */
    private CollectionReference VendorREF = firebaseFirestore.collection("Vendors");
    private TextView productDetailTitleTV, productDetailDiscoutTV, productDetailFinalPriceTV,
            productDetailPriceTV, initialPriceRS, finalPriceRS, productDetailCategory, productCondTV, feedbackCountTV;
    private TextView productDetailDescriptionTV;
    private TextView VendorName, VendorShopName, VendorShopAddress, VendorPhoneNumberTV, VendorWhatsappNumberTV;
    private FloatingActionButton callcloseFAB, whatsappFAB, emailFAB, callFAB;
    private RecyclerView RecommendatioRV, feedbackRV;
    /**
     * True between showFabMenu and closeFabMenu; it picks which branch the main floating button's
     * click runs.
     */
    private Boolean isFabOpen = false;
    private RecommendationBySellerAD recommendationAD;
    private FeedBackAD feedBackAD;
    private ImageButton addFeedbackIB, shareProductIB, productDetailBackPressed;
    private MaterialButton seeAllFeedbacksMB;
    private ViewPager viewPagerVP;
    /**
     * Filled once in onCreate from the image extras and handed to the pager adapter, so its order
     * is the page order.
     */
    private List<String> productImages = new ArrayList<>();
    private AdView adview;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_ac);



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Permitting everything on the main thread keeps StrictMode from stopping disk or
            // network work there.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // A VmPolicy built with no options has no detections, so this replaces any default VM
            // checks; among them is the file-URI check that the file Uri passed to another app in
            // ShareProduct would otherwise trip.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .build());
        }

        Window window = getWindow();
        // Lets the window lay out beyond the screen decor, so content can draw behind the system
        // bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        productDetailDiscoutTV = findViewById(R.id.product_detail_discount_percent_tv);
        productDetailFinalPriceTV = findViewById(R.id.product_detail_final_price_tv);
        productDetailCategory = findViewById(R.id.product_detail_category_tv);
        productDetailDescriptionTV = findViewById(R.id.product_specification_tv);
        productDetailBackPressed = findViewById(R.id.product_detail_backprssed_ib);
        productDetailPriceTV = findViewById(R.id.product_detail_price_tv);
        VendorName = findViewById(R.id.product_detail_vendor_name_tv);
        VendorShopName = findViewById(R.id.product_detail_vendor_shop_name_tv);
        VendorShopAddress = findViewById(R.id.product_detail_vendor_shop_address_tv);
        callcloseFAB = findViewById(R.id.fab);
        whatsappFAB = findViewById(R.id.fab2);
        emailFAB = findViewById(R.id.fab3);
        callFAB = findViewById(R.id.fab1);
        RecommendatioRV = findViewById(R.id.recommendation_by_seller_rv);
        VendorPhoneNumberTV = findViewById(R.id.product_detail_vendor_phone_number_tv);
        VendorWhatsappNumberTV = findViewById(R.id.product_detail_vendor_whatsapp_number_tv);
        productCondTV = findViewById(R.id.product_detail_product_condition_tv);
        addFeedbackIB = findViewById(R.id.product_detail_add_feedback_ib);
        feedbackRV = findViewById(R.id.product_feedback_rv);
        feedbackCountTV = findViewById(R.id.total_feedback_count_tv);
        shareProductIB = findViewById(R.id.product_share_ib);
        seeAllFeedbacksMB = findViewById(R.id.see_all_feedbacks_mb);
        viewPagerVP = findViewById(R.id.product_detail_viewpager);
        initialPriceRS = findViewById(R.id.product_detail_rs_price_tv);
        finalPriceRS = findViewById(R.id.product_detail_rs_final_price_tv);

        // Read once here and captured by the two feedback button listeners below.
        String productID = getIntent().getStringExtra("productID");
        final String getProductImage = getIntent().getStringExtra("productImage");
        final String getProductImage2 = getIntent().getStringExtra("productImage2");
        final String getProductImage3 = getIntent().getStringExtra("productImage3");
        final String getProductImage4 = getIntent().getStringExtra("productImage4");



        // isEmpty is called directly on the first image extra, so this extra must be present; a
        // blank first image is skipped, while images 2 to 4 are added whenever they are non-null,
        // even when blank.
        if (!getProductImage.isEmpty()) {
            productImages.add(getProductImage);
        }
        if (getProductImage2 !=null) {
            productImages.add(getProductImage2);
        }
        if (getProductImage3 !=null) {
            productImages.add(getProductImage3);
        }
        if (getProductImage4 !=null) {
            productImages.add(getProductImage4);
        }

        // Pages follow productImages, so a product with only a first image gives a one-page pager.
        ProductViewPagerAD productViewPagerAD = new ProductViewPagerAD(ProductDetailAC.this, productID, productImages);
        viewPagerVP.setAdapter(productViewPagerAD);

        adview = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adview.loadAd(adRequest);


        //adds strike line over any text

        productDetailPriceTV.setPaintFlags(productDetailPriceTV.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Must run after the findViewById calls above, because it writes into those views and
        // creates the adapters that the end of onCreate starts.
        getincomingIntent();

        // The raw extras kept for the click handlers; productIMAGE reads the same extra as
        // getProductImage.
        final String productCategory = getIntent().getStringExtra("productCategory");
        final String productName = getIntent().getStringExtra("productName");
        final String productDiscount = getIntent().getStringExtra("productDiscount");
        final String productFinalPrice = getIntent().getStringExtra("productFinalPrice");
        final String productIMAGE = getIntent().getStringExtra("productImage");


        shareProductIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (checkIfAlreadyhavePermission()) {
                    // The prices passed here are the raw extras, not the setValue results, so the
                    // shared message shows the unconverted values. The image is fetched off the UI
                    // thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ShareProduct(productIMAGE, productName, productDiscount, productFinalPrice);
                        }
                    }).start();
                } else {
                    // Request code 1 is also used by the call button; this listener does not share
                    // after the request, so the button must be tapped again once access is
                    // granted.
                    ActivityCompat.requestPermissions(ProductDetailAC.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }

            }
        });

        addFeedbackIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add and see-all buttons open the same screen with the same product values
                // and differ only in the State flag, false here and true below.
                Intent intent = new Intent(ProductDetailAC.this, FeedbackAC.class);
                intent.putExtra("productID", productID);
                intent.putExtra("productCategory", productCategory);
                intent.putExtra("State", false);
                startActivity(intent);
            }
        });

        seeAllFeedbacksMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProductDetailAC.this, FeedbackAC.class);
                intent.putExtra("productID", productID);
                intent.putExtra("productCategory", productCategory);
                intent.putExtra("State", true);
                startActivity(intent);
            }
        });

        productDetailBackPressed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        callcloseFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening rotates the button, swaps its icon to close and raises the three contact
                // buttons before sliding them out; closing restores the call icon and slides them
                // back.
                if (!isFabOpen) {
                    ObjectAnimator.ofFloat(callcloseFAB, "rotation", 0f, 180f).setDuration(400).start();
                    callcloseFAB.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
                    // Elevation is set only on opening and is never reset, so after the first open
                    // the contact buttons keep this elevation.
                    callFAB.setElevation(2.0f);
                    whatsappFAB.setElevation(2.0f);
                    emailFAB.setElevation(2.0f);

                    showFabMenu();
                } else {
                    // Rotating from 0 to -360 ends at the same angle as the start, so the button
                    // ends up upright after a full turn.
                    ObjectAnimator.ofFloat(callcloseFAB, "rotation", 0f, -360f).setDuration(400).start();
                    callcloseFAB.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_call_));
                    closeFabMenu();
                }
            }
        });

        // Both adapters are created only inside the accepted branch of getincomingIntent, so they
        // are null when it was refused.
        if (feedBackAD != null) {
            feedBackAD.startListening();
            recommendationAD.startListening();
        }
    }


    /**
     * Downloads the image on the calling thread, saves it as a JPEG and opens a share chooser with
     * the image and a text summary on the UI thread. It returns without sharing if the download or
     * the file open fails.
     */
    private void ShareProduct(String productIMAGE, String productName, String productDiscount, String productFinalPrice) {
        Bitmap bm = null;
        try {
            // Runs on the worker thread started by the share button, so the blocking network read
            // stays off the UI thread.
            URL aURL = new URL(Uri.parse(productIMAGE).toString());
            try (InputStream in = aURL.openConnection().getInputStream()) {
                bm = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            Log.i("SHARE", e.getMessage());
        }
        // A failed download or an undecodable stream both leave bm null, and the method then ends
        // without writing a file or opening the chooser.
        if (bm == null) {
            return;
        }

        File root = Environment.getExternalStorageDirectory();
        File cachePath = new File(root.getAbsolutePath() + "/Android/DealBazaar");
        cachePath.mkdirs(); // don't forget to make the directory
        File outFile = new File(cachePath, "Temp.jpeg"); // overwrites this image every time
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(outFile);
            Log.i("SHARE", "complete 3");
        } catch (FileNotFoundException e) {
            Log.i("SHARE", "outstream" + e.getMessage());
            e.printStackTrace();
        }
        // A failed open only logs above, so this check stops compress from being called with a
        // null stream.
        if (outStream == null) {
            return;
        }

        // Quality 100 writes the largest JPEG; compress writes straight into the open file stream
        // before it is flushed and closed.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

        try {
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            Log.i("SHARE", "outSTREAM" + e.getMessage());
            e.printStackTrace();
        }

        // The store listing URL is built from this app's package name and is added as the
        // message's last line.
        String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

        String pName = "\b" + productName;
        String pDiscount = "\nDiscount: " + productDiscount;
        String pPrice = "\nFinal Price: " + productFinalPrice;
        String offersLine = "\n\nFor more exciting offers visit \bDeal Bazaar\n";

        // The message reads, line by line, the name, the discount, the final price, the offers
        // line and the store link.
        String ShareMsg = pName + pDiscount + pPrice + offersLine + storeLink;

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // Shares a plain file Uri to the external file, which relies on the VM policy replaced in
        // onCreate.
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(outFile));
        share.putExtra(Intent.EXTRA_SUBJECT, productName);
        share.putExtra(Intent.EXTRA_TEXT, ShareMsg);
        // The read-grant flag goes to the receiving app together with the stream Uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        final Intent chooser = Intent.createChooser(share, "Share via");
        // startActivity is posted to the UI thread because this method runs on the worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(chooser);
            }
        });
    }

    /**
     * Each button moves up by its own dimension (55, 105 and 155) so the three sit stacked above
     * the main button; closeFabMenu moves them back to zero.
     */
    private void showFabMenu() {
        isFabOpen = true;
        callFAB.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        whatsappFAB.animate().translationY(-getResources().getDimension(R.dimen.standard_105));
        emailFAB.animate().translationY(-getResources().getDimension(R.dimen.standard_155));
    }

    private void closeFabMenu() {
        isFabOpen = false;
        callFAB.animate().translationY(0);
        whatsappFAB.animate().translationY(0);
        emailFAB.animate().translationY(0);
    }

    // converts a PKR price into the selected currency using fixed rates
    private String setValue(String getCurrencyCode, String Value) {
        // The value is parsed before the code is checked, so even the PKR path throws on a null or
        // non-numeric price.
        double number = Double.parseDouble(Value);
        if (getCurrencyCode.equals("PKR")) {
            return Value;
        }
        if (getCurrencyCode.equals("EUR")) {

            // The pattern keeps at most two decimals: 1000 becomes 6.2, and 1234 becomes 7.6508,
            // shown as 7.65.
            return new DecimalFormat("##.##").format(number * 0.0062);
        }

        if (getCurrencyCode.equals("USD")) {
            // For example 1000 becomes 7.1, and 500 becomes 3.55.
            return new DecimalFormat("##.##").format(number * 0.0071);
        }

        if (getCurrencyCode.equals("INR")) {
            // For example 1000 becomes 490; a whole result prints with no decimal point.
            return new DecimalFormat("##.##").format(number * 0.49);
        }

        // Any other code leaves the price as given, the same as PKR.
        return Value;
    }

    private void getincomingIntent() {
        // Because | binds tighter than &&, the first seven extras must all exist while only one of
        // vendor, initial price and condition needs to be present for this branch to run.
        if (getIntent().hasExtra("productName") &&
                getIntent().hasExtra("productID") &&
                getIntent().hasExtra("productDescription") &&
                getIntent().hasExtra("productCategory") &&
                getIntent().hasExtra("productDiscount") &&
                getIntent().hasExtra("productFinalPrice") &&
                getIntent().hasExtra("productImage") &&
                getIntent().hasExtra("productVendor") |
                        getIntent().hasExtra("productInitialPrice") |
                        getIntent().hasExtra("productCondition")) {

            // The stored code drives setValue and the recommendation adapter, and the stored
            // symbol is shown beside both prices.
            SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);

            final String getCurrencySymbol2 = sharedPreferences.getString(codeSymbol, "Rs.");
            final String getCurrencyCode = sharedPreferences.getString(CURRENCY_CODE, "PKR");

            String strProductImage = getIntent().getStringExtra("productImage");
            String strProductName = getIntent().getStringExtra("productName");
            String strProductID = getIntent().getStringExtra("productID");
            String strProductDescription = getIntent().getStringExtra("productDescription");
            String strCategoryName = getIntent().getStringExtra("productCategory");
            String strProductDiscount = getIntent().getStringExtra("productDiscount");
            // Only the two prices pass through setValue; the discount is shown as received.
            String strProductFinalPrice = setValue(getCurrencyCode, getIntent().getStringExtra("productFinalPrice"));
            String strProductVendor = getIntent().getStringExtra("productVendor");
            String strInitialPriceRS = setValue(getCurrencyCode, getIntent().getStringExtra("productInitialPrice"));
            String strProductCond = getIntent().getStringExtra("productCondition");

            CollectionReference ProductFeedback = firebaseFirestore
                    .collection("Products")
                    .document(strProductID)
                    .collection("Feedbacks");

            // The list shows at most three feedbacks, and the see-all button leads to the rest.
            Query QueryProductFeedback = ProductFeedback.limit(3);

            FirestoreRecyclerOptions<ModelFeedBack> feedbackOptions =
                    new FirestoreRecyclerOptions.Builder<ModelFeedBack>()
                            .setQuery(QueryProductFeedback, ModelFeedBack.class)
                            .build();
            feedBackAD = new FeedBackAD(feedbackOptions);

            feedbackRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            feedbackRV.setAdapter(feedBackAD);

            // getting total feedback count
            ProductFeedback.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        int feedbackDocumentCount = task.getResult().size();

                        // With 5 feedbacks the label reads (5) and the button shows; with 3 or
                        // fewer it is hidden because the list already holds them all.
                        if (feedbackDocumentCount > 3) {
                            seeAllFeedbacksMB.setVisibility(View.VISIBLE);
                        } else {
                            seeAllFeedbacksMB.setVisibility(View.GONE);
                        }

                        String FeedbackCount = ("(" + feedbackDocumentCount + ")");
                        feedbackCountTV.setText(FeedbackCount);
                    }
                }
            });

            // Up to ten products sharing this vendor value; the query does not exclude the product
            // being shown.
            Query query = RecommendationREF.whereEqualTo("PRODUCT_VENDOR", strProductVendor)
                    .limit(10);

            FirestoreRecyclerOptions<ModelBestSeller> options = new FirestoreRecyclerOptions.Builder<ModelBestSeller>()
                    .setQuery(query, ModelBestSeller.class)
                    .build();
            recommendationAD = new RecommendationBySellerAD(options, getCurrencySymbol2, getCurrencyCode);
            RecommendatioRV.setHasFixedSize(true);
            RecommendatioRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            RecommendatioRV.setAdapter(recommendationAD);

            // A tapped recommendation reopens this activity with that product's values under the
            // same extra keys this screen reads, including the extra images.
            recommendationAD.setOnProductClickListener(new RecommendationBySellerAD.OnProductClickListener() {
                @Override
                public void OnProductClicked(DocumentSnapshot documentSnapshot, int position) {
                    ModelListActivity modelListActivity = documentSnapshot.toObject(ModelListActivity.class);
                    String PresentProductID = documentSnapshot.getId();
                    String name = modelListActivity.getPRODUCT_NAME();
                    String description = modelListActivity.getPRODUCT_DESCRIPTION();
                    String category = modelListActivity.getPRODUCT_CATEGORY();
                    String discount = modelListActivity.getPRODUCT_DISCOUNT();
                    String price = modelListActivity.getPRODUCT_FINAL_PRICE();
                    String image = modelListActivity.getPRODUCT_IMAGE();
                    String vendor = modelListActivity.getPRODUCT_VENDOR();
                    String initialPrice = modelListActivity.getPRODUCT_INITIAL_PRICE();
                    String condition = modelListActivity.getPRODUCT_CONDITION();

                    Intent intent = new Intent(ProductDetailAC.this, ProductDetailAC.class);
                    intent.putExtra("productID", PresentProductID);
                    intent.putExtra("productName", name);
                    intent.putExtra("productDescription", description);
                    intent.putExtra("productCategory", category);
                    intent.putExtra("productDiscount", discount);
                    intent.putExtra("productFinalPrice", price);
                    intent.putExtra("productImage", image);
                    intent.putExtra("productImage2", modelListActivity.getPRODUCT_IMAGE2());
                    intent.putExtra("productImage3", modelListActivity.getPRODUCT_IMAGE3());
                    intent.putExtra("productImage4", modelListActivity.getPRODUCT_IMAGE4());
                    intent.putExtra("productVendor", vendor);
                    intent.putExtra("productInitialPrice", initialPrice);
                    intent.putExtra("productCondition", condition);

                    // Finishing before starting replaces this screen instead of stacking another
                    // detail screen, so Back returns to whatever was below it.
                    finish();
                    startActivity(intent);
                }
            });

            // The contact buttons get click handlers only after this document loads and exists, so
            // before that, or when it is missing, tapping them does nothing.
            VendorREF.document(strProductVendor).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        // Any field missing from the document comes back null and shows as empty
                        // text.
                        if (document.exists()) {
                            String vendorName = document.getString("VENDOR_NAME");
                            String vendorShopName = document.getString("VENDOR_SHOPNAME");
                            String vendorAddress = document.getString("VENDOR_ADDRESS");
                            final String VendorPhoneNumber = document.getString("VENDOR_PHONENUMBER");
                            final String vendorWhatsappnumber = document.getString("VENDOR_WHATSAPPNUMBER");
                            final String VendorEmail = document.getString("VENDOR_EMAIL");

                            VendorName.setText(vendorName);
                            VendorShopName.setText(vendorShopName);
                            VendorShopAddress.setText(vendorAddress);
                            VendorPhoneNumberTV.setText(VendorPhoneNumber);
                            VendorWhatsappNumberTV.setText(vendorWhatsappnumber);
                            // call vendor
                            callFAB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // From Android M on, CALL_PHONE is a runtime permission, so
                                    // the call is placed only once it has been granted; otherwise
                                    // it is requested under code 1 and the user must tap again.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (ContextCompat.checkSelfPermission(ProductDetailAC.this,
                                                Manifest.permission.CALL_PHONE) !=
                                                PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(ProductDetailAC.this,
                                                    new String[]{Manifest.permission.CALL_PHONE}, 1);
                                        } else {
                                            Intent intent = new Intent(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + VendorPhoneNumber));
                                            startActivity(intent);
                                        }
                                    } else {
                                        // Before M the permission is granted at install time, so
                                        // the call starts directly.
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + VendorPhoneNumber));
                                        startActivity(intent);
                                    }

                                }
                            });

                            // send email to vendor
                            emailFAB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The mailto Uri carries the address, so the compose screen is
                                    // addressed even without the extra.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:" + VendorEmail)); // only email apps should handle this
                                    intent.putExtra(Intent.EXTRA_EMAIL, VendorEmail);
                                    // Starting only when some app resolves the intent avoids a
                                    // crash on devices with no mail app.
                                    if (intent.resolveActivity(getPackageManager()) != null)
                                        startActivity(intent);
                                }
                            });

                            // message vendor on whatsApp
                            whatsappFAB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PackageManager pm = getPackageManager();
                                    try {
                                        String vendorWhatsappURl = "https://api.whatsapp.com/send?phone=" + vendorWhatsappnumber;
                                        // Used only as an installed check: it throws
                                        // NameNotFoundException when the package is absent, which
                                        // jumps to the toast instead of opening the link.
                                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(vendorWhatsappURl));
                                        startActivity(intent);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        Toast.makeText(ProductDetailAC.this, "Whatsapp app is not installed in your phone", Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {

                            // The task succeeded but no document has this vendor id.
                            Toast.makeText(ProductDetailAC.this, "vendor details doesn't exist", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The completion listener also receives failed tasks, so a failed read
                        // ends here and the failure listener below adds nothing.
                        Toast.makeText(ProductDetailAC.this, "vendor doesn't exist", Toast.LENGTH_SHORT).show();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {

                }
            });

            // Shows the converted prices computed above, not the raw extras used by the share
            // button.
            Setcontent(strProductImage, strProductName, strProductDescription,
                    strCategoryName, strProductDiscount, strProductFinalPrice,
                    strInitialPriceRS, strProductCond, getCurrencySymbol2);

        } else {
            // Shown whenever the extras check fails; no text is filled and the adapters stay null,
            // so the lifecycle methods skip them.
            Toast.makeText(this, "Check your internet connection !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the given values into the views found in onCreate, except the title view, which is
     * looked up here.
     */
    private void Setcontent(String image, String productName, String productDescription, String strCategoryName,
                            String productDiscount, String productFinalPrice, String productInitialPrice, String productCondition,
                            String getCurrencySymbol2) {
        productDetailTitleTV = findViewById(R.id.product_detail_name_tv);
        productDetailTitleTV.setText(productName);
        productDetailDescriptionTV.setText(productDescription);
        productDetailCategory.setText(strCategoryName);
        productDetailDiscoutTV.setText(productDiscount);
        productDetailFinalPriceTV.setText(productFinalPrice);
        productDetailPriceTV.setText(productInitialPrice);
        productCondTV.setText(productCondition);
        // The same currency symbol is shown beside both the initial and the final price.
        initialPriceRS.setText(getCurrencySymbol2);
        finalPriceRS.setText(getCurrencySymbol2);

    }

    /**
     * Below M storage access is granted at install time, so only later versions check it at
     * runtime.
     */
    private boolean checkIfAlreadyhavePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs after onCreate, so on first launch the adapters are started here again after onCreate
     * started them; the null check on feedBackAD covers both because they are created together.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (feedBackAD != null) {
            recommendationAD.startListening();
            feedBackAD.startListening();
        }
    }

    /**
     * Stops both Firestore listeners while the screen is not visible; onStart starts them again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (feedBackAD != null) {
            recommendationAD.stopListening();
            feedBackAD.stopListening();
        }
    }


    /**
     * The back image button in the layout routes through this method, which only defers to the
     * default back handling.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


}
