/*
 * A static holder with no instances: one shared Gson and fixed address strings.
 */
package app.core;

import com.google.gson.Gson;

/**
 * Holds the one Gson instance and the web addresses the app's cookies and web pages use.
 */
public final class JsonHolder {

    /**
     * FbShareOperation parses its replies with this instance.
     */
    public static final Gson gson = new Gson();

    /**
     * Fixed base addresses. The two templates below are filled with String.format, one %s per slot
     * in the order given.
     */
    public static final String twUrl = "http://tw.mall.example/";
    public static final String webApiUrl = "https://webapi.mall.example/";
    public static final String api2Url = "https://api2.mall.example/";
    public static final String ecouponUrl = "https://ecoupon.mall.example/";

    /** Slots: shop id, trades order code, check code. */
    public static final String tradesOrderDetailUrl = "http://tw.mall.example/tradesorder/detail/%s?code=%s&check=%s";

    /** Slots: shop id, trades order code, invoice number, invoice date, check code. */
    public static final String invoiceUrl = "http://tw.mall.example/invoice/detail/%s?code=%s&number=%s&date=%s&check=%s";

    private JsonHolder() {}
}
