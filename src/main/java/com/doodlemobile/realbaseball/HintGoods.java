package com.doodlemobile.realbaseball;

import com.doodlemobile.gamecenter.billing.Goods;
import com.unity3d.player.UnityPlayer;

/**
 * One pack of goodsArray. A paid pack is reported to the game by its id, and a pack with the
 * ads-free flag also turns the ads off.
 */
public class HintGoods extends Goods {

    private final MainActivity activity;
    private final int id;
    private final boolean adsFree;

    public HintGoods(MainActivity activity, String sku, int id, boolean adsFree) {
        super(sku);
        this.activity = activity;
        this.id = id;
        this.adsFree = adsFree;
    }

    @Override
    public void onPurchaseSuccess() {
        UnityPlayer.UnitySendMessage("Platform", "OnPurchaseSuccess", String.valueOf(id));
        if (adsFree) {
            activity.setAdsFree(true);
        }
    }
}
