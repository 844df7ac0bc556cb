/*
 * Checks where deep links, push notify messages and home layout items end up. Each case is driven
 * through MainActivity or AppNavigator, and the test checks either the fragment in content_frame
 * with its argument Bundle or the next started activity's intent. main() builds MainActivity with
 * optional link data and NotifyMessage. hold() runs a ContentFragmentHolder for a started intent.
 * shown() idles and reads content_frame, and at() asserts the exact fragment class and returns its
 * arguments. mall() flips the toggle in shared preferences, so it only affects steps that come
 * after it.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.nineyi.ContentFragmentHolder;
import com.nineyi.MainActivity;
import com.nineyi.data.model.LayoutTemplateData;
import com.nineyi.data.model.NotifyMessage;
import com.nineyi.product.ProductTabActivity;
import com.nineyi.shop.s001029.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * H is the host accepted links use, and P, X and R_ prefix the extra keys. R_ carries an
     * underscore because plain R would shadow the imported resource class.
     */
    static final String H = "http://tw.mall.example/", P = "com.nineyi.product.extra.", X = "com.nineyi.extra.",
            R_ = "com.nineyi.hotsaleranking.";

    @Before
    public void server() {
        ShopTest.server();
    }

    /**
     * A sale page link leaves MainActivity and starts ProductTabActivity with the id parsed from
     * the path (123), categoryId -1 and CategoryType.Shop.
     */
    @Test
    public void linkStartsSalePage() {
        main(H + "salepage/index/123", null, null);
        Intent i = next();
        assertEquals(ProductTabActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Arrays.asList(123, -1, CategoryType.Shop), Arrays.asList(i.getIntExtra(P + "salePageId", 0),
                i.getIntExtra(P + "categoryId", 0), i.getSerializableExtra(P + "categoryType")));
    }

    /**
     * The same coupon link opens CouponDetailFragment with the mall setting off and
     * MallCouponDetailFragment once it is on. A category link leaves exactly one back stack entry.
     * The search keyword arrives lowercased ("Shirt" becomes "shirt"). A foreign host, or a
     * non-numeric id, falls back to ShopHomeFragment.
     */
    @Test
    public void linkScreensFollowPathAndMallSetting() {
        assertEquals(5, at(main(H + "ref/1029/coupon/5", null, null), CouponDetailFragment.class).getInt(X + "couponId"));
        mall(true);
        assertEquals(5, at(main(H + "ref/1029/coupon/5", null, null), MallCouponDetailFragment.class).getInt(X + "couponId"));
        MainActivity a = main(H + "shop/salepagecategory/7", null, null);
        Bundle b = at(a, SalePageCategoryFragment.class);
        assertEquals(Arrays.asList(7, CategoryType.Shop, ListMode.s, OrderBy.c, 1), Arrays.asList(b.getInt(X + "categoryId"),
                b.getSerializable(X + "categoryType"), b.getSerializable(X + "listMode"), b.getSerializable(X + "orderBy"),
                a.getSupportFragmentManager().getBackStackEntryCount()));
        assertEquals("shirt", at(main(H + "search?q=Shirt", null, null), SalePageCategoryFragment.class).getString(X + "keyword"));
        for (String u : new String[] {"http://evil.example/salepage/index/1", H + "salepage/index/abc"}) {
            assertTrue(shown(main(u, null, null)) instanceof ShopHomeFragment);
        }
        // None of the links in this test started another activity; each one was handled inside
        // MainActivity.
        assertNull(next());
    }

    /**
     * Because ShopHomeFragment sits beneath the e-coupon screen, back returns to it instead of
     * finishing the activity.
     */
    @Test
    public void pushShowsECouponThenBackShowsHome() {
        MainActivity m = main(null, "ECoupon", "7");
        assertEquals(7, at(m, ECouponDetailFragment.class).getInt(X + "eCouponId"));
        m.onBackPressed();
        assertTrue(shown(m) instanceof ShopHomeFragment);
        assertFalse(m.isFinishing());
    }

    /**
     * Without an auth preference, the order detail fragment gets a URL built from
     * tradesOrderDetailUrl with the three comma-separated parts "a", "b", "c". After "x" is stored
     * as auth, it gets the raw code "a,b,c" instead. An unknown type such as "Nothing" falls back
     * to home.
     */
    @Test
    public void pushOrderDetailFollowsLogin() {
        assertEquals(String.format(JsonHolder.tradesOrderDetailUrl, "a", "b", "c"),
                at(main(null, "TradesOrderDetail", "a,b,c"), TradesOrderDetailFragment.class).getString(X + "url"));
        CookieHolder.get(RuntimeEnvironment.getApplication()).prefs.edit().putString("com.nineyi.cookie.auth", "x").commit();
        assertEquals("a,b,c", at(main(null, "TradesOrderDetail", "a,b,c"), TradesOrderDetailFragment.class)
                .getString(X + "tradesOrderCode"));
        assertTrue(shown(main(null, "Nothing", "1")) instanceof ShopHomeFragment);
        assertNull(next());
    }

    /**
     * find() locates the home tile by its tag's Title. The click starts a LAYOUT_TEMPLATE_TARGET
     * intent, and since the coupon detail is the holder's only screen, back finishes the holder.
     */
    @Test
    public void tapHomeCouponShowsCouponDetail() {
        MainActivity m = main(null, null, null);
        find(m.getWindow().getDecorView(), "Spring coupon week").performClick();
        Intent i = next();
        assertEquals("com.nineyi.LAYOUT_TEMPLATE_TARGET", i.getAction());
        FragmentActivity h = hold(i);
        assertEquals(5, at(h, CouponDetailFragment.class).getInt(X + "couponId"));
        h.onBackPressed();
        assertTrue(h.isFinishing());
    }

    /**
     * A SalePage item makes the holder finish and start ProductTabActivity for 123. A Custom item
     * follows its link. HotSaleWeekly with an empty id gives HotSaleRankingFragment with period 1.
     * With id "42" it gives RequestHost with shopid 42 and a count of 20.
     */
    @Test
    public void homeItemTargets() {
        MainActivity m = main(null, null, null);
        FragmentActivity h = hold(item(m, "SalePage", "123", null));
        assertTrue(h.isFinishing());
        Intent i = next();
        assertEquals(ProductTabActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(123, i.getIntExtra(P + "salePageId", 0));
        assertEquals(7, at(hold(item(m, "Custom", "", H + "shop/salepagecategory/7")), SalePageCategoryFragment.class)
                .getInt(X + "categoryId"));
        assertEquals(1, at(hold(item(m, "HotSaleWeekly", "", null)), HotSaleRankingFragment.class).getInt(R_ + "period"));
        Bundle b = at(hold(item(m, "HotSaleWeekly", "42", null)), RequestHost.class);
        assertEquals(Arrays.asList(42, 20), Arrays.asList(b.getInt(R_ + "shopid"), b.getInt(R_ + "count")));
    }

    /**
     * When logged out, the cart screen receives the shop id and name passed to openShoppingCart.
     */
    @Test
    public void shoppingCartLoggedOutGetsShopArgs() {
        AppNavigator.openShoppingCart(main(null, null, null), 1029, "Shop");
        Bundle b = at(hold(next()), ShoppingCartFragment.class);
        assertEquals(1029, b.getInt("com.nineyi.shoppingcartv3.shopId"));
        assertEquals("Shop", b.getString("com.nineyi.shoppingcartv3.shopName"));
    }

    /**
     * openMemberPage lands on ShoppingCartFragment with the mall setting off and on
     * MemberPageFragment after mall(true). openWeeklyRanking passes its count (10) and title
     * through, unlike the home item path, which gives 20. buildRedirectIntent leads to
     * CouponListFragment.
     */
    @Test
    public void screenHelpersLandWithArgs() {
        MainActivity m = main(null, null, null);
        AppNavigator.openSalePageCategory(m, 7, ListMode.s);
        Bundle b = at(hold(next()), SalePageCategoryFragment.class);
        assertEquals(Arrays.asList(7, CategoryType.Shop, ListMode.s, OrderBy.c), Arrays.asList(b.getInt(X + "categoryId"),
                b.getSerializable(X + "categoryType"), b.getSerializable(X + "listMode"), b.getSerializable(X + "orderBy")));
        AppNavigator.openMemberPage(m);
        at(hold(next()), ShoppingCartFragment.class);
        mall(true);
        AppNavigator.openMemberPage(m);
        at(hold(next()), MemberPageFragment.class);
        AppNavigator.openWeeklyRanking(m, 42, "Top", 10);
        b = at(hold(next()), RequestHost.class);
        assertEquals(Arrays.asList(42, 10, "Top"), Arrays.asList(b.getInt(R_ + "shopid"), b.getInt(R_ + "count"),
                b.getString("com.nineyi.shop.title")));
        AppNavigator.openPromotion(m, 3, true, false);
        b = at(hold(next()), PromotionFragment.class);
        assertEquals(Arrays.asList(3, true, false), Arrays.asList(b.getInt("promotionId"), b.getBoolean("showShopCategory"),
                b.getBoolean("showShopHomeButton")));
        at(hold(AppNavigator.buildRedirectIntent(m)), CouponListFragment.class);
    }

    /**
     * isSupportedUrl accepts a ref link only for shop 1029 and rejects trailing text. EnumParser
     * matches case-sensitively. resolveUrlTarget returns a NavigationTarget for in-app screens, an
     * Intent for shop/12 (MainActivity with only FLAG_ACTIVITY_CLEAR_TOP set), and null when an
     * extra path segment follows. An article list gets an empty title, "daily" maps to period 0
     * and "weekly" to 1.
     */
    @Test
    public void linkRules() {
        assertTrue(AppNavigator.isSupportedUrl(H + "ref/1029/coupon/5", true));
        assertFalse(AppNavigator.isSupportedUrl(H + "ref/2/coupon/5", true));
        assertFalse(AppNavigator.isSupportedUrl(H + "ref/1029/coupon/5 x", true));
        assertEquals(ItemType.Coupon, EnumParser.parse("Coupon", ItemType.values()));
        assertNull(EnumParser.parse("coupon", ItemType.values()));
        MainActivity m = main(null, null, null);
        assertEquals("", ((NavigationTarget) AppNavigator.resolveUrlTarget(m, H + "ref/1029/articlelist")).fragment
                .getArguments().getString("com.nineyi.shop.title"));
        assertEquals(0, rank(m, "daily"));
        assertEquals(1, rank(m, "weekly"));
        Intent i = (Intent) AppNavigator.resolveUrlTarget(m, H + "shop/12");
        assertEquals(Arrays.asList(MainActivity.class.getName(), Intent.FLAG_ACTIVITY_CLEAR_TOP),
                Arrays.asList(i.getComponent().getClassName(), i.getFlags()));
        assertNull(AppNavigator.resolveUrlTarget(m, H + "shop/12/x"));
    }

    /**
     * Casts straight to NavigationTarget, so an Intent or null result fails here instead of
     * returning a period.
     */
    private static int rank(MainActivity m, String period) {
        NavigationTarget t = (NavigationTarget) AppNavigator.resolveUrlTarget(m, H + "hotsaleranking/" + period);
        return t.fragment.getArguments().getInt(R_ + "period");
    }

    /**
     * Writes the toggle into the preference file that FeatureToggle.MALL_SETTING is read from.
     * Mode 0 is MODE_PRIVATE, and commit() makes the value visible before the next step runs.
     */
    private static void mall(boolean on) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.nineyi.shared.preference", 0).edit()
                .putBoolean(FeatureToggle.MALL_SETTING, on).commit();
    }

    /**
     * A null link leaves the intent without data, and a null type adds no notify message. Both
     * null gives a plain launch that shows the home screen.
     */
    private static MainActivity main(String link, String type, String field) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (link != null) {
            i.setData(Uri.parse(link));
        }
        if (type != null) {
            NotifyMessage n = new NotifyMessage();
            n.TargetType = type;
            n.CustomField1 = field;
            i.putExtra(X + "notifyMessage", n);
        }
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    /**
     * Builds a layout item with only the target type, the target id and the link set, starts it
     * for shop 1029, and returns whatever activity intent that started, or null.
     */
    private static Intent item(FragmentActivity m, String type, String id, String link) {
        LayoutTemplateData d = new LayoutTemplateData();
        d.TargetInfo_2 = new LayoutTemplateData.TargetInfo();
        d.TargetInfo_2.TargetType = type;
        d.TargetInfo_2.TargetId = id;
        d.Link = link;
        AppNavigator.startLayoutTemplateTarget(m, 1029, d);
        return next();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Does not idle the looper; at() and shown() do that before reading the fragment.
     */
    private static FragmentActivity hold(Intent i) {
        return Robolectric.buildActivity(ContentFragmentHolder.class, i).setup().get();
    }

    private static Fragment shown(FragmentActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Compares classes with equals, so a subclass of the expected fragment fails the assertion.
     */
    private static Bundle at(FragmentActivity a, Class<?> c) {
        Fragment f = shown(a);
        assertEquals(c, f.getClass());
        return f.getArguments();
    }

    /**
     * Depth-first search that returns the first view tagged with a LayoutTemplateData whose Title
     * matches, or null when none is found.
     */
    private static View find(View v, String title) {
        if (v.getTag() instanceof LayoutTemplateData && title.equals(((LayoutTemplateData) v.getTag()).Title)) {
            return v;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before the
        // ViewGroup cast is reached.
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View f = find(((ViewGroup) v).getChildAt(k), title);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
