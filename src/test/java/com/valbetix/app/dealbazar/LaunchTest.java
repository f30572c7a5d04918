package com.valbetix.app.dealbazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        MainActivity home = Screens.start(MainActivity.class, Screens.started(splash, MainActivity.class));
        assertTrue(splash.isFinishing());

        RecyclerView bestsellers = home.findViewById(R.id.best_seller_rv);
        assertEquals(Arrays.asList("Leather Handbag", "Samsung Galaxy A15", "Men's Cotton Kurta", "Organic Honey 500g"),
                Screens.rows(bestsellers, R.id.best_seller_item_tv));
        assertEquals(Arrays.asList("3400", "40500", "2500", "855"),
                Screens.rows(bestsellers, R.id.best_seller_final_price_tv));
    }
}
