/*
 * Robolectric tests of the quantity screen. open builds a sale page with SKU 7, price 100 and max
 * quantity 5, asks AppNavigator to open it from a ContentFragmentHolder, then starts the resulting
 * SalePageActivity and returns its QuantityFragment. type sets the quantity text and checks the
 * total and whether the minus and plus buttons are enabled. The shared ShopTest server records
 * cart quantities that the tests read back.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.nineyi.ContentFragmentHolder;
import com.nineyi.data.model.SalePageData;
import com.nineyi.shop.s001029.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    static QuantityFragment open(int salePageId) {
        ShopTest.server();
        SalePageData d = new SalePageData();
        d.SalePageId = salePageId;
        d.Title = "Cap";
        d.Price = 100;
        d.SkuInfo_2 = new SalePageData.SkuInfo();
        d.SkuInfo_2.SaleProductSKUId = 7;
        d.SkuInfo_2.MaxQuantity = 5;
        AppNavigator.openSalePageAction(Robolectric.setupActivity(ContentFragmentHolder.class), "add", d);
        // openSalePageAction starts an activity rather than returning one; the shadow application
        // hands back the intent it would have launched.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SalePageActivity a = Robolectric.buildActivity(SalePageActivity.class, i).setup().get();
        // Idling the main looper runs the pending fragment transaction before the fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (QuantityFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static void type(QuantityFragment f, String qty, String total, boolean minus, boolean plus) {
        f.quantityInput.setText(qty);
        assertEquals(total, f.totalPriceText.getText().toString());
        assertEquals(minus, f.minusButton.isEnabled());
        assertEquals(plus, f.plusButton.isEnabled());
    }

    @Test
    public void confirmAddsQuantityToCart() throws Exception {
        QuantityFragment f = open(7033);
        // Quantity 2 times price 100 gives $200, and both buttons stay enabled inside the range 1
        // to 5.
        type(f, "2", "$200", true, true);
        f.getView().findViewById(R.id.confirm_button).performClick();
        TextView result = f.getView().findViewById(R.id.result_message);
        ShopTest.await(() -> result.length() > 0);
        assertEquals(2, ShopTest.server().cartQuantity(7033, 7));
        assertTrue(result.getText().toString().startsWith("Added 2 of SKU 7 of sale page 7033 to the cart"));
    }

    @Test
    public void quantityUpdatesTotalAndButtonsWithinMax() throws Exception {
        QuantityFragment f = open(7034);
        type(f, "3", "$300", true, true);
        // 6 exceeds the max of 5: the total stays at the last valid $300 and plus turns off.
        type(f, "6", "$300", true, false);
        f.getView().findViewById(R.id.confirm_button).performClick();
        type(f, "5", "$500", true, false);
        // Empty and non-numeric input both leave the total at the last valid $500.
        type(f, "", "$500", true, false);
        type(f, "x", "$500", true, false);
        type(f, "5", "$500", true, false);
        f.getView().findViewById(R.id.confirm_button).performClick();
        TextView result = f.getView().findViewById(R.id.result_message);
        ShopTest.await(() -> result.length() > 0);
        assertEquals(5, ShopTest.server().cartQuantity(7034, 7));
        // At quantity 1 the minus button turns off and the total drops to $100.
        type(f, "1", "$100", false, true);
    }
}
