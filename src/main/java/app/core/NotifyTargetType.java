/*
 * The constant names are the TargetType texts themselves, so renaming one breaks the match for
 * messages that carry the old text. Reordering the constants changes only their ordinals.
 */
package app.core;

/**
 * The screen a push message points to, by the TargetType name the message carries.
 */
public enum NotifyTargetType {
    ShopSalePageCategory,
    MallSalePageCategory,
    NotificationCenter,
    SalePage,
    QuestionList,
    TradesOrderList,
    ShopHome,
    MallHome,
    Custom,
    LocationList,
    Coupon,
    CouponList,
    Article,
    Video,
    Album,
    TradesOrderDetail,
    Invoice,
    ECoupon,
    MyECoupon,
    ECouponList,
    HotSaleWeekly,
    HotSaleDaily,
    Search,
    ArticleList,
    VideoList,
    AlbumList
}
