/*
 * Builds the web address for a content item and wraps it in a WebLinkFragment.
 */
package app.core;

import android.support.v4.app.Fragment;

/**
 * Opens an article, video or album: its shop's detail web page, the page that the
 * /shop/KINDdetail/SHOP/ID links name.
 */
public final class ContentDetailFactory {

    private ContentDetailFactory() {}

    public static Fragment create(String kind, int id) {
        // kind is joined to "detail", so "video" gives "videodetail"; the shop segment is always
        // 1029, whatever the caller.
        return WebLinkFragment.create("http://tw.mall.example/shop/" + kind + "detail/1029/" + id, false);
    }
}
