/*
 * Tests the product detail screen and where it leads: image preview, feedback list and form,
 * vendor contact actions and sharing. data points storage at a temporary folder, uploads two 8x8
 * PNGs whose download URLs become product images, stores vendor v1 and sets ANDROID_ID to dev1,
 * the id the feedback form writes under. Each test writes products and feedbacks, opens the detail
 * from home's bestseller row 0 through openFromHome, then checks texts, list rows, started intents
 * and toasts. Products carry price 1000, final price 800, discount 10 and category Foods, and the
 * expected values derive from these.
 */
package com.valbetix.app.dealbazar;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FirebaseFirestore db;
    private Application app;
    private String image1;
    private String image2;

    @Before
    public void data() throws IOException {
        // Storage files go under that folder. clear removes the property so it doesn't outlive the
        // test.
        System.setProperty("dealbazar.storage.dir", tmp.getRoot().getPath());
        app = RuntimeEnvironment.getApplication();
        db = FirebaseFirestore.getInstance();
        image1 = upload("Image1");
        image2 = upload("Image2");
        db.collection("Vendors").document("v1").set(Map.of("VENDOR_NAME", "Ali", "VENDOR_SHOPNAME", "Ali Store",
                "VENDOR_ADDRESS", "Mall Road", "VENDOR_PHONENUMBER", "+923001234567",
                "VENDOR_WHATSAPPNUMBER", "+923007654321", "VENDOR_EMAIL", "ali@example.com"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
    }

    @After
    public void clear() {
        System.clearProperty("dealbazar.storage.dir");
    }

    @Test
    public void detailShowsProductInSavedCurrencyVendorFeedbacksAndSellerProducts() {
        // Only p1 is a bestseller, so home's bestseller row 0 opens Honey. Both products belong to
        // v1.
        product("p1", "Honey", "v1", true, image1, image2);
        product("p2", "Jam", "v1", false, image1, image2);
        feedbacks("Very Happy", "Happy", "Normal", "Sad");
        MainActivity home = Screens.start(MainActivity.class);
        // USD is chosen first. After home restarts, the detail shows 1000 as 7.1 and final 800 as
        // 5.68, each with "$".
        shadowOf(home).clickMenuItem(R.id.usd);
        ProductDetailAC detail = openFromHome(Screens.start(MainActivity.class, Screens.started(home, MainActivity.class)));

        // Besides the prices, the screen shows the discount "10", condition New, v1's fields and a
        // count of all four feedbacks.
        assertEquals(asList("Honey", "Honey details", "Foods", "10", "New", "$", "7.1", "$", "5.68",
                        "Ali", "Ali Store", "Mall Road", "+923001234567", "+923007654321", "(4)"),
                texts(detail, R.id.product_detail_name_tv, R.id.product_specification_tv, R.id.product_detail_category_tv,
                        R.id.product_detail_discount_percent_tv, R.id.product_detail_product_condition_tv,
                        R.id.product_detail_rs_price_tv, R.id.product_detail_price_tv,
                        R.id.product_detail_rs_final_price_tv, R.id.product_detail_final_price_tv,
                        R.id.product_detail_vendor_name_tv, R.id.product_detail_vendor_shop_name_tv,
                        R.id.product_detail_vendor_shop_address_tv, R.id.product_detail_vendor_phone_number_tv,
                        R.id.product_detail_vendor_whatsapp_number_tv, R.id.total_feedback_count_tv));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.product_detail_viewpager)).getAdapter().getCount());
        RecyclerView feedback = detail.findViewById(R.id.product_feedback_rv);
        // Only the first three of the four feedbacks are listed, each in its response's colour,
        // and See all is visible.
        assertEquals(asList("Very Happy", "Happy", "Normal"), Screens.rows(feedback, R.id.feedback_response_tv));
        assertColours(feedback, R.id.feedback_response_tv, R.color.colorPrimaryLight, R.color.colorPrimary,
                R.color.colorPrimaryDark);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.see_all_feedbacks_mb).getVisibility());

        RecyclerView seller = detail.findViewById(R.id.recommendation_by_seller_rv);
        // The seller list includes the product being viewed, Honey, beside Jam, both at the
        // converted 5.68.
        assertEquals(asList("Honey", "Jam"), Screens.rows(seller, R.id.recommendation_item_tv));
        assertEquals(asList("5.68", "5.68"), Screens.rows(seller, R.id.recommendation_item_final_price_tv));
        // Clicking Jam finishes this detail and starts a new one for p2, carrying image2 as its
        // second image.
        Screens.clickRow(seller, 1);
        assertTrue(detail.isFinishing());
        Intent next = Screens.started(detail, ProductDetailAC.class);
        assertEquals("p2", next.getStringExtra("productID"));
        assertEquals("Jam", next.getStringExtra("productName"));
        assertEquals(image2, next.getStringExtra("productImage2"));
    }

    @Test
    public void missingVendorIsToldAndThreeFeedbacksNeedNoSeeAll() {
        // Vendor id "nobody" has no document, and three feedbacks are written where four brought
        // See all.
        product("p1", "Honey", "nobody", true, image1);
        feedbacks("Very Happy", "Happy", "Normal");
        ProductDetailAC detail = openFromHome(Screens.start(MainActivity.class));

        assertEquals("vendor details doesn't exist", ShadowToast.getTextOfLatestToast());
        // The vendor name stays empty. With no saved currency, the price shows "Rs." and 1000
        // unconverted.
        assertEquals(asList("", "(3)", "Rs.", "1000"), texts(detail, R.id.product_detail_vendor_name_tv,
                R.id.total_feedback_count_tv, R.id.product_detail_rs_price_tv, R.id.product_detail_price_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.see_all_feedbacks_mb).getVisibility());
    }

    @Test
    public void contactMenuCallsEmailsAndMessagesTheVendor() {
        product("p1", "Honey", "v1", true, image1);
        ProductDetailAC detail = openFromHome(Screens.start(MainActivity.class));
        View call = detail.findViewById(R.id.fab1);
        // fab expands the contact buttons. A second later, fab1 has moved up, giving it a negative
        // translation.
        detail.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(call.getTranslationY() < 0);

        // With CALL_PHONE denied, tapping call requests that permission. Once it is granted, a tap
        // dials v1's phone number with ACTION_CALL.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        call.performClick();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(detail).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        call.performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(asList(Intent.ACTION_CALL, "tel:+923001234567"), asList(dial.getAction(), dial.getDataString()));

        // An activity answering SENDTO mailto is registered so the email intent can resolve. The
        // intent must carry v1's email address.
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addDataScheme("mailto");
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName mailApp = new ComponentName("mail.app", "mail.app.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mailApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mailApp, mailto);
        detail.findViewById(R.id.fab3).performClick();
        assertEquals("mailto:ali@example.com", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.fab2).performClick();
        // Without the com.whatsapp package, the button only toasts and starts nothing.
        assertEquals("Whatsapp app is not installed in your phone", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        // Once the package is installed, the button opens the WhatsApp send link with v1's
        // WhatsApp number.
        detail.findViewById(R.id.fab2).performClick();
        assertEquals("https://api.whatsapp.com/send?phone=+923007654321",
                shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSavesTheImageAsJpegAndOffersItWithTextOrAsksForStorage() throws Exception {
        product("p1", "Honey", "v1", true, image1);
        ProductDetailAC detail = openFromHome(Screens.start(MainActivity.class));
        // With storage denied, share requests WRITE_EXTERNAL_STORAGE and starts only the
        // permission request.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.product_share_ib).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(detail).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(detail).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.product_share_ib).performClick();
        // Once storage is granted, share starts a chooser asynchronously, so the test waits for
        // it.
        Screens.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text begins with a backspace character and the name, followed by the discount and
        // the final price 800 unconverted.
        assertTrue(text, text.startsWith("\bHoney\nDiscount: 10\nFinal Price: 800\n"));
        byte[] jpeg = Files.readAllBytes(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath());
        // The shared file is a JPEG, beginning FF D8, even though the upload was a PNG.
        assertEquals(asList((byte) 0xFF, (byte) 0xD8), asList(jpeg[0], jpeg[1]));
    }

    @Test
    public void pagerPageOpensPreviewThatLoadsTheImageOrToastsFailure() throws InterruptedException {
        product("p1", "Honey", "v1", true, image1, image2);
        ProductDetailAC detail = openFromHome(Screens.start(MainActivity.class));
        ViewPager pager = detail.findViewById(R.id.product_detail_viewpager);
        List<String> opened = new ArrayList<>();
        // Each pager child opens ProductPreviewAC with its image URL. The results are compared as
        // sets, so child order doesn't matter.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            opened.add(Screens.started(detail, ProductPreviewAC.class).getStringExtra("imageclicked"));
        }
        assertEquals(new HashSet<>(asList(image1, image2)), new HashSet<>(opened));

        // Previewing a real upload loads it and hides the progress bar.
        ProductPreviewAC preview = Screens.start(ProductPreviewAC.class,
                new Intent(app, ProductPreviewAC.class).putExtra("imageclicked", image2));
        View progress = preview.findViewById(R.id.product_preview_pb);
        Screens.await(() -> progress.getVisibility() == View.GONE);
        assertEquals(View.GONE, progress.getVisibility());

        // Resets toasts so a null value means no toast yet. The failing load must toast and leave
        // the progress bar visible.
        ShadowToast.reset();
        preview = Screens.start(ProductPreviewAC.class,
                new Intent(app, ProductPreviewAC.class).putExtra("imageclicked", "file:///no/such.png"));
        Screens.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.product_preview_pb).getVisibility());
    }

    @Test
    public void detailAndFeedbackListsStopWhileStoppedAndAnIncompleteIntentOnlyToasts() {
        // The seller list, the detail's feedbacks and FeedbackAC's list each hold one row.
        // Stopping both screens empties all three, and resuming refills them.
        product("p1", "Honey", "v1", true, image1);
        feedbacks("Happy");
        MainActivity home = Screens.start(MainActivity.class);
        Screens.clickRow(home.findViewById(R.id.best_seller_rv), 0);
        ActivityController<ProductDetailAC> detail =
                Robolectric.buildActivity(ProductDetailAC.class, Screens.started(home, ProductDetailAC.class)).setup();
        ActivityController<FeedbackAC> all = Robolectric.buildActivity(FeedbackAC.class,
                new Intent(app, FeedbackAC.class).putExtra("productID", "p1")).setup();
        Screens.idle();
        List<RecyclerView> lists = asList(detail.get().findViewById(R.id.recommendation_by_seller_rv),
                detail.get().findViewById(R.id.product_feedback_rv), all.get().findViewById(R.id.feedback_ac_rv));
        detail.pause().stop();
        all.pause().stop();
        assertEquals(asList(0, 0, 0), counts(lists));
        detail.restart().resume();
        all.restart().resume();
        Screens.idle();
        assertEquals(asList(1, 1, 1), counts(lists));

        // An intent carrying only productImage makes the detail toast the connection message.
        Screens.start(ProductDetailAC.class, new Intent(app, ProductDetailAC.class).putExtra("productImage", image1));
        assertEquals("Check your internet connection !", ShadowToast.getTextOfLatestToast());
    }

    private static List<Integer> counts(List<RecyclerView> lists) {
        List<Integer> counts = new ArrayList<>();
        for (RecyclerView list : lists) {
            counts.add(list.getAdapter().getItemCount());
        }
        return counts;
    }

    @Test
    public void seeAllListsEveryFeedbackWithoutTheForm() {
        // Five feedbacks make See all visible. FeedbackAC opened from it hides the add form and
        // lists all five with their descriptions. Colours run from Very Happy in colorPrimaryLight
        // to Angry in colorAccent.
        product("p1", "Honey", "v1", true, image1);
        feedbacks("Very Happy", "Happy", "Normal", "Sad", "Angry");
        ProductDetailAC detail = openFromHome(Screens.start(MainActivity.class));
        detail.findViewById(R.id.see_all_feedbacks_mb).performClick();
        FeedbackAC all = Screens.start(FeedbackAC.class, Screens.started(detail, FeedbackAC.class));

        assertEquals(View.GONE, all.findViewById(R.id.add_feedback_ll).getVisibility());
        RecyclerView list = all.findViewById(R.id.feedback_ac_rv);
        assertEquals(asList("Very Happy", "Happy", "Normal", "Sad", "Angry"), Screens.rows(list, R.id.feedback_response_ac_tv));
        assertEquals(asList("said Very Happy", "said Happy", "said Normal", "said Sad", "said Angry"),
                Screens.rows(list, R.id.feedback_description_ac_tv));
        assertColours(list, R.id.feedback_response_ac_tv, R.color.colorPrimaryLight, R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorPrimaryDark2, R.color.colorAccent);
    }

    @Test
    public void addFeedbackNeedsAFaceAndTextThenWritesBothCopies() {
        product("p1", "Honey", "v1", true, image1);
        ProductDetailAC detail = openFromHome(Screens.start(MainActivity.class));
        // The add button opens FeedbackAC as a form with the list hidden. Its text field stays
        // disabled until a face is picked.
        detail.findViewById(R.id.product_detail_add_feedback_ib).performClick();
        FeedbackAC form = Screens.start(FeedbackAC.class, Screens.started(detail, FeedbackAC.class));
        assertEquals(View.GONE, form.findViewById(R.id.all_feedbacks_ll).getVisibility());
        TextInputLayout text = form.findViewById(R.id.product_feedback_et);
        assertFalse(text.isEnabled());

        form.findViewById(R.id.sad_iv).performClick();
        assertTrue(text.isEnabled());
        // Whitespace-only text counts as empty: the field shows an error, no dev1 feedback is
        // written and no screen starts.
        text.getEditText().setText("  ");
        form.findViewById(R.id.product_feedback_btn).performClick();
        Screens.idle();
        assertEquals("Field can't be Empty", text.getError());
        assertFalse(db.collection("Products/p1/Feedbacks").document("dev1").get().getResult().exists());
        assertNull(shadowOf(form).getNextStartedActivity());

        text.getEditText().setText("Too sweet");
        form.findViewById(R.id.product_feedback_btn).performClick();
        Screens.idle();
        // A valid entry is written under dev1 in both the product's Feedbacks and the copy under
        // Categories/Foods. The form then returns to MainActivity with a toast.
        for (String path : new String[]{"Products/p1/Feedbacks", "Categories/Foods/Products/p1/Feedbacks"}) {
            ModelFeedBack saved = db.collection(path).document("dev1").get().getResult().toObject(ModelFeedBack.class);
            assertEquals(asList("Sad", "Too sweet"), asList(saved.getFEEDBACK_RESPONSE(), saved.getFEEDBACK_DESCRIPTION()));
        }
        Screens.started(form, MainActivity.class);
        assertEquals("Your feedback will be added shortly", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Writes an 8x8 RGB PNG into the temporary folder and uploads it under product_images/p1/.
     * Returns its download URL, which products store as image fields.
     */
    private String upload(String name) throws IOException {
        File png = tmp.newFile(name + ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        StorageReference ref = FirebaseStorage.getInstance().getReference().child("product_images/p1/" + name);
        ref.putFile(Uri.fromFile(png));
        return ref.getDownloadUrl().getResult().toString();
    }

    /**
     * Map.of takes at most ten pairs, which the literal fills, so IS_DISABLED is added to the
     * mutable HashMap copy afterwards. The first image goes to PRODUCT_IMAGE and later ones to
     * PRODUCT_IMAGE2, PRODUCT_IMAGE3 and so on. Dates are the current time.
     */
    private void product(String id, String name, String vendor, boolean bestseller, String... images) {
        Map<String, Object> p = new HashMap<>(Map.of("PRODUCT_NAME", name, "PRODUCT_DESCRIPTION", name + " details",
                "PRODUCT_CATEGORY", "Foods", "PRODUCT_DISCOUNT", "10", "PRODUCT_INITIAL_PRICE", "1000",
                "PRODUCT_FINAL_PRICE", "800", "PRODUCT_CONDITION", "New", "PRODUCT_VENDOR", vendor,
                "PRODUCT_DATE_TIME", new Date(), "IS_BESTSELLER", bestseller));
        p.put("IS_DISABLED", false);
        for (int i = 0; i < images.length; i++) {
            p.put(i == 0 ? "PRODUCT_IMAGE" : "PRODUCT_IMAGE" + (i + 1), images[i]);
        }
        db.collection("Products").document(id).set(p);
        Screens.idle();
    }

    private void feedbacks(String... responses) {
        // Each response becomes document f0, f1 and so on under Products/p1/Feedbacks, with the
        // description "said " plus the response.
        for (int i = 0; i < responses.length; i++) {
            db.collection("Products/p1/Feedbacks").document("f" + i)
                    .set(Map.of("FEEDBACK_RESPONSE", responses[i], "FEEDBACK_DESCRIPTION", "said " + responses[i]));
        }
        Screens.idle();
    }

    private static ProductDetailAC openFromHome(MainActivity home) {
        // Bestseller row 0 is the product to open, so the tests make only their first product a
        // bestseller.
        Screens.clickRow(home.findViewById(R.id.best_seller_rv), 0);
        return Screens.start(ProductDetailAC.class, Screens.started(home, ProductDetailAC.class));
    }

    private static List<String> texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Call after Screens.rows, which lays the list out. */
    private void assertColours(RecyclerView list, int textId, int... colourIds) {
        // Position i must show colour colourIds[i]. Rows beyond the given ids are not checked.
        for (int i = 0; i < colourIds.length; i++) {
            TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            assertEquals(ContextCompat.getColor(app, colourIds[i]), text.getCurrentTextColor());
        }
    }
}
