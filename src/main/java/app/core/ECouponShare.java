/*
 * Builds the text for sharing an e-coupon: a title, a message and a title for the app chooser. The
 * abstract base fixes those three getters, and each of its two nested subclasses wraps one
 * ECouponIncludeDetail given at construction. Both read the shop name, discount price and Id from
 * its ECouponDetail_2 and format them into app string resources, so they differ only in which
 * message template they use.
 */
package app.core;

import com.nineyi.NineYiApp;
import com.nineyi.data.model.ECouponIncludeDetail;
import com.nineyi.shop.s001029.R;

public abstract class ECouponShare {

    public abstract String getTitle();

    public abstract String getMessage();

    public abstract String getChooserTitle();

    public static final class GiftShare extends ECouponShare {

        private ECouponIncludeDetail detail;

        /**
         * The argument must be an ECouponIncludeDetail, or the cast throws ClassCastException; the
         * getters also need it and its ECouponDetail_2 to be non-null.
         */
        public GiftShare(Object includeDetail) {
            this.detail = (ECouponIncludeDetail) includeDetail;
        }

        @Override
        public final String getTitle() {
            // The first format argument is the mall label when isMall(1029) is true and the shop
            // name otherwise; the second is the discount price.
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_title),
                    ShopTypeHelper.isMall(1029) ? NineYiApp.getAppContext().getString(R.string.ecoupon_share_mall_message) : detail.ECouponDetail_2.ShopName,
                    Integer.valueOf(detail.ECouponDetail_2.DiscountPrice));
        }

        @Override
        public final String getMessage() {
            // A third argument is added, a URL whose last part is the coupon Id; for Id 57 it ends
            // in /ecoupon/57.
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_gift_message),
                    ShopTypeHelper.isMall(1029) ? NineYiApp.getAppContext().getString(R.string.ecoupon_share_mall_message) : detail.ECouponDetail_2.ShopName,
                    Integer.valueOf(detail.ECouponDetail_2.DiscountPrice), "http://tw.shop.example/ref/1029/ecoupon/" + String.valueOf(detail.ECouponDetail_2.Id));
        }
        @Override
        public final String getChooserTitle() {
            return NineYiApp.getAppContext().getString(R.string.share_choose_e_mail_app);
        }
    }


    public static final class DrawOutShare extends ECouponShare {

        private ECouponIncludeDetail detail;

        public DrawOutShare(Object includeDetail) {
            this.detail = (ECouponIncludeDetail) includeDetail;
        }

        @Override
        public final String getTitle() {
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_title),
                    ShopTypeHelper.isMall(1029) ? NineYiApp.getAppContext().getString(R.string.ecoupon_share_mall_message) : detail.ECouponDetail_2.ShopName,
                    Integer.valueOf(detail.ECouponDetail_2.DiscountPrice));
        }

        @Override
        public final String getMessage() {
            // Same arguments as the gift message, only the drawout template differs.
            return String.format(NineYiApp.getAppContext().getString(R.string.ecoupon_share_drawout_message),
                    ShopTypeHelper.isMall(1029) ? NineYiApp.getAppContext().getString(R.string.ecoupon_share_mall_message) : detail.ECouponDetail_2.ShopName,
                    Integer.valueOf(detail.ECouponDetail_2.DiscountPrice), "http://tw.shop.example/ref/1029/ecoupon/" + String.valueOf(detail.ECouponDetail_2.Id));
        }

        @Override
        public final String getChooserTitle() {
            return NineYiApp.getAppContext().getString(R.string.share_choose_e_mail_app);
        }
    }

}
