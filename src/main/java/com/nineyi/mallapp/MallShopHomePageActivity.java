/*
 * Activity shell whose onCreate only inflates the shared main layout with its content frame,
 * adding no fragment of its own.
 */
package com.nineyi.mallapp;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nineyi.shop.s001029.R;

/**
 * A shop's home inside the mall app; its intent holds the shop id.
 */
public class MallShopHomePageActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
