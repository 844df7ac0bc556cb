/*
 * Builds a web-page fragment for a url through WebLinkFragment.create, always passing false for
 * its loadHomeButton argument.
 */
package app.core;

import android.support.v4.app.Fragment;

/**
 * Opens a web address in the app.
 */
public final class WebFragmentFactory {

    private WebFragmentFactory() {}

    public static Fragment create(String url) {
        return WebLinkFragment.create(url, false);
    }
}
