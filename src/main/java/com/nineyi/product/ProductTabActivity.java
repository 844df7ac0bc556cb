/*
 * Activity shell whose onCreate inflates the shared main layout with its content frame and does
 * nothing more.
 */
package com.nineyi.product;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nineyi.shop.s001029.R;

/**
 * A sale page's screen; its intent holds the sale page id, category id and category type.
 */
public class ProductTabActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
