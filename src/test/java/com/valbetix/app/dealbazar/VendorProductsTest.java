/*
 * Checks the vendor dashboard, add form and edit form under Robolectric: what each screen shows,
 * and what each writes to Firestore and to the image folder on disk. Each test first calls
 * vendor() to sign in and write the Vendors document, because every other helper and screen uses
 * that uid. Where a test needs them, product() and categories() then seed documents before a
 * screen starts. Tests tap views, answer the image cropper through pick(), and read results back
 * with doc() and stored(). stored() builds the expected image path from the storage system
 * property that storage() sets for each test.
 */
package com.valbetix.app.dealbazar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.FdImageDecoder.class)
public class VendorProductsTest {

    /**
     * Same order as the header views checked in the first test and the keys written in vendor():
     * name, shop, address, phone, WhatsApp.
     */
    private static final String[] VENDOR = {"Ahmed Raza", "Raza Electronics", "Hall Road, Lahore", "+923001234567", "+923009999999"};

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void storage() throws IOException {
        // Points the app's image storage into this test's temporary folder, which is where
        // stored() looks for images.
        System.setProperty("dealbazar.storage.dir", tmp.newFolder("storage").getPath());
        // A spinner selects as on a device (no extra onItemSelected from each setSelection call).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void noStorage() {
        // Both properties are process-wide, so they are cleared here, otherwise they would still
        // be set for later test classes.
        System.clearProperty("dealbazar.storage.dir");
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void dashboardShowsHeaderAndOwnProductsNewestFirstAndAddOpensForm() {
        String uid = vendor(true);
        // p2 has the later time, so it is expected first (newest first); p3 belongs to another uid
        // and must not appear at all.
        product("p1", uid, "Lamp", "Home", 1710072000000L, "5", "950");
        product("p2", uid, "Phone", "Electronics", 1716206400000L, "10", "900");
        product("p3", "uid923217654321", "Kettle", "Home", 1716206500000L, "0", "100");
        VendorProductsAC dash = Screens.start(VendorProductsAC.class);

        int[] header = {R.id.product_vendor_name_tv, R.id.product_vendor_shop_name_tv,
                R.id.product_vendor_address_tv, R.id.product_vendor_phone_number_tv, R.id.product_vendor_whatsapp_number_tv};
        for (int i = 0; i < header.length; i++) {
            // Header view i must show VENDOR[i]; the order of the header ids matches the order of
            // VENDOR.
            assertEquals(VENDOR[i], ((TextView) dash.findViewById(header[i])).getText().toString());
        }
        assertEquals(View.GONE, dash.findViewById(R.id.waiting_for_approval).getVisibility());
        RecyclerView list = dash.findViewById(R.id.vendor_products_list_rvasd);
        assertEquals(Arrays.asList("Phone", "Lamp"), Screens.rows(list, R.id.vendor_products_title_tv));
        assertEquals(Arrays.asList("Electronics", "Home"), Screens.rows(list, R.id.vendor_products_category_tv));
        assertEquals(Arrays.asList("May 20, 2024", "Mar 10, 2024"), Screens.rows(list, R.id.vendor_products_date_added_tv));
        assertEquals(Arrays.asList("10", "5"), Screens.rows(list, R.id.vendor_products_detail_discount_tv));
        assertEquals(Arrays.asList("900", "950"), Screens.rows(list, R.id.vendor_products_detail_final_price_tv));

        dash.findViewById(R.id.add_vendor_products_fb).performClick();
        Screens.started(dash, AddProductAC.class);
        // Tapping add both starts the form and finishes the dashboard.
        assertTrue(dash.isFinishing());
    }

    @Test
    public void inactiveVendorSeesWaitingNoticeAndAddOnlyRepeatsIt() {
        String uid = vendor(false);
        VendorProductsAC dash = Screens.start(VendorProductsAC.class);

        assertEquals(View.VISIBLE, dash.findViewById(R.id.waiting_for_approval).getVisibility());
        assertEquals(View.GONE, dash.findViewById(R.id.vendor_products_list_rvasd).getVisibility());
        dash.findViewById(R.id.add_vendor_products_fb).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sorry for the inconvenience"));
        assertNull(shadowOf(dash).getNextStartedActivity());

        // Overwrites the vendor with an empty document; the notice still shows afterwards, so a
        // missing VENDOR_ACTIVE counts as not approved.
        FirebaseFirestore.getInstance().collection("Vendors").document(uid).set(new HashMap<String, Object>());
        Screens.idle();
        dash = Screens.start(VendorProductsAC.class);
        assertEquals(View.VISIBLE, dash.findViewById(R.id.waiting_for_approval).getVisibility());
    }

    @Test
    public void addProductStoresBothCopiesAndImagesAndOpensDashboard() throws IOException {
        String uid = vendor(true);
        categories("Electronics", "Fashion");
        AddProductAC add = Screens.start(AddProductAC.class);
        // Position 0 is the "Select a Category" prompt and the seeded categories follow it, so 2
        // is Fashion (the next test asserts this).
        select(add, 2);
        type(add, R.id.product_name_et, "Scarf");
        type(add, R.id.product_description_et, "Silk scarf");
        type(add, R.id.product_initial_price_et, "999");
        type(add, R.id.product_discount_et, "15");
        ((RadioButton) add.findViewById(R.id.used_rb)).setChecked(true);
        // The request code given to pick is n, so view n-1 gets code n and a distinct picked file.
        int[] views = {R.id.product_image_IV, R.id.product_image2_IV, R.id.product_image3_IV, R.id.product_image4_IV};
        File[] picked = new File[4];
        for (int n = 1; n <= 4; n++) {
            picked[n - 1] = pick(add, views[n - 1], n);
        }
        add.findViewById(R.id.product_save_details_btn).performClick();
        Screens.idle();

        String id = onlyProductId();
        for (DocumentSnapshot d : Arrays.asList(doc("Products", id), doc("Categories/Fashion/Products", id))) {
            // Pairs of field name and expected value, read two at a time below. The test expects
            // 999 at discount 15 to store a final price of 850, not 849.15.
            String[] fields = {"PRODUCT_NAME", "Scarf", "PRODUCT_DESCRIPTION", "Silk scarf", "PRODUCT_CONDITION", "Used",
                    "PRODUCT_DISCOUNT", "15", "PRODUCT_FINAL_PRICE", "850", "PRODUCT_CATEGORY", "Fashion", "PRODUCT_VENDOR", uid};
            for (int i = 0; i < fields.length; i += 2) {
                assertEquals(fields[i + 1], d.getString(fields[i]));
            }
            assertTrue(d.toObject(VendorProductModel.class).getPRODUCT_DATE_TIME() > 0);
            for (String flag : new String[] {"IS_BESTSELLER", "IS_FEATURED", "IS_DISABLED", "IS_JUST_FOR_YOU"}) {
                assertEquals(false, d.getBoolean(flag));
            }
            for (int n = 1; n <= 4; n++) {
                // The first image field has no suffix; images 2 to 4 are PRODUCT_IMAGE2 to
                // PRODUCT_IMAGE4. Each must be the file URI of the stored copy.
                assertEquals(Uri.fromFile(stored(id, n)).toString(), d.getString("PRODUCT_IMAGE" + (n == 1 ? "" : n)));
                // Byte equality shows the picked file was copied unchanged into
                // product_images/<id>/Image<n>.
                assertArrayEquals(Files.readAllBytes(picked[n - 1].toPath()), Files.readAllBytes(stored(id, n).toPath()));
            }
        }
        // The initial price is checked on the Products copy only.
        assertEquals("999", doc("Products", id).getString("PRODUCT_INITIAL_PRICE"));

        // Opens the dashboard with the intent the form started, and expects the new product as its
        // only row.
        VendorProductsAC dash = Screens.start(VendorProductsAC.class, Screens.started(add, VendorProductsAC.class));
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("Scarf"), Screens.rows(dash.findViewById(R.id.vendor_products_list_rvasd), R.id.vendor_products_title_tv));
    }

