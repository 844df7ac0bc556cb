/*
 * Drives the login screen end to end against the ShopStandIn server through Robolectric. open()
 * goes through AppNavigator.openAccountPage to a ContentFragmentHolder whose content frame holds a
 * LoginFragment, and login() fills its two fields and clicks the button. The tests then read the
 * cookie preferences kept by CookieHolder and the cookie jar through getHttpUrlConnectionCookie.
 * Server answers arrive off the main thread, so every network-dependent check first calls
 * ShopTest.await, which pumps the main looper until the condition holds.
 */
package app.core;

import static app.core.AppNavigator.getHttpUrlConnectionCookie;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nineyi.ContentFragmentHolder;
import com.nineyi.MainActivity;
import com.nineyi.data.model.NotifyMessage;
import com.nineyi.data.model.apiparams.SalePageItemValues;
import com.nineyi.shop.s001029.R;

import java.net.HttpCookie;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Base URL used as the cookie URL in every cookie lookup and write below, so jar assertions
     * only see cookies stored for this address.
     */
    static final String WEB = JsonHolder.webApiUrl;

    /**
     * setup() takes the activity through create, start and resume. The idle that follows commits
     * the fragment transactions it posted, which callers need before looking up content_frame.
     */
    static ContentFragmentHolder start(Intent i) {
        ContentFragmentHolder h = Robolectric.buildActivity(ContentFragmentHolder.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return h;
    }

    /**
     * Consumes one recorded started intent per call and returns null when none is left, so each
     * call sees the activity started after the previous one.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The server is started first because the login screen talks to it. openAccountPage from a
     * blank holder must start another holder aimed at WrapperFragment, and starting that intent
     * yields the LoginFragment. The cast throws ClassCastException if another fragment lands in
     * content_frame.
     */
    static LoginFragment open() {
        ShopTest.server();
        AppNavigator.openAccountPage(start(new Intent()));
        Intent i = next();
        assertEquals(WrapperFragment.class.getName(), i.getStringExtra("com.nineyi.extra.targetName"));
        return (LoginFragment) start(i).getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * performClick runs the click handler synchronously, so field validation errors are readable
     * right after this returns; anything from the server still needs ShopTest.await.
     */
    static void login(LoginFragment f, String phone, String password) {
        f.cellPhoneField.setText(phone);
        f.passwordField.setText(password);
        f.getView().findViewById(R.id.login_button).performClick();
    }

    static SharedPreferences cookies() {
        return CookieHolder.get(RuntimeEnvironment.getApplication()).prefs;
    }

    /**
     * Before logging in, the test sends request type 800 carrying sale page 9033 and waits until
     * the server lists 9033 as a favorite. It also stores a local favorite key "1", so after login
     * the local favorite keys, parsed as integers, must equal the server's set exactly.
     */
    @Test
    public void loginKeepsCookiesAndFavoritesAndOpensMemberScreens() throws Exception {
        LoginFragment f = open();
        SalePageItemValues v = new SalePageItemValues();
        v.salePageId = "9033";
        v.shopId = "1029";
        Request r = new Request(800);
        r.put("com.nineyi.extra.salePageItem", v);
        f.fireRequest(r);
        ShopTest.await(() -> ShopTest.server().favorites().contains(9033));
        FavoriteManager m = new FavoriteManager(f.getActivity());
        m.preferences.edit().putInt("1", 1).commit();

        login(f, "0912345678", "abc12345");
        // The login activity finishing is the only signal of a successful login that the test
        // waits on.
        ShopTest.await(() -> f.getActivity().isFinishing());
        assertNotNull(cookies().getString("com.nineyi.cookie.auth", null));
        // The uauth preference and the uAUTH cookie in the jar must hold the same value. The "-"
        // default keeps a missing preference from ever matching.
        assertEquals(cookies().getString("com.nineyi.cookie.uauth", "-"), getHttpUrlConnectionCookie(WEB, "uAUTH").getValue());
        Set<Integer> ids = new TreeSet<>();
        for (String k : m.preferences.getAll().keySet()) ids.add(Integer.valueOf(k));
        assertEquals(ShopTest.server().favorites(), ids);

        // With the mall setting off, openMemberPage leads to ShoppingCartFragment, and a notify
        // message of type QuestionList opens QuestionListFragment inside MainActivity.
        AppNavigator.openMemberPage(f.getActivity());
        assertEquals(ShoppingCartFragment.class.getName(), next().getStringExtra("com.nineyi.extra.targetName"));
        NotifyMessage n = new NotifyMessage();
        n.TargetType = "QuestionList";
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("com.nineyi.extra.notifyMessage", n)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof QuestionListFragment);
    }

    /**
     * Bad input is caught locally: a whitespace-only phone gets the empty-field warning while the
     * password is left unchecked, a number starting 08 is rejected, and "abc!" fails the password
     * rule. In all of these loginView stays visible and no dialog appears. A wrong password hides
     * loginView at once, shows the server's message in a dialog, restores the views, and stores no
     * uauth preference.
     */
    @Test
    public void badInputWarnsAndWrongPasswordShowsServerMessage() throws Exception {
        LoginFragment f = open();
        login(f, " ", "abc12345");
        assertEquals(f.getString(R.string.warning_empty_field), f.cellPhoneField.getError().toString());
        assertNull(f.passwordField.getError());
        login(f, "0812345678", "abc12345");
        assertEquals(f.getString(R.string.warning_invalid_cell_phone), f.cellPhoneField.getError().toString());
        login(f, "0912345678", "abc!");
        assertEquals(f.getString(R.string.warning_invalid_password), f.passwordField.getError().toString());
        assertEquals(View.VISIBLE, f.loginView.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        login(f, "0912345678", "wrong123");
        assertEquals(View.GONE, f.loginView.getVisibility());
        ShopTest.await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Wrong cell phone or password",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, f.loginView.getVisibility());
        assertEquals(View.GONE, f.progressView.getVisibility());
        assertNull(cookies().getString("com.nineyi.cookie.uauth", null));
    }

    /**
     * clearCookies empties the jar, and with no stored uauth preference syncAuthCookies returns
     * false. Once uauth "u1" is stored, clearCookies puts back a uauth cookie from the preference
     * plus appVer, but no AUTH cookie because no auth preference exists.
     */
    @Test
    public void cookieBranches() {
        ContentFragmentHolder h = start(new Intent());
        AppNavigator.addCookie(WEB, new HttpCookie("x", "1"));
        AppNavigator.clearCookies(h);
        assertNull(getHttpUrlConnectionCookie(WEB, "x"));
        assertNull(getHttpUrlConnectionCookie(WEB, "uAUTH"));
        assertFalse(AppNavigator.syncAuthCookies(h));
        cookies().edit().putString("com.nineyi.cookie.uauth", "u1").commit();
        AppNavigator.clearCookies(h);
        assertEquals("u1", getHttpUrlConnectionCookie(WEB, "uauth").getValue());
        assertEquals("1.14.0", getHttpUrlConnectionCookie(WEB, "appVer").getValue());
        assertNull(getHttpUrlConnectionCookie(WEB, "AUTH"));
        // buildCookieString keeps only name=value: the domain "d.example" and the path "/p" do not
        // appear in the result.
        assertEquals("n=v", AppNavigator.buildCookieString(WEB, "n", "v", "d.example", "/p"));
    }
}
