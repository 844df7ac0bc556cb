/*
 * Each resume of this screen reports a ShoppingCart screen view; this class reads no arguments.
 */
package app.core;

/**
 * The shopping cart screen. Its arguments hold the shop id and name.
 */
public final class ShoppingCartFragment extends DelegatingFragment {

    public ShoppingCartFragment() {
        lifecycleDelegate = new ScreenViewDelegate("ShoppingCart");
    }
}