    @Test
    public void addProductAsksForCategoryFieldsAndImageAndTakesPriceWithoutDiscount() throws IOException {
        vendor(true);
        categories("Electronics", "Fashion");
        AddProductAC add = Screens.start(AddProductAC.class);
        Spinner categories = add.findViewById(R.id.product_categories_sp);
        // Three entries: the prompt plus the two seeded categories.
        assertEquals(3, categories.getCount());
        assertEquals("Select a Category", categories.getItemAtPosition(0));
        assertEquals("Fashion", categories.getItemAtPosition(2));
        View save = add.findViewById(R.id.product_save_details_btn);
        save.performClick();
        // With the prompt still selected, saving only shows this toast.
        assertEquals("Select a Category", ShadowToast.getTextOfLatestToast());

        select(add, 1);
        save.performClick();
        // Name, description and initial price are required. Discount is not in this set: a save
        // without it later stores "0".
        for (int id : new int[] {R.id.product_name_et, R.id.product_description_et, R.id.product_initial_price_et}) {
            assertEquals("Field can't be Empty", ((TextInputLayout) add.findViewById(id)).getError());
        }
        type(add, R.id.product_name_et, "Cable");
        type(add, R.id.product_description_et, "USB cable");
        type(add, R.id.product_initial_price_et, "300");
        save.performClick();
        assertEquals("Add Product Image", ShadowToast.getTextOfLatestToast());
        // Saving without a first image writes nothing to Products.
        assertEquals(0, FirebaseFirestore.getInstance().collection("Products").get().getResult().size());

        pick(add, R.id.product_image_IV, 1);
        save.performClick();
        Screens.idle();
        String id = onlyProductId();
        for (DocumentSnapshot d : Arrays.asList(doc("Products", id), doc("Categories/Electronics/Products", id))) {
            assertEquals("0", d.getString("PRODUCT_DISCOUNT"));
            assertEquals("300", d.getString("PRODUCT_FINAL_PRICE"));
            assertEquals("New", d.getString("PRODUCT_CONDITION"));
            // Only image 1 was picked, so the second image field stays unset.
            assertNull(d.getString("PRODUCT_IMAGE2"));
        }
    }

