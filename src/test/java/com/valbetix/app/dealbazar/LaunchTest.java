/*
 * Covers start-up and sign-in against seed data named by the dealbazar.firestore.data system
 * property. The splash hands over to home, home lists the seeded bestsellers, and a seeded vendor
 * signs in by phone code and then shares a product image. Each test sets the property and noSeed
 * clears it afterwards, so later tests run without the seed.
 */
package com.valbetix.app.dealbazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void noSeed() {
        System.clearProperty("dealbazar.firestore.data");
    }

    @Test
    public void launcherHandsOverToHomeListingSeededBestsellersNewestFirst() {
        System.setProperty("dealbazar.firestore.data", "stubs/seed/firestore.json");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // The splash waits 1500 ms: at 1499 nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // One more millisecond starts MainActivity, and the splash must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        MainActivity home = Screens.start(MainActivity.class, Screens.started(splash, MainActivity.class));
        assertTrue(splash.isFinishing());

        RecyclerView bestsellers = home.findViewById(R.id.best_seller_rv);
        // The seeded bestsellers come newest first, with their final prices unconverted in the
        // default currency.
        assertEquals(Arrays.asList("Leather Handbag", "Samsung Galaxy A15", "Men's Cotton Kurta", "Organic Honey 500g"),
                Screens.rows(bestsellers, R.id.best_seller_item_tv));
        assertEquals(Arrays.asList("3400", "40500", "2500", "855"),
                Screens.rows(bestsellers, R.id.best_seller_final_price_tv));
    }

    @Test
    public void seededVendorSignsInAsRegisteredAndSeededProductShares() throws Exception {
        System.setProperty("dealbazar.firestore.data", "stubs/seed/firestore.json");
        VendorSignInAC in = Screens.start(VendorSignInAC.class);
        ((TextInputLayout) in.findViewById(R.id.vendor_signin_phone_number)).getEditText().setText("03001234567");
        // The same button first requests a code for the entered local number. The number goes out
        // in +92 form, without its leading 0, and the uid is built from the same digits.
        in.findViewById(R.id.vendor_singin_btn).performClick();
        Screens.idle();
        ((TextInputLayout) in.findViewById(R.id.vendor_signin_verification_code_et)).getEditText()
                .setText(Screens.code("+923001234567"));
        // With the code filled in, the button signs in.
        in.findViewById(R.id.vendor_singin_btn).performClick();
        Screens.idle();
        assertEquals("Signed IN successfull", ShadowToast.getTextOfLatestToast());
        assertEquals("uid923001234567", FirebaseAuth.getInstance().getCurrentUser().getUid());

        MainActivity home = Screens.start(MainActivity.class, Screens.started(in, MainActivity.class));
        // Row 1 of the seeded bestsellers opens its detail screen.
        Screens.clickRow(home.findViewById(R.id.best_seller_rv), 1);
        ProductDetailAC detail = Screens.start(ProductDetailAC.class, Screens.started(home, ProductDetailAC.class));
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.product_share_ib).performClick();
        // The chooser starts asynchronously, so the test waits for it. The shared stream must be a
        // JPEG, whose bytes begin FF D8.
        Screens.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri jpeg = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] bytes = Files.readAllBytes(Paths.get(jpeg.getPath()));
        assertEquals(Arrays.asList((byte) 0xFF, (byte) 0xD8), Arrays.asList(bytes[0], bytes[1]));
    }
}
