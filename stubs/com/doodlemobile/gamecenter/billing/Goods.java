// Stand-in for the maker's game-center library (not to be had): an item for sale, by its SKU.
package com.doodlemobile.gamecenter.billing;

public abstract class Goods {

    public final String sku;

    public Goods(String sku) {
        this.sku = sku;
    }

    /** Credits the item once its purchase is consumed. */
    public abstract void onPurchaseSuccess();
}