    @Test
    public void editFromRowUpdatesBothCopiesAndOpensDashboardAfter6s() throws IOException {
        String uid = vendor(true);
        product("p1", uid, "Lamp", "Home", 1710072000000L, "5", "950");
        VendorProductsAC dash = Screens.start(VendorProductsAC.class);
        rowButton(dash, 0, R.id.vendor_products_edit_ib).performClick();
        EditProductAC edit = Screens.start(EditProductAC.class, Screens.started(dash, EditProductAC.class));

        assertEquals("Lamp", field(edit, R.id.edit_product_name_et));
        // The seeded initial price is "1000" and its condition is "Used" (see product()), so the
        // form is prefilled with both.
        assertEquals("1000", field(edit, R.id.edit_product_initial_price_et));
        assertEquals("5", field(edit, R.id.edit_product_discount_et));
        assertTrue(((RadioButton) edit.findViewById(R.id.edit_used_rb)).isChecked());

        type(edit, R.id.edit_product_name_et, "Floor lamp");
        // The description is cleared on purpose. The copies below still hold "Desk lamp", so a
        // blank field keeps the stored value.
        type(edit, R.id.edit_product_description_et, "");
        type(edit, R.id.edit_product_discount_et, "10");
        pick(edit, R.id.edit_product_image_IV, 1);
        pick(edit, R.id.edit_product_image3_IV, 3);
        edit.findViewById(R.id.edit_product_save_changes_btn).performClick();
        // 5.9 s is just short of the 6 s mark: both copies are already updated, but no screen has
        // been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
        assertNull(shadowOf(edit).getNextStartedActivity());

        for (DocumentSnapshot d : Arrays.asList(doc("Products", "p1"), doc("Categories/Home/Products", "p1"))) {
            assertEquals("Floor lamp", d.getString("PRODUCT_NAME"));
            assertEquals("Desk lamp", d.getString("PRODUCT_DESCRIPTION"));
            assertEquals("10", d.getString("PRODUCT_DISCOUNT"));
            // 1000 at discount 10 gives 900.
            assertEquals("900", d.getString("PRODUCT_FINAL_PRICE"));
            assertEquals(Uri.fromFile(stored("p1", 1)).toString(), d.getString("PRODUCT_IMAGE"));
            assertEquals(Uri.fromFile(stored("p1", 3)).toString(), d.getString("PRODUCT_IMAGE3"));
        }
        Screens.idle();
        Screens.started(edit, VendorProductsAC.class);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void editWhoseUpdateFailsStaysOpenForARetry() {
        String uid = vendor(true);
        product("p1", uid, "Lamp", "Home", 1710072000000L, "5", "950");
        // Removing the category copy is what makes this save fail. The test then expects the
        // failure toast, an enabled save button and no navigation.
        FirebaseFirestore.getInstance().collection("Categories/Home/Products").document("p1").delete();
        VendorProductsAC dash = Screens.start(VendorProductsAC.class);
        rowButton(dash, 0, R.id.vendor_products_edit_ib).performClick();
        EditProductAC edit = Screens.start(EditProductAC.class, Screens.started(dash, EditProductAC.class));
        type(edit, R.id.edit_product_name_et, "Floor lamp");
        edit.findViewById(R.id.edit_product_save_changes_btn).performClick();
        // 6.1 s passes the 6 s mark. A successful save would have started the dashboard by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Details edit FAILED"));
        assertTrue(edit.findViewById(R.id.edit_product_save_changes_btn).isEnabled());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void deleteAsksThenRemovesCopiesImagesAndRowAndCancelKeepsThem() throws IOException {
        String uid = vendor(true);
        product("p1", uid, "Lamp", "Home", 1710072000000L, "5", "950");
        product("p2", uid, "Phone", "Electronics", 1716206400000L, "10", "900");
        // p1 gets one image file and p2 gets four, so the test can tell which product's files were
        // removed.
        for (File image : new File[] {stored("p1", 1), stored("p2", 1), stored("p2", 2), stored("p2", 3), stored("p2", 4)}) {
            image.getParentFile().mkdirs();
            Files.write(image.toPath(), new byte[] {1, 2, 3});
        }
        VendorProductsAC dash = Screens.start(VendorProductsAC.class);
        RecyclerView list = dash.findViewById(R.id.vendor_products_list_rvasd);

        // Row 0 is Phone (p2), the newer product. The first dialog is cancelled.
        rowButton(dash, 0, R.id.vendor_products_delete_ib).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to completely remove this product?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertTrue(doc("Products", "p2").exists() && doc("Categories/Electronics/Products", "p2").exists());
        assertTrue(stored("p2", 1).exists());
        assertEquals(Arrays.asList("Phone", "Lamp"), Screens.rows(list, R.id.vendor_products_title_tv));

        rowButton(dash, 0, R.id.vendor_products_delete_ib).performClick();
        // p3 is written after the dialog opens and before it is confirmed. p3 is newer, so it
        // would be row 0 by then. Its survival shows the dialog deletes the product of the row
        // that was tapped, not whatever sits at position 0 on confirm.
        product("p3", uid, "Radio", "Electronics", 1716206500000L, "0", "500");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertTrue(doc("Products", "p3").exists());
        assertFalse(doc("Products", "p2").exists() || doc("Categories/Electronics/Products", "p2").exists());
        for (int n = 1; n <= 4; n++) {
            // All four of p2's image files are removed, along with both of its documents.
            assertFalse(stored("p2", n).exists());
        }
        // p1 is untouched: its image file and both of its documents remain.
        assertTrue(stored("p1", 1).exists() && doc("Products", "p1").exists() && doc("Categories/Home/Products", "p1").exists());
        assertEquals(Arrays.asList("Radio", "Lamp"), Screens.rows(list, R.id.vendor_products_title_tv));
    }

    /** Signs in +923001234567 through the sign-in stand-in and writes its Vendors document. */
    private static String vendor(boolean active) {
        Screens.signIn("+923001234567");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> vendor = new HashMap<>();
        vendor.put("VENDOR_NAME", VENDOR[0]);
        vendor.put("VENDOR_SHOPNAME", VENDOR[1]);
        vendor.put("VENDOR_ADDRESS", VENDOR[2]);
        vendor.put("VENDOR_PHONENUMBER", VENDOR[3]);
        vendor.put("VENDOR_WHATSAPPNUMBER", VENDOR[4]);
        // The approval flag the dashboard checks: true shows the list, false shows the waiting
        // notice.
        vendor.put("VENDOR_ACTIVE", active);
        FirebaseFirestore.getInstance().collection("Vendors").document(uid).set(vendor);
        Screens.idle();
        return uid;
    }

    /** Writes a product and its copy under its category, as AddProductAC leaves them. */
    private static void product(String id, String vendor, String name, String category, long time,
                                String discount, String finalPrice) {
        Map<String, Object> p = new HashMap<>();
        p.put("PRODUCT_NAME", name);
        p.put("PRODUCT_DESCRIPTION", "Desk lamp");
        p.put("PRODUCT_CONDITION", "Used");
        p.put("PRODUCT_CATEGORY", category);
        p.put("PRODUCT_VENDOR", vendor);
        p.put("PRODUCT_DATE_TIME", new Date(time));
        // Every seeded product has initial price "1000". Callers pass a matching discount and
        // final price, for example 5 and 950, or 10 and 900.
        p.put("PRODUCT_INITIAL_PRICE", "1000");
        p.put("PRODUCT_DISCOUNT", discount);
        p.put("PRODUCT_FINAL_PRICE", finalPrice);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("Products").document(id).set(p);
        // The category copy lives at Categories/<category>/Products/<id>, the same path tests read
        // as "Categories/Home/Products".
        db.collection("Categories").document(category).collection("Products").document(id).set(p);
        Screens.idle();
    }

    private static void categories(String... names) {
        for (String name : names) {
            // Empty documents are enough: the spinner lists the category document ids after its
            // prompt.
            FirebaseFirestore.getInstance().collection("Categories").document(name).set(new HashMap<String, Object>());
        }
        Screens.idle();
    }

    private static void select(AddProductAC add, int position) {
        ((Spinner) add.findViewById(R.id.product_categories_sp)).setSelection(position);
        Screens.idle();
    }

    /** Taps an image view and answers the cropper started for it with a new small image. */
    private File pick(Activity screen, int viewId, int requestCode) throws IOException {
        // The permission is granted before the tap, so the screen goes straight to the cropper.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The screen class and code go into the name because TemporaryFolder.newFile throws if the
        // file already exists, and one test may pick the same code on two screens.
        File image = tmp.newFile("picked" + screen.getClass().getSimpleName() + requestCode + ".png");
        // The size grows with the code (code 1 gives 2x2, code 4 gives 5x5), so each picked file
        // has different bytes.
        ImageIO.write(new BufferedImage(requestCode + 1, requestCode + 1, BufferedImage.TYPE_INT_RGB), "png", image);
        screen.findViewById(viewId).performClick();
        Intent crop = Screens.started(screen, CropImageActivity.class);
        // Delivers the crop result to the request that started the cropper, with the cropped
        // image's URI under the cropper's result key.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("com.theartofdev.edmodo.cropper.RESULT_URI", Uri.fromFile(image)));
        return image;
    }

    private static View rowButton(VendorProductsAC dash, int position, int buttonId) {
        RecyclerView list = dash.findViewById(R.id.vendor_products_list_rvasd);
        // The result is discarded. The call comes before the holder lookup, which gives null for a
        // row that is not bound.
        Screens.rows(list, R.id.vendor_products_title_tv);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(buttonId);
    }

    private static String onlyProductId() {
        QuerySnapshot products = FirebaseFirestore.getInstance().collection("Products").get().getResult();
        // Fails the test unless exactly one product exists, so the id returned is the
        // app-generated id of the new product.
        assertEquals(1, products.size());
        return products.iterator().next().getId();
    }

    private static DocumentSnapshot doc(String collection, String id) {
        return FirebaseFirestore.getInstance().collection(collection).document(id).get().getResult();
    }

    private static File stored(String id, int n) {
        // Same layout the add, edit and delete tests expect: product_images/<id>/Image1 to Image4
        // under the storage folder.
        return new File(System.getProperty("dealbazar.storage.dir"), "product_images/" + id + "/Image" + n);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextInputLayout) screen.findViewById(id)).getEditText().setText(text);
    }

    private static String field(Activity screen, int id) {
        // Reads through the TextInputLayout to its EditText, the same way type() writes.
        return ((TextInputLayout) screen.findViewById(id)).getEditText().getText().toString();
    }
}
