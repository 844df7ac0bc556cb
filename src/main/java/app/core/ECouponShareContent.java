/*
 * Supplies the title, shop name, link, image and Facebook message used when sharing an e-coupon,
 * with one concrete subclass per sharing channel. The messenger and Facebook variants wrap an
 * ECouponDetail; the include-detail and drawout variants wrap an ECouponIncludeDetail and read its
 * nested ECouponDetail_2. Every variant builds its link by appending the coupon Id to one fixed
 * share path. Titles use a mall message string instead of the shop name when
 * FeatureToggle.isMallShop(1029) is true. All text comes from string resources through the
 * application context.
 */
package app.core;

import com.nineyi.NineYiApp;
import com.nineyi.data.model.ECouponDetail;
import com.nineyi.data.model.ECouponIncludeDetail;
import com.nineyi.shop.s001029.R;

/**
 * This class defines different type of shared content when user attempt
 * to share ecoupon.
 *
 */
public abstract class ECouponShareContent {

    /**
     * This class defines the share content for fb messenger.
     *
     */
    public static final class MessengerECouponShareContent extends ECouponShareContent {

        private ECouponDetail detail;

        public MessengerECouponShareContent(final ECouponDetail detail) {
            this.detail = detail;
        }

        @Override
        public final String getShopName() {
            return this.detail.ShopName;
        }

        @Override
        public final String getShareUrl() {
            // The Id is appended as is, so coupon Id 57 yields the fixed share path ending in
            // /ecoupon/57.
            return "http://tw.shop.example/ref/1029/ecoupon/" + this.detail.Id;
        }

        @Override
        public final String getImageUrl() {
            return "http:" + this.detail.ImgUrl;
        }

        @Override
        public final String getFacebookMessage() {
            // The messenger template gets three arguments in this order: the mall message or the
            // shop name, then the shop name again, then the discount price.
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_messenger_msg),
                    FeatureToggle.isMallShop(1029) ? NineYiApp.getAppContext()
                    .getString(R.string.ecoupon_share_mall_message) : this.detail.ShopName,
                    this.detail.ShopName, this.detail.DiscountPrice);
        }

        @Override
        public final String getShareTitle() {
            // Uses the same choice for the first argument as the message, followed only by the
            // discount price.
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_messenger),
                    FeatureToggle.isMallShop(1029) ? NineYiApp.getAppContext()
                    .getString(R.string.ecoupon_share_mall_message) : this.detail.ShopName, this.detail.DiscountPrice);
        }
    }
    
    /**
     * This class defines the share content for fb post.
     *
     */
    public static final class FacebookECouponShareContent extends ECouponShareContent {

        public ECouponDetail detail;

        /**
         * Takes an Object and casts it, so passing anything other than an ECouponDetail throws
         * ClassCastException here, at construction.
         */
        public FacebookECouponShareContent(final Object object) {
            this.detail = (ECouponDetail) object;
        }

        @Override
        public final String getShopName() {
            return this.detail.ShopName;
        }

        @Override
        public final String getShareUrl() {
            return "http://tw.shop.example/ref/1029/ecoupon/" + this.detail.Id;
        }

        @Override
        public final String getImageUrl() {
            return "http:" + this.detail.ImgUrl;
        }

        @Override
        public final String getFacebookMessage() {
            // Unlike the messenger text, the Facebook post message is filled with the share link
            // alone, built from the same path and coupon Id as getShareUrl.
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_fb_message),
                    "http://tw.shop.example/ref/1029/ecoupon/" + String.valueOf(this.detail.Id));
        }

        @Override
        public final String getShareTitle() {
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_title),
                    FeatureToggle.isMallShop(1029) ? NineYiApp.getAppContext()
                    .getString(R.string.ecoupon_share_mall_message) : this.detail.ShopName, this.detail.DiscountPrice);
        }
    }
    
    /**
     * This class defines the share content for fb include share.
     *
     */
    public static final class IncludeDetailECouponShareContent extends ECouponShareContent {

        private ECouponIncludeDetail detail;

        public IncludeDetailECouponShareContent(final Object object) {
            // The cast must succeed, and ECouponDetail_2 must be set before any getter runs,
            // because every getter dereferences it.
            this.detail = (ECouponIncludeDetail) object;
        }

        @Override
        public final String getShopName() {
            return this.detail.ECouponDetail_2.ShopName;
        }

        @Override
        public final String getShareUrl() {
            return "http://tw.shop.example/ref/1029/ecoupon/" + this.detail.ECouponDetail_2.Id;
        }

        @Override
        public final String getImageUrl() {
            return "http:" + this.detail.ECouponDetail_2.ImgUrl;
        }

        @Override
        public final String getFacebookMessage() {
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_fb_message),
                    "http://tw.shop.example/ref/1029/ecoupon/" + String.valueOf(this.detail.ECouponDetail_2.Id));
        }
        
        @Override
        public final String getShareTitle() {
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_title),
                    FeatureToggle.isMallShop(1029) ? NineYiApp.getAppContext()
                    .getString(R.string.ecoupon_share_mall_message) : this.detail.ECouponDetail_2.ShopName,
                    this.detail.ECouponDetail_2.DiscountPrice);
        }
    }

    /**
     * This class defines the share content for fb drawout share.
     *
     */
    public static final class DrawoutECouponShareContent extends ECouponShareContent {

        private ECouponIncludeDetail detail;

        public DrawoutECouponShareContent(final Object object) {
            this.detail = (ECouponIncludeDetail) object;
        }

        @Override
        public final String getShopName() {
            return this.detail.ECouponDetail_2.ShopName;
        }

        @Override
        public final String getShareUrl() {
            return "http://tw.shop.example/ref/1029/ecoupon/" + this.detail.ECouponDetail_2.Id;
        }

        @Override
        public final String getImageUrl() {
            // Drawout shares carry no image, so this variant returns null where the others build a
            // URL; callers must accept a null image URL.
            return null;
        }

        @Override
        public final String getFacebookMessage() {
            // Uses its own drawout message template but the same share link as the include-detail
            // variant.
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_fb_drawout_message),
                    "http://tw.shop.example/ref/1029/ecoupon/" + String.valueOf(this.detail.ECouponDetail_2.Id));
        }
        
        @Override
        public final String getShareTitle() {
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_title),
                    FeatureToggle.isMallShop(1029) ? NineYiApp.getAppContext()
                    .getString(R.string.ecoupon_share_mall_message) : this.detail.ECouponDetail_2.ShopName,
                    this.detail.ECouponDetail_2.DiscountPrice);
        }
    }
    
    /**
     * No subclass caches anything; each call rebuilds its string from the wrapped detail and the
     * current resources.
     */
    public abstract String getShareTitle();

    public abstract String getShopName();

    public abstract String getShareUrl();

    public abstract String getImageUrl();

    public abstract String getFacebookMessage();
}
