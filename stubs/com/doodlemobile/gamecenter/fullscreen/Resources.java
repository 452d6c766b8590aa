// Stand-in for the maker's game-center library (not to be had): the listener interfaces that the
// game's activity implements.
package com.doodlemobile.gamecenter.fullscreen;

import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class Resources {

    public interface GetServerTimeListener {
        void onServerTimeRecived(long servertime);
    }

    public interface FullScreenTaskBeginListener {
        void onFullScreenTaskBegined();
    }

    public interface GetFullScreenResultListener {
        void onFullScreenResultRecived(String message, int errorCode);
    }

    public interface FullScreenCloseListener {
        void onFullSCreenClosed();
    }

    public interface FullScreenClickListener {
        void onFullScreenClicked();
    }

    public interface AdmobFullCloseListener {
        void onAdmobFullClosed();
    }

    public interface InAppBillingStartConsumeListener {
        void onInAppBillingStartConsume(IabHelper mHelper, Purchase purchase, IabHelper.OnConsumeFinishedListener mConsumeFinishedListener);
    }
}
