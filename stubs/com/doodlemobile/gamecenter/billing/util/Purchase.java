// Stand-in for the maker's game-center library (not to be had): a paid purchase, by its SKU.
package com.doodlemobile.gamecenter.billing.util;

public class Purchase {

    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
