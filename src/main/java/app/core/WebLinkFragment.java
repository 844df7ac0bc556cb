/*
 * create packs the url and the loadHomeButton flag into the arguments Bundle. onCreateView later
 * reads only the url back and loads it into a new WebView, so the arguments must be set before the
 * view is created.
 */
package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows a web page in the app; its arguments hold the url.
 */
public final class WebLinkFragment extends BaseFragment {

    public static WebLinkFragment create(String url, boolean loadHomeButton) {
        Bundle args = new Bundle();
        args.putString("com.nineyi.extra.url", url);
        args.putBoolean("com.nineyi.extra.loadHomeBtn", loadHomeButton);
        WebLinkFragment fragment = new WebLinkFragment();
        // Arguments are kept by the fragment manager when the fragment is recreated, so the url is
        // still there after a restore, unlike a plain field.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.loadUrl(getArguments().getString("com.nineyi.extra.url"));
        return webView;
    }
}
