/*
 * Holds three extra key strings, a shop id and two texts, as constants; the class can't be
 * instantiated.
 */
package app.core;

/**
 * Request extra keys of buildShopTextRequest.
 */
public final class ShopTextParamKeys {

    public static final String SHOP_ID = "com.nineyi.extra.shopId";
    public static final String FIRST_TEXT = "com.nineyi.extra.firstText";
    public static final String SECOND_TEXT = "com.nineyi.extra.secondText";

    private ShopTextParamKeys() {}
}
