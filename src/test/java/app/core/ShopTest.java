/*
 * server() is synchronized so that concurrent first calls start only one instance, and await polls
 * a condition while idling the main looper.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import standin.ShopStandIn;

/**
 * Test support: the shop stand-in, started once at the address of the shop.standin.url setting,
 * and a wait that runs the main looper until the app's requests have answered.
 */
public final class ShopTest {

    private static ShopStandIn server;

    private ShopTest() {}

    /**
     * The port comes from the shop.standin.url system property; if it is unset, URI.create throws
     * NullPointerException.
     */
    public static synchronized ShopStandIn server() {
        if (server == null) {
            server = ShopStandIn.start(URI.create(System.getProperty("shop.standin.url")).getPort());
        }
        return server;
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, about five seconds, and returns silently on
     * timeout, so callers must assert afterwards. The final idle runs anything posted after the
     * condition became true.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
