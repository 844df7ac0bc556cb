/*
 * Takes the sale page from the intent, titles the action bar with it, and places a
 * QuantityFragment in the content frame.
 */
package app.core;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nineyi.data.model.SalePageData;
import com.nineyi.shop.s001029.R;

/**
 * Shows the quantity screen for the sale page its intent carries.
 */
public final class SalePageActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The intent must carry the sale page, since the title line dereferences it.
        SalePageData salePageData = getIntent().getParcelableExtra("com.nineyi.product.extra.salePageData");
        AppNavigator.setActionBarTitle(this, salePageData.Title);
        // On recreation the fragment manager restores the earlier QuantityFragment with its state,
        // and running the replace again would swap it for a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, QuantityFragment.create(salePageData)).commit();
        }
    }
}
