// Stand-in for the maker's game-center library (not to be had): the app store's helper. Consuming
// a purchase needs no store here, so it finishes at once.
package com.doodlemobile.gamecenter.billing.util;

public class IabHelper {

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase);
    }
}
