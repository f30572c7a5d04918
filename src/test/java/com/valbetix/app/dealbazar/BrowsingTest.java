/*
 * Drives the shop's browsing screens under Robolectric against the Firestore instance from
 * FirebaseFirestore.getInstance(), which each test fills through the product and vendor helpers
 * before it starts a screen. Tests start activities through Screens and read each list's row texts
 * by view id. To follow a click, a test takes the intent the screen started and starts that
 * intent's target. assertDetail is the shared end point: clicking a row must hand ProductDetailAC
 * the product's id, name, final price, condition and three image extras. Product timestamps come
 * from a minute count, so a larger minute means a newer product in every newest-first check here.
 */
package com.valbetix.app.dealbazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    /**
     * Sets up twenty-two products, one per minute, so p22 is the newest. p15 to p22 are
     * bestsellers, even ones are featured and p22 is disabled. Only p20 ("10"), p18 ("00") and p16
     * ("5") carry a discount string other than "0", and p19 has no initial price.
     */
    @Test
    public void homeListsShowNewestEnabledProductsWithDiscountsAndOpenDetail() {
        for (int i = 1; i <= 22; i++) {
            product("p" + i, i, "IS_BESTSELLER", i > 14, "IS_FEATURED", i % 2 == 0, "IS_DISABLED", i == 22,
                    "PRODUCT_DISCOUNT", i == 20 ? "10" : i == 18 ? "00" : i == 16 ? "5" : "0",
                    "PRODUCT_INITIAL_PRICE", i == 19 ? null : "1000");
        }
        MainActivity home = Screens.start(MainActivity.class);
        // Expected just-for-you rows run from p21 down to p2. Disabled p22 is left out, and p1,
        // the oldest of 21 enabled products, falls past a 20-row limit.
        List<String> names = new ArrayList<>();
        List<String> discounts = new ArrayList<>();
        for (int i = 21; i >= 2; i--) {
            names.add("N-p" + i);
            // Only nonzero discounts show. p18's "00" hides its row just as "0" does, so of the
            // twenty rows only p20 and p16 give text.
            discounts.add(i == 20 ? "10" : i == 16 ? "5" : "");
        }
        RecyclerView best = home.findViewById(R.id.best_seller_rv);
        // Bestsellers are the six newest enabled products with a minute above 14, p21 to p16,
        // which are exactly the first six names.
        assertEquals(names.subList(0, 6), Screens.rows(best, R.id.best_seller_item_tv));
        assertEquals(discounts.subList(0, 6),
                discounts(best, R.id.best_seller_initial_price_ll, R.id.best_seller_discount_percent_tv));
        RecyclerView featured = home.findViewById(R.id.featured_rv);
        // Featured keeps even, enabled products newest first, cut to six, so it runs from p20 down
        // to p10 and skips the disabled p22.
        assertEquals(Arrays.asList("N-p20", "N-p18", "N-p16", "N-p14", "N-p12", "N-p10"),
                Screens.rows(featured, R.id.featured_item_tv));
        assertEquals(Arrays.asList("10", "", "5", "", "", ""),
                discounts(featured, R.id.featured_products_initial_price_ll, R.id.featuredd_discount_percent_tv));
        RecyclerView justForYou = home.findViewById(R.id.just_for_you_rv);
        assertEquals(names, Screens.rows(justForYou, R.id.just_for_you_item_tv));
        assertEquals(discounts,
                discounts(justForYou, R.id.just_for_you_initial_price_ll, R.id.just_for_you_discount_percent_tv));

        // Row 5 of bestsellers is p16. Row 0 of featured is p20, and so is row 1 of just-for-you,
        // where p21 comes first.
        assertDetail(home, best, 5, "p16", "N-p16");
        assertDetail(home, featured, 0, "p20", "N-p20");
        assertDetail(home, justForYou, 1, "p20", "N-p20");
    }

    @Test
    public void currencyMenuSavesChoiceRestartsAndListsConvertedPrices() {
        // A single product priced 1000 puts exactly one row in each home list to read the symbol
        // and final price from.
        product("p1", 1, "IS_BESTSELLER", true, "IS_FEATURED", true);
        MainActivity home = Screens.start(MainActivity.class);
        int[] items = {R.id.eur, R.id.inr, R.id.pkr, R.id.usd};
        // Each menu item pairs with the code and symbol it must save and with the 1000 price as
        // shown after conversion. For example, USD saves "USD" and "$" and lists 7.1.
        String[][] expected = {{"EUR", "€", "6.2"}, {"INR", "₹", "490"}, {"PKR", "₨.", "1000"},
                {"USD", "$", "7.1"}};
        int[][] lists = {{R.id.best_seller_rv, R.id.best_seller_rs_tv, R.id.best_seller_final_price_tv},
                {R.id.featured_rv, R.id.featured_item_rs_tv, R.id.featured_item_final_price_tv},
                {R.id.just_for_you_rv, R.id.just_for_you_rs_tv, R.id.just_for_you_final_price_tv}};
        // Each choice is written to shared_prefs and finishes home. The test then starts the
        // MainActivity intent that home launched, so every round of assertions reads a freshly
        // built home.
        for (int c = 0; c < items.length; c++) {
            shadowOf(home).clickMenuItem(items[c]);
            SharedPreferences prefs = home.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE);
            assertEquals(expected[c][0], prefs.getString("CURRENCY_CODE", null));
            assertEquals(expected[c][1], prefs.getString("CODE_SYMBOL", null));
            assertTrue(home.isFinishing());
            home = Screens.start(MainActivity.class, Screens.started(home, MainActivity.class));
            for (int[] list : lists) {
                RecyclerView rv = home.findViewById(list[0]);
                assertEquals(Arrays.asList(expected[c][1]), Screens.rows(rv, list[1]));
                assertEquals(Arrays.asList(expected[c][2]), Screens.rows(rv, list[2]));
            }
        }
        // Builds a menu from a PopupMenu and runs the activity's create and prepare callbacks on
        // it. The last choice, USD, must come back checked after the restart, and PKR must not.
        Menu menu = new PopupMenu(home, home.findViewById(R.id.search_mainactivity_sv)).getMenu();
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.usd).isChecked());
        assertFalse(menu.findItem(R.id.pkr).isChecked());
    }

    @Test
    public void searchOnHomeAndOnItsOwnScreenShowsEnabledNameMatchesOnly() {
        product("s1", 1, "PRODUCT_NAME", "Blender");
        product("s2", 2, "PRODUCT_NAME", "Samsung Phone");
        product("s3", 3, "PRODUCT_NAME", "Galaxy by SAMSUNG");
        product("s4", 4, "PRODUCT_NAME", "Samsung Watch", "IS_DISABLED", true);
        // s1 does not contain "sam" and s4 is disabled, so only s3 and s2 match, in either letter
        // case, newest first, after a first row whose name text is empty.
        List<String> matches = Arrays.asList("", "Galaxy by SAMSUNG", "Samsung Phone");

        MainActivity home = Screens.start(MainActivity.class);
        SearchView search = home.findViewById(R.id.search_mainactivity_sv);
        RecyclerView results = home.findViewById(R.id.search_rv);
        // "sam" and then "samsung" are typed, and the adapter captured after the first query must
        // end with no rows. The list shows three rows afterwards, so the second query brings a
        // different adapter.
        search.setQuery("sam", false);
        // Screens.idle lets pending main-looper work run before the adapter is read.
        Screens.idle();
        RecyclerView.Adapter<?> typed = results.getAdapter();
        search.setQuery("samsung", false);
        Screens.idle();
        assertEquals(0, typed.getItemCount());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(matches, Screens.rows(results, R.id.search_product_tv));
        // Row 2 is s2, after the empty row and s3.
        assertDetail(home, results, 2, "s2", "Samsung Phone");
        // An empty query hides the results list again.
        search.setQuery("", false);
        assertEquals(View.GONE, results.getVisibility());

        // SearchAC repeats the same pair of queries in its own search view and must give the same
        // rows.
        SearchAC screen = Screens.start(SearchAC.class);
        ((SearchView) screen.findViewById(R.id.search_sv)).setQuery("sam", false);
        Screens.idle();
        typed = ((RecyclerView) screen.findViewById(R.id.search_rv)).getAdapter();
        ((SearchView) screen.findViewById(R.id.search_sv)).setQuery("samsung", false);
        Screens.idle();
        assertEquals(0, typed.getItemCount());
        assertEquals(matches, Screens.rows(screen.findViewById(R.id.search_rv), R.id.search_product_tv));
    }

    @Test
    public void homeListsStopWhileHomeIsStoppedAndFollowAgainOnReturn() {
        product("p1", 1, "IS_BESTSELLER", true);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ((SearchView) home.get().findViewById(R.id.search_mainactivity_sv)).setQuery("N-", false);
        Screens.idle();
        RecyclerView best = home.get().findViewById(R.id.best_seller_rv);
        RecyclerView results = home.get().findViewById(R.id.search_rv);
        // While home is paused and stopped, both adapters drop to zero rows.
        home.pause().stop();
        assertEquals(Arrays.asList(0, 0), Arrays.asList(best.getAdapter().getItemCount(), results.getAdapter().getItemCount()));
        // Restart and resume refill both adapters to one row, so the lists follow the data again
        // once home is visible.
        home.restart().resume();
        Screens.idle();
        assertEquals(Arrays.asList(1, 1), Arrays.asList(best.getAdapter().getItemCount(), results.getAdapter().getItemCount()));
    }

    @Test
    public void categoryCardsOpenTheirCategoryListingItsEnabledProductsInTwoColumns() {
        // m1 is the only enabled product in Men's Clothing: m2 is disabled, and h1 keeps the
        // default Health category.
        product("m1", 1, "PRODUCT_CATEGORY", "Men's Clothing");
        product("m2", 2, "PRODUCT_CATEGORY", "Men's Clothing", "IS_DISABLED", true);
        product("h1", 3);
        MainActivity home = Screens.start(MainActivity.class);
        // Home's grid has 8 category cards and CategoriesAllAC has 21. openEachCard checks the
        // categoryID and title of every card.
        assertEquals(8, openEachCard(home, home.findViewById(R.id.category_grid_layout_gl)));
        home.findViewById(R.id.all_categories_ib).performClick();
        CategoriesAllAC all = Screens.start(CategoriesAllAC.class, Screens.started(home, CategoriesAllAC.class));
        assertEquals(21, openEachCard(all, all.findViewById(R.id.all_categories_ac_gl)));

        ((ViewGroup) home.findViewById(R.id.category_grid_layout_gl)).getChildAt(3).performClick();
        // Card 3 on home opens the Men's Clothing listing. It must use two columns and show only
        // m1.
        AllCategoriesAC men = Screens.start(AllCategoriesAC.class, Screens.started(home, AllCategoriesAC.class));
        RecyclerView grid = men.findViewById(R.id.all_categories_grid_rv);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("N-m1"), Screens.rows(grid, R.id.list_activity__item_tv));
        assertDetail(men, grid, 0, "m1", "N-m1");
        // No toast means the category id was parsed and matched a case.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryOutsideRangeOrMissingShowsItsError() {
        // categoryID 21 is one past the last of the 21 cards (0 to 20) and must produce the
        // switch's error toast.
        Screens.start(AllCategoriesAC.class,
                new Intent(RuntimeEnvironment.getApplication(), AllCategoriesAC.class).putExtra("categoryID", 21));
        assertEquals("Error In Switch State", ShadowToast.getTextOfLatestToast());
        // Started with no extra at all, the screen shows the parse error toast instead.
        Screens.start(AllCategoriesAC.class);
        assertEquals("category parse error ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeButtonsOpenListScreensWhichListTheirQueriesAndOpenDetail() {
        // By minute, c is newest, then b, d and a. c is disabled, a and b are bestsellers, and a
        // and c are featured.
        product("a", 1, "IS_BESTSELLER", true, "IS_FEATURED", true);
        product("b", 3, "IS_BESTSELLER", true);
        product("c", 4, "IS_FEATURED", true, "IS_BESTSELLER", true, "IS_DISABLED", true);
        product("d", 2);
        MainActivity home = Screens.start(MainActivity.class);
        Class<?>[] screens = {FeaturedProductsAC.class, BestSellerAC.class, JustForYouAC.class, CategoriesAllAC.class};
        // Twelve home controls come in groups of three per target, in the order of screens, so
        // buttons[i] must open screens[i / 3]. For example, i = 7 gives JustForYouAC.
        int[] buttons = {R.id.featured_ib, R.id.featured_more_tv, R.id.featured_arrow_ib,
                R.id.best_seller_ib, R.id.bestseller_more_tv, R.id.bestseller_arrow_ib,
                R.id.just_for_you_more_tv, R.id.just_for_you_arrow_ib, R.id.just_for_you_all_tv,
                R.id.all_categories_ib, R.id.category_grid_more_tv, R.id.category_grid_arrow_ib};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Screens.started(home, screens[i / 3].asSubclass(Activity.class));
        }
        // BestSellerAC lists enabled bestsellers newest first, b before a, and FeaturedProductsAC
        // lists only a. JustForYouAC lists all four products newest first, with c among them.
        assertList(BestSellerAC.class, R.id.best_seller_ac_rv, "b", "a");
        assertList(FeaturedProductsAC.class, R.id.featured_products_ac_rv, "a");
        assertList(JustForYouAC.class, R.id.just_for_you_ac_rv, "c", "b", "d", "a");
    }

    @Test
    public void shopsButtonListsFeaturedVendorsAndAShopListsItsProducts() {
        // Only v1 is featured and each vendor owns one product, so the shops dialog lists one shop
        // and that shop's screen lists one product.
        vendor("v1", "Shop One", true);
        vendor("v2", "Shop Two", false);
        product("a", 1, "PRODUCT_VENDOR", "v1");
        product("b", 2, "PRODUCT_VENDOR", "v2");
        MainActivity home = Screens.start(MainActivity.class);
        home.findViewById(R.id.shops_ib).performClick();
        Screens.idle();
        // The dialog is looked up by its fragment tag after idle has let it show.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("example dialog");
        RecyclerView vendors = dialog.getDialog().findViewById(R.id.vendor_fragment_rv);
        assertEquals(Arrays.asList("Shop One"), Screens.rows(vendors, R.id.fragment_vendor_tv));
        // Clicking the shop opens VendorRecommendationAC, titled with the shop name and listing
        // v1's product a only.
        Screens.clickRow(vendors, 0);

        VendorRecommendationAC shop = Screens.start(VendorRecommendationAC.class,
                Screens.started(home, VendorRecommendationAC.class));
        assertEquals("Shop One", shop.getSupportActionBar().getTitle());
        RecyclerView products = shop.findViewById(R.id.recommendation_vendor_rv);
        assertEquals(Arrays.asList("N-a"), Screens.rows(products, R.id.list_activity__item_tv));
        assertDetail(shop, products, 0, "a", "N-a");
        // Cancelling the dialog must leave the vendor adapter empty.
        dialog.getDialog().cancel();
        Screens.idle();
        assertEquals(0, vendors.getAdapter().getItemCount());
    }

    @Test
    public void aboutMenuOpensAboutUsAndSettingsShowsItsLayout() {
        // About Us is reached through the options menu. Settings is started directly, and each
        // screen is checked by its first text.
        MainActivity home = Screens.start(MainActivity.class);
        shadowOf(home).clickMenuItem(R.id.aboutus);
        assertEquals("About Us", firstText(Screens.start(AboutUsAC.class, Screens.started(home, AboutUsAC.class))));
        assertEquals("Settings", firstText(Screens.start(SettingsAC.class)));
    }

    @Test
    @Config(instrumentedPackages = "com.valbetix.app.dealbazar")
    public void pullToRefreshRestartsHomeAndBackTwiceWithin700msExits() throws Exception {
        MainActivity home = Screens.start(MainActivity.class);
        ViewGroup swipe = home.findViewById(R.id.swiperefresh);
        long t = SystemClock.uptimeMillis();
        // Drags from y 10 to 600 in 50-pixel steps, all at one timestamp, far enough for the swipe
        // layout to start a refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 600; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        Screens.idle();
        // Robolectric runs the spinner's animation but never calls View.onAnimationEnd, which it waits for.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // Once child 1's animation end runs, home must be finishing and must have launched a new
        // MainActivity, which is started for the back-press checks.
        animationEnd.invoke(swipe.getChildAt(1));
        assertTrue(home.isFinishing());
        home = Screens.start(MainActivity.class, Screens.started(home, MainActivity.class));

        home.onBackPressed();
        // The first back press only shows the toast.
        assertEquals("Press once again to Exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        home.onBackPressed();
        // After 800 ms the second press no longer counts as the quick second tap, so home keeps
        // running.
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        home.onBackPressed();
        // The third press, 600 ms after the second, falls inside the 700 ms window and finishes
        // home.
        assertTrue(home.isFinishing());
    }

    /**
     * Writes a product with defaults: name N-id, category Health, discount "0", 1000 initial and
     * final price, vendor v0, enabled, neither bestseller nor featured, and image values image2-id
     * to image4-id that assertDetail checks. minute becomes a date minute * 60000 ms after the
     * epoch, so 3 gives 180000. fields holds key/value pairs that override the defaults, a null
     * value included. An odd count throws ArrayIndexOutOfBoundsException. Idling afterwards lets
     * the write land before the next step.
     */
    private static void product(String id, int minute, Object... fields) {
        Map<String, Object> p = new HashMap<>();
        p.put("PRODUCT_NAME", "N-" + id);
        p.put("PRODUCT_CATEGORY", "Health");
        p.put("PRODUCT_DISCOUNT", "0");
        p.put("PRODUCT_INITIAL_PRICE", "1000");
        p.put("PRODUCT_FINAL_PRICE", "1000");
        p.put("PRODUCT_VENDOR", "v0");
        p.put("PRODUCT_DATE_TIME", new Date(minute * 60000L));
        p.put("IS_BESTSELLER", false);
        p.put("IS_FEATURED", false);
        p.put("IS_DISABLED", false);
        p.put("PRODUCT_CONDITION", "Used");
        for (int n = 2; n <= 4; n++) {
            p.put("PRODUCT_IMAGE" + n, "image" + n + "-" + id);
        }
        for (int i = 0; i < fields.length; i += 2) {
            p.put((String) fields[i], fields[i + 1]);
        }
        FirebaseFirestore.getInstance().collection("Products").document(id).set(p);
        Screens.idle();
    }

    /**
     * Stores an active vendor. featured decides whether the shops dialog lists it.
     */
    private static void vendor(String id, String shop, boolean featured) {
        Map<String, Object> v = new HashMap<>();
        v.put("VENDOR_NAME", "Owner " + id);
        v.put("VENDOR_SHOPNAME", shop);
        v.put("VENDOR_ACTIVE", true);
        v.put("VENDOR_FEATURED", featured);
        FirebaseFirestore.getInstance().collection("Vendors").document(id).set(v);
        Screens.idle();
    }

    /** Each row's discount, or "" where its struck-through initial price row is hidden. */
    private static List<String> discounts(RecyclerView list, int rowId, int discountId) {
        // Lays the rows out first so every adapter position has a holder, because
        // findViewHolderForAdapterPosition returns null for rows that aren't laid out.
        Screens.rows(list, discountId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(row.findViewById(rowId).getVisibility() == View.VISIBLE
                    ? ((TextView) row.findViewById(discountId)).getText().toString() : "");
        }
        return texts;
    }

    /**
     * Every product here has final price 1000 and condition Used, so those two extras are fixed,
     * while the id, name and images vary per call.
     */
    private static void assertDetail(Activity from, RecyclerView list, int row, String id, String name) {
        Screens.clickRow(list, row);
        Intent detail = Screens.started(from, ProductDetailAC.class);
        assertEquals(id, detail.getStringExtra("productID"));
        assertEquals(name, detail.getStringExtra("productName"));
        assertEquals("1000", detail.getStringExtra("productFinalPrice"));
        assertEquals("Used", detail.getStringExtra("productCondition"));
        for (int n = 2; n <= 4; n++) {
            assertEquals("image" + n + "-" + id, detail.getStringExtra("productImage" + n));
        }
    }

    /** Taps each card; each opens AllCategoriesAC titled with the card's text. Gives the card count. */
    private static int openEachCard(Activity from, ViewGroup grid) {
        // Index i doubles as the category id each card must send.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup card = (ViewGroup) grid.getChildAt(i);
            card.performClick();
            Intent intent = Screens.started(from, AllCategoriesAC.class);
            assertEquals(i, intent.getIntExtra("categoryID", -1));
            AllCategoriesAC screen = Screens.start(AllCategoriesAC.class, intent);
            assertEquals(((TextView) card.getChildAt(0)).getText(), screen.getSupportActionBar().getTitle());
        }
        return grid.getChildCount();
    }

    /**
     * Starts the screen directly, expects the names in the order of ids and opens its first row.
     */
    private static void assertList(Class<? extends Activity> screen, int listId, String... ids) {
        Activity activity = Screens.start(screen);
        RecyclerView list = activity.findViewById(listId);
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            names.add("N-" + id);
        }
        assertEquals(names, Screens.rows(list, R.id.list_activity__item_tv));
        assertDetail(activity, list, 0, ids[0], names.get(0));
    }

    /**
     * Reads the first child of the content view's first child, cast to a TextView.
     */
    private static String firstText(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
