/*
 * Covers small app jobs one per test: the share menu dialog and the alert dialog, the e-coupon
 * share texts under both mall settings, analytics hits on every tracker type, the action bar
 * title, price text and PriceFormatter, SquareImageView measuring, and request builders with
 * RequestKey equality, Task mapping, EnumParser and Gson type tokens. main() builds and idles
 * MainActivity, which also records the first screen view checked by the analytics test.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View.MeasureSpec;
import android.view.Window;
import android.widget.TextView;

import com.foxykeep.datadroid.requestmanager.Request;
import com.google.android.gms.analytics.Tracker;
import com.nineyi.MainActivity;
import com.nineyi.NineYiApp;
import com.nineyi.data.model.ECouponDetail;
import com.nineyi.data.model.ECouponIncludeDetail;
import com.nineyi.data.model.LayoutTemplateDataShort;
import com.nineyi.data.model.php.PhpCouponList;
import com.nineyi.data.model.php.PhpCouponStatus;
import com.nineyi.shop.s001029.R;

import bolts.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ShopStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmallJobsTest {

    /**
     * The idle lets posted work, such as fragment commits and the first screen view hit, finish
     * before tests read state.
     */
    private static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Menu item 0 opens the share dialog under the tag "share". The typed text carries
     * System.nanoTime, so finding it in the server's shares proves this run posted it. The toast
     * repeats the text after "Shared to shop 1029: ".
     */
    @Test
    public void shareDialogPostsTypedTextAndAlertDismisses() throws Exception {
        ShopStandIn s = ShopTest.server();
        MainActivity a = main();
        RoboMenu menu = new RoboMenu(a);
        a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals(a.getString(R.string.share_dialog_title), menu.getItem(0).getTitle());
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
        idle();
        InputDialogFragment f = (InputDialogFragment) a.getSupportFragmentManager().findFragmentByTag("share");
        String t = "hello " + System.nanoTime(), answer = "Shared to shop 1029: " + t;
        f.inputField.setText(t);
        ((AlertDialog) f.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShopTest.await(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(s.shares().contains(t));
        assertEquals(answer, ShadowToast.getTextOfLatestToast());

        // The alert dialog shows the given message, and its positive button dismisses it.
        AlertDialogFragment.create("msg").show(a.getSupportFragmentManager(), "alert");
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("msg", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(d.isShowing());
    }

    /**
     * An image URL starting with "//" gets an "http:" prefix, and the drawout content has no image
     * at all. The messenger content uses its own share title, while the others share one common
     * title. The same objects switch to "our mall" wording after the toggle, so the setting is
     * read each time a text is built.
     */
    @Test
    public void eCouponShareTextsFollowResourcesAndMallSetting() {
        ECouponDetail d = new ECouponDetail();
        d.Id = 57;
        d.ShopName = "Shop";
        d.DiscountPrice = 100;
        d.ImgUrl = "//img/57.jpg";
        ECouponIncludeDetail i = new ECouponIncludeDetail();
        i.ECouponDetail_2 = d;
        String u = "http://tw.shop.example/ref/1029/ecoupon/57", title = "Shop gives you a NT$100 e-coupon";
        ECouponShare g = new ECouponShare.GiftShare(i), dr = new ECouponShare.DrawOutShare(i);
        ECouponShareContent m = new ECouponShareContent.MessengerECouponShareContent(d),
                fb = new ECouponShareContent.FacebookECouponShareContent(d),
                in = new ECouponShareContent.IncludeDetailECouponShareContent(i),
                dc = new ECouponShareContent.DrawoutECouponShareContent(i);
        assertEquals(title, g.getTitle());
        assertEquals(title, dr.getTitle());
        assertEquals("Here is a NT$100 e-coupon from Shop for you. Get it here: " + u, g.getMessage());
        assertEquals("Try your luck: Shop is giving out NT$100 e-coupons. Draw yours here: " + u, dr.getMessage());
        assertEquals("Choose an e-mail app", dr.getChooserTitle());
        assertEquals("Shop sends you a NT$100 e-coupon to spend at Shop.", m.getFacebookMessage());
        assertEquals("A NT$100 e-coupon from Shop", m.getShareTitle());
        for (ECouponShareContent c : new ECouponShareContent[] {m, fb, in, dc}) {
            assertEquals(u, c.getShareUrl());
            assertEquals("Shop", c.getShopName());
            assertEquals(c == dc ? null : "http://img/57.jpg", c.getImageUrl());
            if (c != m) assertEquals(title, c.getShareTitle());
        }
        assertEquals("I'm sharing an e-coupon with you. Get it here: " + u, fb.getFacebookMessage());
        assertEquals(fb.getFacebookMessage(), in.getFacebookMessage());
        assertEquals("Draw an e-coupon here and try your luck: " + u, dc.getFacebookMessage());

        NineYiApp.getAppContext().getSharedPreferences("com.nineyi.shared.preference", 0).edit()
                .putBoolean(FeatureToggle.MALL_SETTING, true).commit();
        String mall = "our mall gives you a NT$100 e-coupon";
        assertEquals(mall, g.getTitle());
        assertTrue(g.getMessage().startsWith("Here is a NT$100 e-coupon from our mall for"));
        assertTrue(dr.getMessage().startsWith("Try your luck: our mall is"));
        assertEquals("our mall sends you a NT$100 e-coupon to spend at Shop.", m.getFacebookMessage());
        assertEquals("A NT$100 e-coupon from our mall", m.getShareTitle());
        for (ECouponShareContent c : new ECouponShareContent[] {fb, in, dc}) assertEquals(mall, c.getShareTitle());
    }

    /**
     * Checks the most recent hit of every tracker type. A tracker with no hits throws
     * IndexOutOfBoundsException, and a missing key compares as null.
     */
    private static void lastHit(String... kv) {
        for (NineYiApp.TrackerType y : NineYiApp.TrackerType.values()) {
            List<Map<String, String>> h = NineYiApp.getInstance().getTracker(y).hits;
            Map<String, String> m = h.get(h.size() - 1);
            for (int i = 0; i < kv.length; i += 2) assertEquals(kv[i + 1], m.get(kv[i]));
        }
    }

    /**
     * The two trackers are told apart by their &tid values. Events carry the current screen name
     * (ShopHome) in &cd, and the params map overrides &ec with "p". A timing of 42 is sent as the
     * string "42". A null timing throws NullPointerException before any tracker records a hit. A
     * dimension screen view sets &cd to "Dim", and a plain screen view restores ShopHome.
     */
    @Test
    public void analyticsHitsReachBothTrackers() {
        main();
        Tracker app = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.APP_TRACKER),
                gl = NineYiApp.getInstance().getTracker(NineYiApp.TrackerType.GLOBAL_TRACKER);
        lastHit("&t", "screenview", "&cd", "ShopHome");
        assertEquals("UA-1029-1", app.hits.get(0).get("&tid"));
        assertEquals("UA-0-1", gl.hits.get(0).get("&tid"));
        AppNavigator.sendEvent("c", "a", "l");
        lastHit("&t", "event", "&ec", "c", "&ea", "a", "&el", "l", "&cd", "ShopHome");
        AppNavigator.sendEventWithParams("c", "a", "l", Collections.singletonMap("&ec", "p"));
        lastHit("&ec", "p", "&ea", "a");
        AppNavigator.sendTiming("c", "v", "l", 42L);
        lastHit("&t", "timing", "&utc", "c", "&utv", "v", "&utl", "l", "&utt", "42");
        int n = app.hits.size();
        try {
            AppNavigator.sendTiming("c", "v", "l", null);
            fail();
        } catch (NullPointerException expected) {
        }
        assertEquals(n, app.hits.size());
        assertEquals(n, gl.hits.size());
        AppNavigator.sendScreenViewWithDimension("Dim");
        lastHit("&t", "screenview", "&cd", "Dim");
        AppNavigator.sendScreenView();
        lastHit("&cd", "ShopHome");
    }

    /**
     * "NT$1,280" has 8 characters, and all three spans cover the digits from 3 to 8. The assertion
     * encodes start*10+end, so 38 checks both ends at once. fitWidth cuts "abcd" to width 3 as
     * "ab" plus an ellipsis. isEmpty treats a single space as non-empty. SquareImageView takes the
     * exact width of 300 as its height, ignoring the 50 height spec and the padding.
     */
    @Test
    public void actionBarTitleAndPriceHelpers() {
        MainActivity a = main();
        AppNavigator.setActionBarTitle(a, "Title");
        assertEquals("Title", ((TextView) a.getSupportActionBar().getCustomView()).getText().toString());

        SpannableString p = AppNavigator.buildPriceText(1280);
        assertEquals("NT$1,280", p.toString());
        Object[] spans = p.getSpans(0, 8, Object.class);
        assertEquals(3, spans.length);
        for (Object o : spans) {
            assertEquals(3 * 10 + 8, p.getSpanStart(o) * 10 + p.getSpanEnd(o));
            assertEquals(Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, p.getSpanFlags(o));
        }
        assertEquals(0xFFB71C1C, p.getSpans(0, 8, ForegroundColorSpan.class)[0].getForegroundColor());

        assertEquals("1,234,567", PriceFormatter.format(1234567));
        assertEquals("-1,280", PriceFormatter.format(-1280));
        assertEquals("1,280.5", PriceFormatter.formatPrice(1280.5));
        assertEquals("1,280", PriceFormatter.formatPrice(1280));
        assertEquals("abc", PriceFormatter.fitWidth("abc", 3));
        assertEquals("ab\u2026", PriceFormatter.fitWidth("abcd", 3));
        assertTrue(PriceFormatter.isEmpty(null) && PriceFormatter.isEmpty(""));
        assertFalse(PriceFormatter.isEmpty(" "));

        SquareImageView v = new SquareImageView(a, null);
        v.setPadding(10, 0, 10, 0);
        v.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
        assertEquals(300, v.getMeasuredWidth());
        assertEquals(300, v.getMeasuredHeight());
    }

    /**
     * The share builder stores shop, text and guid separately; concatenated they read "1029t g".
     * buildShopRequest(7) still yields "1029". RequestKey equality and hashCode ignore the number
     * and the active flag, but depend on the owner's identity and the target. then() keeps
     * cancellation, passes the same exception through, and turns a result into null.
     * buildAdRequest stores the very item instance it was given.
     */
    @Test
    public void buildersKeysTasksEnumsAndTypeTokens() {
        Request r = AppNavigator.buildRemoveFavoriteRequest(101, 1029);
        assertEquals(803, r.getRequestType());
        assertEquals("101", r.getString("com.nineyi.extra.salePageId"));
        r = AppNavigator.buildAddToCartRequest(1029, 102, 7, 2);
        assertEquals(900, r.getRequestType());
        assertEquals("7", r.getString("com.nineyi.extra.saleProductSKUId"));
        assertEquals("2", r.getString("com.nineyi.extra.qty"));
        r = AppNavigator.buildFbShareRequest(1029, "t", "g");
        assertEquals(AppRequestService.FB_SHARE, r.getRequestType());
        assertEquals("1029t g", r.getString("com.nineyi.extra.shopId") + r.getString("com.nineyi.extra.post.text")
                + " " + r.getString("com.nineyi.extra.guid"));
        r = AppNavigator.buildIdRequest(5);
        assertEquals(5, r.getInt(IdParamKeys.ID));
        assertEquals("1029", AppNavigator.buildShopRequest(7).getString("bundle.extra.shop.id"));

        Object o = new Object();
        RequestKey k = new RequestKey(o, new RequestTarget("k"), 1), k2 = new RequestKey(o, new RequestTarget("k"), 2);
        k2.active = false;
        assertEquals(k, k2);
        assertEquals(k.hashCode(), k2.hashCode());
        assertNotEquals(k, new RequestKey(new Object(), new RequestTarget("k"), 1));
        assertNotEquals(k, new RequestKey(o, new RequestTarget("j"), 1));

        AppNavigator n = new AppNavigator();
        assertTrue(((Task) n.then(Task.cancelled())).isCancelled());
        Exception e = new Exception();
        Task f = (Task) n.then(Task.forError(e));
        assertTrue(f.isFaulted() && !f.isCancelled());
        assertSame(e, f.getError());
        Task ok = (Task) n.then(Task.forResult("x"));
        assertFalse(ok.isCancelled() || ok.isFaulted());
        assertNull(ok.getResult());

        assertEquals(ItemType.Coupon, EnumParser.parse("Coupon", ItemType.values()));
        assertEquals(NotifyTargetType.MyECoupon, EnumParser.parse("MyECoupon", NotifyTargetType.values()));
        assertNull(EnumParser.parse("coupon", ItemType.values()));
        assertNull(EnumParser.parse(null, NotifyTargetType.values()));

        String list = "{\"status\":\"ok\",\"data\":[{\"id\":3,\"taken\":true}]}";
        PhpCouponList c = JsonHolder.gson.fromJson(list, new CouponListTypeToken().getType());
        assertTrue(c.data.get(0).taken);
        c = JsonHolder.gson.fromJson(list, new CouponListCacheTypeToken().getType());
        assertEquals(3, c.data.get(0).id);
        PhpCouponStatus st = JsonHolder.gson.fromJson("{\"couponId\":4}", new CouponStatusTypeToken().getType());
        assertEquals(4, st.couponId);
        ArrayList<LayoutTemplateDataShort> l = JsonHolder.gson.fromJson("[{\"LayoutType\":\"X\"}]", new LayoutTypeToken().getType());
        assertEquals("X", l.get(0).LayoutType);
        assertSame(l.get(0), AppNavigator.buildAdRequest("a", l.get(0)).getParcelable("com.nineyi.extra.shortLayoutTemplate"));
    }
}
