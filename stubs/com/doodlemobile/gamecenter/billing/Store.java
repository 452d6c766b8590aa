// Stand-in for the maker's game-center library and the app store behind it (a billing service,
// not rebuilt). It always answers unpaid: only a paid result handed to onActivityResult, as the
// store's screen would send it, credits an item. The key is kept; no signature is checked.
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Store {

    /** The request code of the store's screen. */
    public static final int REQUEST_CODE = 10001;
    /** The extra of the store's result that names the SKU bought. */
    public static final String EXTRA_SKU = "sku";
    private static final String TAG = "DoodleStore";

    private final String base64EncodedPublicKey;
    private final Goods[] goods;
    private final IabHelper helper = new IabHelper();
    private Activity activity;

    public Store(String base64EncodedPublicKey, Goods[] goods) {
        this.base64EncodedPublicKey = base64EncodedPublicKey;
        this.goods = goods;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onDestroy() {
        activity = null;
    }

    /** A message's code is the index of the item to sell. */
    public Handler getBillingHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String sku = goods[msg.what].sku;
                if (activity == null) {
                    Log.w(TAG, "no billing, request for " + sku + " dropped");
                } else {
                    Log.i(TAG, "purchase of " + sku + " answered: unpaid");
                }
            }
        };
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        String sku = data == null ? null : data.getStringExtra(EXTRA_SKU);
        if (resultCode == Activity.RESULT_OK && sku != null) {
            Purchase purchase = new Purchase(sku);
            IabHelper.OnConsumeFinishedListener consumed = new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase) {
                    for (Goods item : goods) {
                        if (item.sku.equals(purchase.getSku())) {
                            item.onPurchaseSuccess();
                        }
                    }
                }
            };
            Resources.InAppBillingStartConsumeListener listener = Platform.getInAppBillingStartConsumeListener();
            if (listener != null) {
                listener.onInAppBillingStartConsume(helper, purchase, consumed);
            } else {
                helper.consumeAsync(purchase, consumed);
            }
        }
        return true;
    }
}
