package app.core;

/**
 * This enum indicates the type of item.
 *
 */
public enum ItemType {
    
    /**
     * Reordering or inserting constants changes their ordinal() values.
     */
    SalePage,
    SalePageCategory,
    ShopSalePageCategory,
    Shop,
    Custom,
    LocationList,
    Coupon,
    Article,
    Video,
    Album,
    ECoupon,
    ECouponList,
    Search,
    HotSaleWeekly,
    HotSaleDaily
}
