/*
 * Robolectric tests of favorites. open launches MainActivity with a view intent for a path, so
 * MainActivity.open's link routing picks the screen. views lays a view out at a fixed size and
 * walks the tree for every view with an id. tap clicks a row's checkbox and then checks that the
 * stored favorites, the toast, the checkbox and the ShopTest server all agree. The last test calls
 * FavoriteManager directly with raw request types and a result bundle.
 */
package app.core;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.foxykeep.datadroid.requestmanager.Request;
import com.nineyi.MainActivity;
import com.nineyi.data.model.TraceSalePage;
import com.nineyi.data.model.apiparams.SalePageItemValues;
import com.nineyi.shop.s001029.R;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * T and C are the title and favorite checkbox ids of a small sale page row.
     */
    static final int T = R.id.salepage_list_small_item_title, C = R.id.salepage_list_small_fav_chkbox;

    static SherlockFragmentActivity open(String link) {
        ShopTest.server();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://tw.mall.example/" + link))).setup().get();
    }

    static List<View> views(View v, int id) {
        // Lists and grids create their rows only during measure and layout; the tall exact height
        // lets every row exist before the search.
        v.measure(makeMeasureSpec(100, EXACTLY), makeMeasureSpec(9999, EXACTLY));
        v.layout(0, 0, 100, 9999);
        return find(v, id, new ArrayList<>());
    }

    static List<View> find(View v, int id, List<View> out) {
        // The search is depth-first: a match's children are still searched, and results come in
        // tree order, which texts and box rely on.
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            find(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        for (View t : views(v, id)) out.add(((TextView) t).getText().toString());
        return out;
    }

    static CheckBox box(View list, int i) {
        // Index i follows tree order, so box i belongs to the i-th row found.
        return (CheckBox) views(list, C).get(i);
    }

    static SharedPreferences favs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FavoritePreference", 0);
    }

    static String str(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    // taps box i of the list and checks the favorite id is stored (or gone) everywhere
    static void tap(View list, int i, int id, boolean add) throws Exception {
        box(list, i).performClick();
        ShopTest.await(() -> favs().contains("" + id) == add);
        // An added favorite is stored as an int keyed by its own id, e.g. key "101" with value
        // 101; a removed one reads back as the default 0.
        assertEquals(add ? id : 0, favs().getInt("" + id, 0));
        assertEquals(str(add ? R.string.toast_favorite_add_success : R.string.toast_favorite_cancel),
                ShadowToast.getTextOfLatestToast());
        assertEquals(add, box(list, i).isChecked());
        assertEquals(add, ShopTest.server().favorites().contains(id));
    }

    @Test
    public void categoryLinkListsPagesAndTogglesFavorite() throws Exception {
        View grid = open("shop/salepagecategory/1").findViewById(R.id.grid);
        ShopTest.await(() -> views(grid, T).size() == 4);
        assertEquals(Arrays.asList("Red cotton shirt", "Blue denim jeans", "White linen dress",
                "Green cotton hoodie"), texts(grid, T));
        // Prices are shown with a dollar sign and a thousands separator, e.g. 1290 appears as
        // $1,290.
        assertEquals(Arrays.asList("$590", "$1,290", "$1,680", "$1,150"),
                texts(grid, R.id.salepage_list_small_item_price));
        int[] ids = {101, 102, 103, 108};
        Set<Integer> server = ShopTest.server().favorites();
        int pick = -1;
        // The loop runs backward, so pick ends at the lowest index whose page is not yet a server
        // favorite. Meanwhile each checkbox must match the server's starting state. The test needs
        // at least one of the four pages to be unfavorited.
        for (int i = 3; i >= 0; i--) {
            assertEquals(server.contains(ids[i]), box(grid, i).isChecked());
            if (!server.contains(ids[i])) pick = i;
        }
        // Adding and then removing the same page returns the preferences and the server to how
        // they started.
        tap(grid, pick, ids[pick], true);
        tap(grid, pick, ids[pick], false);
    }

    @Test
    public void searchAndRankingLinks() throws Exception {
        View grid = open("search?q=boots").findViewById(R.id.grid);
        ShopTest.await(() -> !views(grid, T).isEmpty());
        assertEquals(Collections.singletonList("Leather ankle boots"), texts(grid, T));

        SherlockFragmentActivity a = open("shop/hotsaleranking/1029");
        View list = a.findViewById(R.id.list);
        ShopTest.await(() -> views(list, T).size() == 10);
        assertTrue(texts(list, T).containsAll(Arrays.asList("Straw sun hat", "Running shoes")));
        // A ranking link sets a custom action bar view whose text is the ranking title.
        assertEquals(str(R.string.ranking_mall_home_title),
                ((TextView) a.getSupportActionBar().getCustomView()).getText().toString());
        // The checkbox's tag is the row's view holder, which supplies the page id, so the test
        // needs no fixed id for the ranking list.
        int id = ((FavoriteListAdapter.FavoriteItemViewHolder) box(list, 0).getTag()).getSalePageId();
        tap(list, 0, id, true);
        tap(list, 0, id, false);
    }

    static TraceSalePage page(int id) {
        TraceSalePage p = new TraceSalePage();
        p.SalePageId = id;
        return p;
    }

    @Test
    public void favoriteManagerBranches() {
        FavoriteManager m = new FavoriteManager(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        EventHub.Subscriber s = events::add;
        EventHub.getInstance().register(s);
        Bundle b = new Bundle();
        SalePageItemValues v = new SalePageItemValues();
        v.salePageId = "0512";
        b.putParcelable("com.nineyi.extra.traceSalePageItem", v);
        b.putString("com.nineyi.extra.traceSalePageId", "77");
        // FavoriteManager is driven with raw request types. With 800, the page id "0512" is stored
        // under key "512" with value 512, so leading zeros are dropped.
        m.handleFavoriteResult(new Request(800), b);
        assertEquals(512, favs().getInt("512", 0));
        m.handleFavoriteResult(new Request(803), b);
        assertEquals(str(R.string.toast_favorite_cancel), ShadowToast.getTextOfLatestToast());
        // After type 803 the cancel toast shows, and "512" is still the only stored key.
        assertEquals(Arrays.asList("512"), new ArrayList<>(favs().getAll().keySet()));
        m.handleFavoriteResult(new Request(300), b);
        // The three results together are expected to give exactly two toasts and two EventHub
        // events.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(2, events.size());
        EventHub.getInstance().unregister(s);

        // replaceFavorites collapses duplicate pages into one key, here "5", and drops the "512"
        // stored earlier.
        m.replaceFavorites(new ArrayList<>(Arrays.asList(page(5), page(5))));
        assertEquals(Collections.singleton("5"), favs().getAll().keySet());
        // A non-TraceSalePage element throws ClassCastException, and the stored set stays {"5"},
        // so a failed replace leaves the earlier favorites in place.
        assertThrows(ClassCastException.class,
                () -> m.replaceFavorites(new ArrayList<>(Arrays.asList(page(6), "x"))));
        assertEquals(Collections.singleton("5"), favs().getAll().keySet());
    }
}
