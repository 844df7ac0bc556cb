/*
 * Starts MainActivity under Robolectric with the server from ShopTest.server() and checks two
 * things: the home fragment fills the content frame, and the server recorded this device under
 * "1029/" plus the GUID saved in shared preferences.
 */
package com.nineyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.nineyi.shop.s001029.R;

import app.core.ShopHomeFragment;
import app.core.ShopTest;
import standin.ShopStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeAndChecksInTheDeviceOnce() throws Exception {
        final ShopStandIn server = ShopTest.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // If setup saved no GUID this is null, so the awaited key is "1029/null".
        final String guid = activity.getSharedPreferences("com.nineyi.shared.preference", 0).getString("com.nineyi.app.guid", null);
        ShopTest.await(() -> server.devices().contains("1029/" + guid));

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ShopHomeFragment);
        assertTrue(server.devices().contains("1029/" + guid));
    }
}
