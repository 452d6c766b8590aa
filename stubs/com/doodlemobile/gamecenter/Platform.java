// Stand-in for the maker's game-center library (not to be had) and the ad platform and time server
// behind it (an ad service, not rebuilt). It shows no ad: each request is logged (tag "Platform"),
// and the time server answers with this device's clock.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {

    private static final String TAG = "Platform";

    private static Activity activity;
    private static Handler handler;
    private static boolean fullScreenSmallShowing;

    private static Resources.GetServerTimeListener serverTimeListener;
    private static Resources.FullScreenTaskBeginListener taskBeginListener;
    private static Resources.GetFullScreenResultListener resultListener;
    private static Resources.FullScreenCloseListener closeListener;
    private static Resources.InAppBillingStartConsumeListener consumeListener;

    public static void onCreate(Activity activity, boolean showFullScreen, boolean showFeatureView) {
        Platform.activity = activity;
        fullScreenSmallShowing = false;
        DGlobalPrefences.setContext(activity);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onAdRequest(msg);
            }
        };
    }

    private static void onAdRequest(Message msg) {
        Log.i(TAG, "request " + msg.what + (msg.obj == null ? "" : " " + msg.obj));
        switch (msg.what) {
            case 9:
            case 17:
                fullScreenSmallShowing = true;
                if (taskBeginListener != null) {
                    taskBeginListener.onFullScreenTaskBegined();
                }
                if (resultListener != null) {
                    resultListener.onFullScreenResultRecived("shown", 0);
                }
                break;
            case 16:
                if (fullScreenSmallShowing) {
                    fullScreenSmallShowing = false;
                    if (closeListener != null) {
                        closeListener.onFullSCreenClosed();
                    }
                }
                break;
            default:
                break;
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Handler getHandler(Activity activity) {
        return handler;
    }

    public static boolean isFullScreenSmallShowing() {
        return fullScreenSmallShowing;
    }

    public static boolean isFullScreenSmallIsReady() {
        return activity != null;
    }

    public static void onStart() {
    }

    public static void onResume() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (serverTimeListener != null) {
                    serverTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
                }
            }
        });
    }

    public static void onPause() {
    }

    public static void onStop() {
    }

    public static void onDestroy() {
        activity = null;
    }

    // No ad is shown or clicked here, so the ad ids and the click and Admob close listeners are not
    // kept.
    public static void setFull_Admob_ID(String id) {
    }

    public static void setFaceBookADID(String id) {
    }

    public static void setFull_Admob_ID3(String id) {
    }

    public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
        serverTimeListener = listener;
    }

    public static void setFullScreenTaskBeginListener(Resources.FullScreenTaskBeginListener listener) {
        taskBeginListener = listener;
    }

    public static void setGetFullScreenResultListener(Resources.GetFullScreenResultListener listener) {
        resultListener = listener;
    }

    public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
        closeListener = listener;
    }

    public static void setFullScreenClickListener(Resources.FullScreenClickListener listener) {
    }

    public static void setAdmobFullCloseListener(Resources.AdmobFullCloseListener listener) {
    }

    public static void setInAppBillingStartConsumeListener(Resources.InAppBillingStartConsumeListener listener) {
        consumeListener = listener;
    }

    public static Resources.InAppBillingStartConsumeListener getInAppBillingStartConsumeListener() {
        return consumeListener;
    }
}
