/*
 * isMall returns FeatureToggle.isEnabled for the given shop id, unchanged.
 */
package app.core;

/**
 * Shop kind questions, answered by the app's mall setting.
 */
public final class ShopTypeHelper {

    private ShopTypeHelper() {}

    public static boolean isMall(int shopId) {
        return FeatureToggle.isEnabled(shopId);
    }
}
