/*
 * Plain quantity entry for one SKU, keyed by its sale page and SKU ids.
 */
package com.nineyi.data.model.apiparams;

/**
 * New quantity of one SKU in the shopping cart.
 */
public class ShoppingCartUpdateQtyValue {

    public int SalePageId;
    public int SaleProductSKUId;
    public int Qty;
}
