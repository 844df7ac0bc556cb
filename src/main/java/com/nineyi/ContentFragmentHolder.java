/*
 * onCreate picks the screen from the intent's action. A redirect instantiates the named fragment
 * class with the given arguments into the content frame. A layout-template target is resolved
 * through AppNavigator into either a NavigationTarget shown inside this holder or an Intent that
 * replaces the holder. Any other action leaves the frame empty.
 */
package com.nineyi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nineyi.data.model.LayoutTemplateData;
import com.nineyi.shop.s001029.R;

import app.core.AppNavigator;
import app.core.FeatureToggle;
import app.core.NavigationTarget;

/**
 * Holds one content screen: the fragment an intent names (com.nineyi.CONTENT_REDIRECT), or the
 * target of a home layout item (com.nineyi.LAYOUT_TEMPLATE_TARGET).
 */
public class ContentFragmentHolder extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the earlier fragment, so adding it again
        // would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        if ("com.nineyi.CONTENT_REDIRECT".equals(intent.getAction())) {
            Fragment fragment = Fragment.instantiate(this, intent.getStringExtra("com.nineyi.extra.targetName"),
                    intent.getBundleExtra("com.nineyi.extra.targetArguments"));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        } else if ("com.nineyi.LAYOUT_TEMPLATE_TARGET".equals(intent.getAction())) {
            LayoutTemplateData ltd = intent.getParcelableExtra("com.nineyi.extra.layoutTemplateData");
            // A missing shop id extra reads as 0.
            Object target = AppNavigator.resolveLayoutTarget(this, intent.getIntExtra("com.nineyi.extra.shopId", 0), ltd);
            if (target instanceof NavigationTarget) {
                ((NavigationTarget) target).addToStack = false; // the holder's first and only screen
                FeatureToggle.showNavigationTarget(this, (NavigationTarget) target);
            } else {
                // An activity target takes this holder's place; no target leaves nothing to hold.
                if (target instanceof Intent) {
                    startActivity((Intent) target);
                }
                finish();
            }
        }
    }
}
