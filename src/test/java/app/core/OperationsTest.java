/*
 * Sends Request objects through AppRequestManager to the ShopStandIn server and reads the
 * parcelable each operation puts in the result Bundle under a known key. run() clears got and err,
 * registers a listener, and waits until either callback has fired. Those two fields are the only
 * state the listener shares with the test thread. Server-side effects are checked through the
 * ShopStandIn accessors.
 */
package app.core;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager.RequestListener;
import com.nineyi.data.model.ReturnCode;
import com.nineyi.data.model.php.PhpCouponList;
import com.nineyi.data.model.php.PhpCouponStatus;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ShopStandIn;

@RunWith(RobolectricTestRunner.class)
public class OperationsTest {
    /**
     * Result Bundle keys: the return code, the member coupon list and the coupon-take status.
     */
    static final String RC = "com.nineyi.extra.returnCode", MEM = "com.nineyi.extra.php.couponMemberList",
            TAKE = "com.nineyi.extra.php.coupon.take";
    /**
     * ShopTest.server() hands every test instance the same running server, so its recorded
     * devices, carts and coupons persist across tests.
     */
    final ShopStandIn s = ShopTest.server();
    Bundle got;
    int err;

    /**
     * Both fields must be cleared first, or a result left from the previous call would end the
     * wait at once. If neither callback fires within await's limit, the method returns null.
     */
    Bundle run(Request r) throws Exception {
        got = null;
        err = 0;
        AppRequestManager.from(RuntimeEnvironment.getApplication()).execute(r, new RequestListener() {
            public void onRequestFinished(Request q, Bundle b) { got = b; }
            public void onRequestConnectionError(Request q, int c) { err = c; }
        });
        ShopTest.await(() -> got != null || err != 0);
        return got;
    }

    /**
     * Takes alternating key and value strings; req(1502, "k", "41") puts "41" under "k". An odd
     * count throws ArrayIndexOutOfBoundsException on the missing value.
     */
    static Request req(int type, String... kv) {
        Request r = new Request(type);
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    <T> T get(Request r, String key) throws Exception {
        // The unchecked generic return lets callers assign to any type; a wrong type only fails
        // with ClassCastException at the assignment.
        return run(r).getParcelable(key);
    }

    PhpCouponStatus take(String id) throws Exception {
        return get(req(1503, "com.nineyi.data.operation.coupon.take.couponId", id), TAKE);
    }

    PhpCouponList members(String shop) throws Exception {
        return get(req(1502, "com.nineyi.extra.memberlist.shopId", shop), MEM);
    }

    @Test
    public void checkAppDataSendsDevice() throws Exception {
        ReturnCode rc = get(req(5001, "com.nineyi.extra.guid", "g-ops", "com.nineyi.extra.shopId", "1029"), RC);
        assertEquals("API0001", rc.ReturnCode);
        assertTrue(s.devices().contains("1029/g-ops"));
    }

    @Test
    public void insertCartItemAddsQuantity() throws Exception {
        ReturnCode rc = get(AppNavigator.buildAddToCartRequest(1029, 105, 9032, 2), RC);
        assertEquals("API0001", rc.ReturnCode);
        assertEquals(2, s.cartQuantity(105, 9032));
    }

    @Test
    public void memberListGivesShopCoupons() throws Exception {
        PhpCouponList l = members("41");
        assertEquals("success", l.status);
        assertEquals(3, l.data.size());
        assertEquals(411, l.data.get(0).id);
        assertEquals(41, l.data.get(0).shopId);
    }

    /**
     * The first take of coupon 421 succeeds and is recorded by the server, and a second take of
     * the same coupon reports "taken".
     */
    @Test
    public void couponTakeOnceThenTaken() throws Exception {
        members("42");
        PhpCouponStatus st = take("421");
        assertEquals("success", st.status);
        assertEquals(421, st.couponId);
        assertTrue(s.takenCoupons().contains(421));
        assertEquals("taken", take("421").status);
    }

    @Test
    public void myListHoldsTakenCoupons() throws Exception {
        members("43");
        take("432");
        PhpCouponList l = get(req(1501, "com.nineyi.extra.mylist.shopId", "43"), "com.nineyi.extra.php.couponMyLIST");
        assertEquals(1, l.data.size());
        assertEquals(432, l.data.get(0).id);
        assertTrue(l.data.get(0).taken);
    }

    /**
     * Every unreadable body (null, empty, broken JSON, plain text, a wrong data type, a bare
     * array) yields a Bundle that holds the key with a null value. The second half points requests
     * at a closed port, so each operation delivers a null result. Finally, the unknown request
     * type 4242 reports connection error -1 with no result.
     */
    @Test
    public void unreadableAnswersGiveNull() throws Exception {
        for (String body : new String[] {null, "", "{", "not json", "{\"data\":5}", "[]"}) {
            Bundle b = PhpResponseParser.parse(body, "k");
            assertTrue(body, b.containsKey("k") && b.getParcelable("k") == null);
        }
        String url = System.getProperty("shop.standin.url");
        // Port 0 makes the system pick a free port, and closing the socket before use leaves
        // nothing listening there.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("shop.standin.url", "http://127.0.0.1:" + free.getLocalPort());
        }
        try {
            assertNull(get(req(5001, "com.nineyi.extra.guid", "g", "com.nineyi.extra.shopId", "1"), RC));
            assertNull(get(AppNavigator.buildAddToCartRequest(1029, 101, 1, 1), RC));
            assertNull(take("1"));
            assertNull(members("1"));
        } finally {
            // Restored in finally so later tests reach the running server even if an assertion
            // above fails.
            System.setProperty("shop.standin.url", url);
        }
        assertNull(run(new Request(4242)));
        assertEquals(-1, err);
    }
}
