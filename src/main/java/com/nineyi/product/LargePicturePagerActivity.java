/*
 * Activity shell that inflates the shared main layout. The nested PictureDescription is
 * Serializable so it can be put into an intent extra.
 */
package com.nineyi.product;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.nineyi.shop.s001029.R;

/**
 * Pages through a sale page's pictures at full size; its intent holds the picture urls, the index
 * to start at and their description.
 */
public class LargePicturePagerActivity extends SherlockFragmentActivity {

    /** The text shown with the pictures. */
    public static final class PictureDescription implements java.io.Serializable {

        /**
         * A fixed serialVersionUID keeps serialized instances readable after later changes to the
         * class.
         */
        private static final long serialVersionUID = 1L;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
