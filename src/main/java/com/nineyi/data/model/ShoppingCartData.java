/*
 * Plain, non-Parcelable cart model that pairs one shop id with its per-SKU quantity entries.
 */
package com.nineyi.data.model;

/**
 * A shop's shopping cart: the shop and the quantity of each item.
 */
public class ShoppingCartData {

    public int ShopId;
    public java.util.ArrayList<com.nineyi.data.model.apiparams.ShoppingCartUpdateQtyValue> SalePageList;
}
