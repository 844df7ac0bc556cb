/*
 * Turns a request's type number into the operation that carries it out; DataDroid's request
 * service calls getOperationForType for each request it receives.
 */
package app.core;

import com.foxykeep.datadroid.service.RequestService;

/**
 * Maps each request type the app fires to its operation.
 */
public final class AppRequestService extends RequestService {

    public static final int CHECK_APP_DATA = 5001;
    public static final int COUPON_MY_LIST = 1501;
    public static final int COUPON_MEMBER_LIST = 1502;
    public static final int COUPON_TAKE = 1503;
    public static final int SHOP_RANKING = 1001;
    public static final int FB_SHARE = 3006;

    @Override
    public Operation getOperationForType(int requestType) {
        // A new operation is built per request. Several types share one operation: 800 and 803
        // both go to TraceSalePageOperation, and 300, 401 and SHOP_RANKING all go to
        // SalePageListOperation. Any type not listed yields null.
        switch (requestType) {
            case CHECK_APP_DATA:
                return new CheckAppDataOperation();
            case COUPON_MY_LIST:
                return new CouponMyListOperation();
            case COUPON_MEMBER_LIST:
                return new MemberListOperation();
            case COUPON_TAKE:
                return new CouponTakeOperation();
            case 900:
                return new InsertCartItemOperation();
            case 601:
                return new LoginOperation();
            case 800:
            case 803:
                return new TraceSalePageOperation();
            case 300:
            case 401:
            case SHOP_RANKING:
                return new SalePageListOperation();
            case FB_SHARE:
                return new FbShareOperation();
            default:
                return null;
        }
    }
}
