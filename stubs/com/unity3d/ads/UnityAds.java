// Stand-in for the Unity Ads SDK (an ad service, not rebuilt): an ad is ready once initialized,
// and showing it plays it to its end at once.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    // Its constants are left out: once initialized an ad is always ready, so no error is reported.
    public enum UnityAdsError { }

    private static final String PLACEMENT = "rewardedVideo";
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        listener = adsListener;
        listener.onUnityAdsReady(PLACEMENT);
    }

    public static boolean isReady() {
        return listener != null;
    }

    public static void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        listener.onUnityAdsStart(PLACEMENT);
        listener.onUnityAdsFinish(PLACEMENT, FinishState.COMPLETED);
    }
}
