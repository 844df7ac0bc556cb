/*
 * Robolectric tests of the home page. The first test launches MainActivity and checks each bound
 * block, the banner heights and the text colors. It also checks that tapping a product row starts
 * ContentFragmentHolder with the layout-template action and the item as an extra. block inflates
 * one home block, shows the stub for a layout type and binds generated items through AppNavigator,
 * so bindingRules can check per-type limits and visibility. The last test checks when FlipperView
 * starts flipping.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineyi.ContentFragmentHolder;
import com.nineyi.MainActivity;
import com.nineyi.data.model.LayoutTemplateData;
import com.nineyi.shop.s001029.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static String title(View v) {
        // Bound views carry their LayoutTemplateData as the view tag, which is how the tests read
        // back what was bound.
        return ((LayoutTemplateData) v.getTag()).Title;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void mainActivityShowsBoundHome() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the pending main-thread tasks so the home is bound before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup blocks = (ViewGroup) a.findViewById(R.id.home_blocks);
        assertEquals(6, blocks.getChildCount());
        assertEquals("Shop signboard", title(blocks.getChildAt(0).findViewById(R.id.shop_signboard_pic)));
        ViewGroup banner = blocks.findViewById(R.id.sp_banner);
        int w = a.getResources().getDisplayMetrics().widthPixels;
        // Expected heights scale 320 and 240 by the screen width over 640; a 1080 px width gives
        // 540 and 405. Multiplying before dividing leaves integer truncation to the last step.
        int[] heights = {w * 320 / 640, w * 240 / 640};
        for (int i = 0; i < 2; i++) {
            View img = banner.getChildAt(i);
            assertEquals(View.VISIBLE, img.getVisibility());
            assertEquals(heights[i], img.getLayoutParams().height);
        }
        assertEquals("New arrivals", title(blocks.findViewById(R.id.sp_theme_a).findViewById(R.id.sp_theme_template_ad)));
        ViewGroup pd = blocks.findViewById(R.id.sp_theme_b).findViewById(R.id.sp_theme_template_pd_container);
        assertEquals("Denim jacket", text(pd.getChildAt(1), R.id.salepage_list_small_item_title));
        assertEquals("$1,280", text(pd.getChildAt(1), R.id.salepage_list_small_item_price));
        assertEquals("Weekly best sellers", title(((ViewGroup) blocks.findViewById(R.id.sp_hotspot_a)
                .findViewById(R.id.pm_hotspot_1_template_ad_container)).getChildAt(0)));
        ViewGroup txt = blocks.findViewById(R.id.sp_hotspot_b).findViewById(R.id.pm_hotspot_1_template_txt_container);
        int red = a.getResources().getColor(R.color.home_text_red);
        for (int i = 0; i < 3; i++) {
            TextView t = (TextView) txt.getChildAt(i);
            assertEquals(View.VISIBLE, t.getVisibility());
            // Only the second text line is expected in the red color.
            assertEquals(i == 1, t.getCurrentTextColor() == red);
        }
        assertEquals("Browse new arrivals", text(txt.getChildAt(2), R.id.sp_template_txt_title));
        // Clicking the title of the second product row opens its item; the started intent is then
        // read from the shadow application.
        pd.getChildAt(1).findViewById(R.id.salepage_list_small_item_title).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContentFragmentHolder.class.getName(), next.getComponent().getClassName());
        assertEquals("com.nineyi.LAYOUT_TEMPLATE_TARGET", next.getAction());
        assertEquals("Denim jacket", next.<LayoutTemplateData>getParcelableExtra("com.nineyi.extra.layoutTemplateData").Title);
    }

    static ViewGroup block(String type, int items) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.home_block, null);
        // Inflating the type's stub first gives bindHomeLayout views to fill in, since a
        // ViewStub's contents exist only after inflation.
        AppNavigator.showHomeStub(v, type);
        ArrayList<LayoutTemplateData> data = new ArrayList<>();
        for (int i = 0; i < items; i++) {
            LayoutTemplateData d = new LayoutTemplateData();
            d.Title = "t" + i;
            d.DisplayDef = "Normal";
            // Every item gets a picture height of 320 and a non-null, empty PicturePath.
            d.PicHeight = 320;
            d.PicturePath_2 = new LayoutTemplateData.PicturePath();
            data.add(d);
        }
        AppNavigator.bindHomeLayout(v, type, data, null);
        return v;
    }

    static int stubs(ViewGroup v) {
        int n = 0;
        // Counts children that are still ViewStubs, that is, stubs that were never inflated.
        for (int i = 0; i < v.getChildCount(); i++) n += v.getChildAt(i) instanceof ViewStub ? 1 : 0;
        return n;
    }

    @Test
    public void bindingRules() {
        ViewGroup banner = block("MobileHome_SpBanner", 5).findViewById(R.id.sp_banner);
        // A banner keeps only two of five items, in order, so the child at index 1 is titled t1.
        assertEquals(2, banner.getChildCount());
        assertEquals("t1", title(banner.getChildAt(1)));
        // The Ad and Pd types share the theme C views; the type decides whether the ad or the
        // product container is visible.
        ViewGroup ad = block("MobileHome_SpThemeCAd", 1).findViewById(R.id.sp_theme_c);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.sp_theme_template_ad).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.sp_theme_template_pd_container).getVisibility());
        ViewGroup pd = block("MobileHome_SpThemeCPd", 4).findViewById(R.id.sp_theme_c);
        assertEquals(View.GONE, pd.findViewById(R.id.sp_theme_template_ad).getVisibility());
        ViewGroup pdc = pd.findViewById(R.id.sp_theme_template_pd_container);
        assertEquals(View.VISIBLE, pdc.getVisibility());
        assertEquals("t2", text(pdc.getChildAt(2), R.id.salepage_list_small_item_title));
        ViewGroup bare = block("MobileHome_SpHotSpotA", 2);
        // For hotspot A with two items, neither the text title nor the first ad slot gets an item
        // tag.
        assertNull(bare.findViewById(R.id.sp_template_txt_title).getTag());
        assertNull(((ViewGroup) bare.findViewById(R.id.pm_hotspot_1_template_ad_container)).getChildAt(0).getTag());
        // Both a hotspot C text type and an unknown type leave all nine stubs uninflated.
        assertEquals(9, stubs(block("MobileHome_SpHotSpotCText", 2)));
        assertEquals(9, stubs(block("MobileHome_Unknown", 1)));
    }

    @Test
    public void flipperFlipsOnlyWithSeveralChildren() {
        FlipperView one = new FlipperView(RuntimeEnvironment.getApplication(), null);
        // This flipper is laid out, given its only child, told to start and laid out again, yet it
        // stays still because one child never flips.
        one.layout(0, 0, 10, 10);
        one.addView(new ImageView(one.getContext()));
        one.startFlipping();
        one.layout(0, 0, 20, 20);
        assertFalse(one.isFlipping());
        FlipperView two = new FlipperView(RuntimeEnvironment.getApplication(), null);
        two.addView(new ImageView(two.getContext()));
        two.addView(new ImageView(two.getContext()));
        // Two children and a layout are enough to start flipping, without calling startFlipping.
        two.layout(0, 0, 20, 20);
        assertTrue(two.isFlipping());
    }
}
