/*
 * Drives the vendor screens end to end: sign-up, sign-in, phone verification, the home vendor menu
 * and the profile, all through clicks on real views. After each click the main looper is idled.
 * Codes are read from the PhoneAuthProvider log, and results are checked by reading the Vendors
 * document named by UID back from Firestore. Tests that write images point the
 * dealbazar.storage.dir property at a per-test temporary folder, and that property is cleared
 * after each test. Local numbers typed as 03… are expected to be stored in +92 form, for example
 * 03001234567 becomes +923001234567.
 */
package com.valbetix.app.dealbazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The decoder shadow is needed where a screen shows an image file, such as a crop result or the
 * stored profile picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Screens.FdImageDecoder.class)
public class VendorAccountTest {

    /**
     * NUMBER is the stored form of the 03001234567 that the forms type in. UID is the uid the
     * tests expect for it after sign-in, and it is also the Vendors document id.
     */
    private static final String NUMBER = "+923001234567";
    private static final String UID = "uid923001234567";

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /**
     * System properties outlive the test, so this one is cleared to keep a later test from writing
     * into a deleted temporary folder.
     */
    @After
    public void noStorage() {
        System.clearProperty("dealbazar.storage.dir");
    }

    @Test
    public void signUpFromHomeMenuWritesVendorWithCroppedImageAndOpensHomeSignedIn() throws Exception {
        System.setProperty("dealbazar.storage.dir", storage.getRoot().getPath());
        MainActivity home = Screens.start(MainActivity.class);
        // When signed out, the vendor menu item leads to sign-up; the home menu test shows that
        // when signed in it leads to the profile.
        shadowOf(home).clickMenuItem(R.id.vendor_login_actionbar);
        VendorSingUpAC up = Screens.start(VendorSingUpAC.class, Screens.started(home, VendorSingUpAC.class));
        shadowOf(up.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Tapping the image starts the cropper for a result, and crop answers that request.
        click(up, R.id.vendor_image_iv);
        crop(up);
        fill(up, "Ali", "Ali Store", "ali@shop.pk", "03001234567", "03007654321", "Mall Road");
        click(up, R.id.vendor_singup_btn);
        // The first click sends the code and switches the form to its verification stage: the
        // button is relabeled, the code field appears and the name field is hidden.
        assertEquals("Verify Account", ((TextView) up.findViewById(R.id.vendor_singup_btn)).getText().toString());
        assertEquals(View.VISIBLE, up.findViewById(R.id.vendor_phone_verification_et).getVisibility());
        assertEquals(View.GONE, up.findViewById(R.id.vendor_signup_name_et).getVisibility());

        field(up, R.id.vendor_phone_verification_et).getEditText().setText(Screens.code(NUMBER));
        click(up, R.id.vendor_singup_btn);
        // Each expected field is compared as a string. The image is expected as a file URI under
        // profile_images/UID in the storage folder.
        DocumentSnapshot vendor = vendor();
        Map<String, Object> expected = fields();
        File image = new File(storage.getRoot(), "profile_images/" + UID);
        expected.put("VENDOR_IMAGE", Uri.fromFile(image).toString());
        for (Map.Entry<String, Object> e : expected.entrySet()) {
            assertEquals(e.getKey(), e.getValue(), vendor.getString(e.getKey()));
        }
        // A new vendor is stored as neither active nor featured.
        assertFalse(vendor.getBoolean("VENDOR_ACTIVE"));
        assertFalse(vendor.getBoolean("VENDOR_FEATURED"));
        assertTrue(image.length() > 0);
        assertEquals(UID, FirebaseAuth.getInstance().getCurrentUser().getUid());
        Screens.started(up, MainActivity.class);
        assertTrue(up.isFinishing());
    }

    @Test
    public void signUpWhoseImageUploadFailsLeavesNumberFreeToSignUpAgain() throws Exception {
        System.setProperty("dealbazar.storage.dir", storage.getRoot().getPath());
        // A plain file named profile_images sits where the upload would write its image, so the
        // upload fails. After that, no vendor document and no signed-in user may remain.
        storage.newFile("profile_images");
        VendorSingUpAC up = Screens.start(VendorSingUpAC.class);
        shadowOf(up.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(up, R.id.vendor_image_iv);
        crop(up);
        fill(up, "Ali", "Ali Store", "ali@shop.pk", "03001234567", "03007654321", "Mall Road");
        click(up, R.id.vendor_singup_btn);
        field(up, R.id.vendor_phone_verification_et).getEditText().setText(Screens.code(NUMBER));
        click(up, R.id.vendor_singup_btn);
        assertEquals("Image failed to Uploaded", ShadowToast.getTextOfLatestToast());
        assertFalse(vendor().exists());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // A second attempt, this time without an image, must succeed; that shows the failed
        // attempt left the number unregistered.
        VendorSingUpAC again = Screens.start(VendorSingUpAC.class);
        fill(again, "Ali", "Ali Store", "ali@shop.pk", "03001234567", "03007654321", "Mall Road");
        click(again, R.id.vendor_singup_btn);
        field(again, R.id.vendor_phone_verification_et).getEditText().setText(Screens.code(NUMBER));
        click(again, R.id.vendor_singup_btn);
        assertEquals("Ali Store", vendor().getString("VENDOR_SHOPNAME"));
    }

    @Test
    public void signUpShowsEmptyFieldErrorsRejectsWrongCodeAndRegisteredNumber() {
        VendorSingUpAC up = Screens.start(VendorSingUpAC.class);
        // The name is empty and the email is a single space. The name gets its own message, the
        // whitespace email counts as empty, and the filled shop name gets no error. No code is
        // sent.
        fill(up, "", "Ali Store", " ", "03001234567", "03007654321", "Mall Road");
        click(up, R.id.vendor_singup_btn);
        assertEquals("You must enter your name", field(up, R.id.vendor_signup_name_et).getError());
        assertEquals("Field can't be Empty", field(up, R.id.vendor_signup_email_et).getError());
        assertNull(field(up, R.id.vendor_signup_shop_name_et).getError());
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());

        fill(up, "Ali", "Ali Store", "ali@shop.pk", "03001234567", "03007654321", "Mall Road");
        click(up, R.id.vendor_singup_btn);
        // After a wrong code, both the code field and the phone field stay enabled, so the user
        // can retry.
        field(up, R.id.vendor_phone_verification_et).getEditText().setText("000");
        click(up, R.id.vendor_singup_btn);
        assertEquals("Verification Code is invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(field(up, R.id.vendor_phone_verification_et).isEnabled());
        assertTrue(field(up, R.id.vendor_signup_phone_number).isEnabled());
        field(up, R.id.vendor_phone_verification_et).getEditText().setText(Screens.code(NUMBER));
        click(up, R.id.vendor_singup_btn);
        assertEquals("Ali Store", vendor().getString("VENDOR_SHOPNAME"));
        // When no image was picked, the document has no VENDOR_IMAGE, so getString returns null.
        assertNull(vendor().getString("VENDOR_IMAGE"));
        Screens.started(up, MainActivity.class);

        FirebaseAuth.getInstance().signOut();
        VendorSingUpAC again = Screens.start(VendorSingUpAC.class);
        // This sign-up uses the same phone number as before. The code is still sent, but after
        // verification the sign-up is refused, the earlier document is left unchanged and home
        // opens anyway.
        fill(again, "Other", "Other Store", "o@shop.pk", "03001234567", "03001234567", "Other Road");
        click(again, R.id.vendor_singup_btn);
        field(again, R.id.vendor_phone_verification_et).getEditText().setText(Screens.code(NUMBER));
        click(again, R.id.vendor_singup_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This Phone Number is already registered"));
        assertEquals("Ali Store", vendor().getString("VENDOR_SHOPNAME"));
        Screens.started(again, MainActivity.class);
    }

    @Test
    public void signInFromSignUpSignsRegisteredVendorIn() {
        // Screens.signIn makes the number's account. Signing out keeps the account, so the sign-in
        // screen below is expected to accept the number.
        Screens.signIn(NUMBER);
        FirebaseAuth.getInstance().signOut();
        VendorSingUpAC up = Screens.start(VendorSingUpAC.class);
        click(up, R.id.vendor_singin_btn);
        VendorSignInAC in = Screens.start(VendorSignInAC.class, Screens.started(up, VendorSignInAC.class));
        field(in, R.id.vendor_signin_phone_number).getEditText().setText("03001234567");
        click(in, R.id.vendor_singin_btn);
        field(in, R.id.vendor_signin_verification_code_et).getEditText().setText(Screens.code(NUMBER));
        click(in, R.id.vendor_singin_btn);
        assertEquals(UID, FirebaseAuth.getInstance().getCurrentUser().getUid());
        Screens.started(in, MainActivity.class);
    }

    @Test
    public void signInRejectsEmptyAndUnregisteredNumbers() {
        VendorSignInAC in = Screens.start(VendorSignInAC.class);
        click(in, R.id.vendor_singin_btn);
        assertEquals("Field can't be Empty", field(in, R.id.vendor_signin_phone_number).getError());
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());

        field(in, R.id.vendor_signin_phone_number).getEditText().setText("03001234567");
        click(in, R.id.vendor_singin_btn);
        // A code is still sent for an unregistered number; the refusal comes only after the code
        // is verified.
        field(in, R.id.vendor_signin_verification_code_et).getEditText().setText(Screens.code(NUMBER));
        click(in, R.id.vendor_singin_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This Phone Number is not registered"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signInFailedSendCanBeRetriedAndVerifyWaitsForSentCode() {
        Screens.signIn(NUMBER);
        FirebaseAuth.getInstance().signOut();
        VendorSignInAC in = Screens.start(VendorSignInAC.class);
        // Without the leading 0, the send fails. The screen stays at number entry, with the phone
        // field enabled and the button still reading Sign In.
        field(in, R.id.vendor_signin_phone_number).getEditText().setText("3001234567");
        click(in, R.id.vendor_singin_btn);
        assertTrue(field(in, R.id.vendor_signin_phone_number).isEnabled());
        assertEquals("Sign In", ((TextView) in.findViewById(R.id.vendor_singin_btn)).getText().toString());

        field(in, R.id.vendor_signin_phone_number).getEditText().setText("03001234567");
        // The first click starts a send with no idle, so the second click comes before the
        // code-sent callback has run. The early 123456 must not be verified at that point, and
        // sign-in must succeed only with the real code entered below.
        field(in, R.id.vendor_signin_verification_code_et).getEditText().setText("123456");
        in.findViewById(R.id.vendor_singin_btn).performClick();
        click(in, R.id.vendor_singin_btn);
        field(in, R.id.vendor_signin_verification_code_et).getEditText().setText(Screens.code(NUMBER));
        click(in, R.id.vendor_singin_btn);
        assertEquals(UID, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void verifyScreenSignsInWithSentCodeAndSkipOpensSignUp() {
        // The verify screen receives its verification id through the code_login extra.
        VerifyYourPhoneNumber verify = Screens.start(VerifyYourPhoneNumber.class,
                new Intent(RuntimeEnvironment.getApplication(), VerifyYourPhoneNumber.class).putExtra("code_login", Screens.sendCode(NUMBER)));
        click(verify, R.id.verifyaccount_btn);
        assertEquals("Enter Verification Code", field(verify, R.id.verification_code_et).getError());
        field(verify, R.id.verification_code_et).getEditText().setText("000");
        click(verify, R.id.verifyaccount_btn);
        assertEquals("SignIn Failed", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        field(verify, R.id.verification_code_et).getEditText().setText(Screens.code(NUMBER));
        click(verify, R.id.verifyaccount_btn);
        assertEquals("SingIn SuccessFull", ShadowToast.getTextOfLatestToast());
        assertEquals(UID, FirebaseAuth.getInstance().getCurrentUser().getUid());

        // Skip opens sign-up even after a successful sign-in.
        click(verify, R.id.skip_verify_btn);
        Screens.started(verify, VendorSingUpAC.class);
    }

    @Test
    public void homeVendorMenuFollowsSignIn() {
        MainActivity out = Screens.start(MainActivity.class);
        // When signed out, the logout item is hidden and the product-list button is gone.
        assertFalse(menu(out).findItem(R.id.logout_menu).isVisible());
        assertEquals(View.GONE, out.findViewById(R.id.vendor_product_list_ib).getVisibility());

        Screens.signIn(NUMBER);
        // The signed-in menu and views are checked on a home screen started after sign-in.
        MainActivity home = Screens.start(MainActivity.class);
        assertTrue(menu(home).findItem(R.id.logout_menu).isVisible());
        shadowOf(home).clickMenuItem(R.id.vendor_login_actionbar);
        Screens.started(home, VendorProfileAC.class);
        click(home, R.id.vendor_product_list_ib);
        Screens.started(home, VendorProductsAC.class);
        // Logout shows a toast, signs out and starts home again.
        shadowOf(home).clickMenuItem(R.id.logout_menu);
        assertEquals("Vendor Logout", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Screens.started(home, MainActivity.class);
    }

    @Test
    public void profileShowsStoredFieldsAndSavesFilledOnesWithNewImage() throws Exception {
        System.setProperty("dealbazar.storage.dir", storage.getRoot().getPath());
        Screens.signIn(NUMBER);
        // The document is written directly, with an image URI pointing to a 30x20 PNG. The idle
        // lets the write finish before the profile reads it.
        Map<String, Object> stored = fields();
        File shown = storage.newFile("shown.png");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", shown);
        stored.put("VENDOR_IMAGE", Uri.fromFile(shown).toString());
        FirebaseFirestore.getInstance().collection("Vendors").document(UID).set(stored);
        Screens.idle();
        VendorProfileAC profile = Screens.start(VendorProfileAC.class);
        assertEquals("Ali Store", ((TextView) profile.findViewById(R.id.profile_shopname_tv)).getText().toString());
        assertEquals(NUMBER, ((TextView) profile.findViewById(R.id.profile_phone_tv)).getText().toString());
        assertEquals("Mall Road", ((TextView) profile.findViewById(R.id.profile_address_tv)).getText().toString());
        // Glide keeps its Request as the view's tag. The test waits on Glide's threads until the
        // request ends, and a complete request means the stored image loaded.
        Request request = (Request) profile.findViewById(R.id.profile_vendor_image_iv).getTag();
        Screens.await(() -> request.isComplete() || request.isFailed());
        assertTrue(request.isComplete());

        // Edit mode shows the input fields with the stored values as hints, not as text.
        click(profile, R.id.edit_vendor_profile_fb);
        assertEquals(View.VISIBLE, field(profile, R.id.profile_email_et).getVisibility());
        assertEquals("ali@shop.pk", field(profile, R.id.profile_email_et).getHint().toString());
        click(profile, R.id.profile_vendor_image_iv);
        crop(profile);
        // Only the shop name and WhatsApp number are filled; fields left empty keep their stored
        // values. For example, 03110000000 is saved as +923110000000: the leading 0 is replaced by
        // +92.
        field(profile, R.id.profile_shop_name_et).getEditText().setText("Ali Mart");
        field(profile, R.id.profile_whatsapp_number_et).getEditText().setText("03110000000");
        click(profile, R.id.profile_save_changes_btn);
        DocumentSnapshot vendor = vendor();
        assertEquals("Ali", vendor.getString("VENDOR_NAME"));
        assertEquals("Ali Mart", vendor.getString("VENDOR_SHOPNAME"));
        assertEquals("+923110000000", vendor.getString("VENDOR_WHATSAPPNUMBER"));
        assertEquals("Mall Road", vendor.getString("VENDOR_ADDRESS"));
        File image = new File(storage.getRoot(), "profile_images/" + UID);
        assertEquals(Uri.fromFile(image).toString(), vendor.getString("VENDOR_IMAGE"));
        assertTrue(image.length() > 0);
        Screens.started(profile, MainActivity.class);
    }

    @Test
    public void profileLogoutActionSignsOutAndOpensHome() {
        Screens.signIn(NUMBER);
        VendorProfileAC profile = Screens.start(VendorProfileAC.class);
        // Item id 1 is the logout action. It responds through its action view, so the test clicks
        // that view rather than the menu item.
        MenuItem logout = menu(profile).findItem(1);
        logout.getActionView().performClick();
        Screens.idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        Screens.started(profile, MainActivity.class);
        assertTrue(profile.isFinishing());
    }

    /** The screen's options menu, made and prepared by the screen as the action bar does. */
    private static Menu menu(Activity screen) {
        Menu menu = new MenuBuilder(screen);
        // Prepare runs after create, in the order the action bar uses, so visibility set during
        // prepare shows up in the returned menu.
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        return menu;
    }

    private static TextInputLayout field(Activity screen, int id) {
        // The generic findViewById casts to TextInputLayout, so an id naming any other view type
        // throws ClassCastException.
        return screen.findViewById(id);
    }

    private static void click(Activity screen, int id) {
        // Idling after the click lets posted callbacks, such as auth and Firestore results, run
        // before the assertions.
        screen.findViewById(id).performClick();
        Screens.idle();
    }

    private static void fill(VendorSingUpAC up, String... values) {
        // Values are taken in this order: name, shop name, email, phone, WhatsApp, address. Fewer
        // than six values throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.vendor_signup_name_et, R.id.vendor_signup_shop_name_et, R.id.vendor_signup_email_et,
                R.id.vendor_signup_phone_number, R.id.vendor_singup_whatsapp_number_et, R.id.vendor_singup_address_et};
        for (int i = 0; i < ids.length; i++) {
            field(up, ids[i]).getEditText().setText(values[i]);
        }
    }

    /** The vendor fields that the sign-up form below fills, as they are stored. */
    private static Map<String, Object> fields() {
        // These are the values fill is given for Ali, with both phone numbers in their stored +92
        // form.
        Map<String, Object> fields = new HashMap<>();
        fields.put("VENDOR_NAME", "Ali");
        fields.put("VENDOR_SHOPNAME", "Ali Store");
        fields.put("VENDOR_EMAIL", "ali@shop.pk");
        fields.put("VENDOR_PHONENUMBER", NUMBER);
        fields.put("VENDOR_WHATSAPPNUMBER", "+923007654321");
        fields.put("VENDOR_ADDRESS", "Mall Road");
        return fields;
    }

    private static DocumentSnapshot vendor() {
        // The read finishes during the idle. getResult throws if the read failed, and a missing
        // document gives a snapshot whose exists() is false.
        Task<DocumentSnapshot> read = FirebaseFirestore.getInstance().collection("Vendors").document(UID).get();
        Screens.idle();
        return read.getResult();
    }

    /** Answers the cropper the screen started: runs CropImageActivity on a small picked image. */
    private void crop(Activity screen) throws Exception {
        // newFile throws if picked.png already exists, so crop can run only once per test.
        File picked = storage.newFile("picked.png");
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", picked);
        // The chain runs in order: the screen's request starts the cropper, the cropper starts a
        // picker, the picker is answered with the file URI, and the cropper's RESULT_OK reply is
        // handed back to the screen as the answer to its own request.
        Intent cropIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(screen).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Screens.idle();
    }
}
