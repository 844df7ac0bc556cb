/*
 * Builds the shop home from the bundled home_layout.json asset. The text is parsed into a list of
 * layout entries, and for each entry a block view is inflated, added, given its stub and bound.
 * Every block shares one listener that opens the target of the tapped view's LayoutTemplateData.
 * The asset is read on the main thread inside onCreateView.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nineyi.data.model.LayoutTemplateData;
import com.nineyi.data.model.LayoutTemplateDataShort;
import com.nineyi.shop.s001029.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The shop's home: one block a layout entry of the home layout data, each opening its items'
 * targets when tapped.
 */
public final class ShopHomeFragment extends DelegatingFragment {

    public ShopHomeFragment() {
        lifecycleDelegate = new ScreenViewDelegate("ShopHome");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the super call is discarded.
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        ViewGroup blocks = (ViewGroup) root.findViewById(R.id.home_blocks);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs each clicked view's tag to be a LayoutTemplateData.
                AppNavigator.startLayoutTemplateTarget(getActivity(), 1029, (LayoutTemplateData) v.getTag());
            }
        };
        Bundle layout = AppNavigator.parseHomeLayoutBundle(readHomeLayout());
        ArrayList<LayoutTemplateDataShort> list = layout.getParcelableArrayList("com.nineyi.extra.allHomeLayoutList");
        for (LayoutTemplateDataShort block : list) {
            // Inflated with attachToRoot false so the layout params come from blocks, then added
            // explicitly in list order.
            View blockView = inflater.inflate(R.layout.home_block, blocks, false);
            blocks.addView(blockView);
            AppNavigator.showHomeStub(blockView, block.LayoutType);
            AppNavigator.bindHomeLayout(blockView, block.LayoutType, block.LayoutTemplateData_2, listener);
        }
        return root;
    }

    private String readHomeLayout() {
        try {
            InputStream in = getActivity().getAssets().open("home_layout.json");
            try {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // file; an empty file makes next() throw NoSuchElementException.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            } finally {
                // Closed in finally so the stream is released even when reading fails.
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset ends in IllegalStateException, so the screen cannot be
            // built without it.
            throw new IllegalStateException("the home layout data is missing", e);
        }
    }
}
