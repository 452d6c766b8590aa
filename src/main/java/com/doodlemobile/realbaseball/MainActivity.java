/*
 * Hosts the Unity player as an Android activity and bridges the game to in-app billing, several ad
 * SDKs, a Facebook helper, local notifications and server time. Most public internal* methods only
 * post a code to MyHandler, whose handleMessage runs on the thread that built the activity and
 * then shows toasts, forwards codes to Platform's handler, or restarts billing. Purchases go
 * through the Store's billing handler, and ad results return to Unity through
 * UnityPlayer.UnitySendMessage. State is shared through serverTime, the ads-free flag in
 * doodlePreferences, and facebookHelper and myIncent, which onCreate sets only when
 * CanShowAdsVersion is true. onCreate must run before any method that reads doodlePreferences,
 * which stays null until then.
 */
package com.doodlemobile.realbaseball;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * Implementing IUnityAdsListener lets onCreate pass the activity itself to UnityAds.initialize, so
 * the four onUnityAds* methods below receive that SDK's callbacks.
 */
public class MainActivity extends UnityPlayerActivity implements IUnityAdsListener {

    private static final String FLURRY_ID = "";

    /**
     * SKU_ID and SKU_NUM are parallel by index, with 18 entries each: index 2 pairs "money_2" with
     * 30000, and indices 12 to 17 each pair with an amount of 1.
     */
    private static final String[] SKU_ID = {
            "money_0", "money_1", "money_2", "money_3", "money_4", "money_5",
            "gem_0", "gem_1", "gem_2", "gem_3", "gem_4", "gem_5",
            "field", "weeksale", "monthsale0", "monthsale1", "monthsale2", "monthsale3"
    };

    private static final int[] SKU_NUM = {
            5000, 13000, 30000, 65000, 170000, 350000,
            50, 130, 300, 650, 1700, 3500,
            1, 1, 1, 1, 1, 1
    };

    public static String ActivityName = "com.doodlemobile.realbaseball.MainActivity";

    /**
     * Rect takes left, top, right and bottom, so this is a strip 480 wide and 80 high spanning y
     * 720 to 800; it is sent as the object of the feature-view message.
     */
    private static final Rect FEATURE_VIEW_RECT_MID = new Rect(0, 720, 480, 800);

    private DoodlePreferences doodlePreferences;
    /**
     * Holds seconds, not milliseconds, shifted by the time zone offset, and stays -1 until the
     * server-time listener gets its first non-negative value, so internalGetServerTime returns -1
     * before that.
     */
    private long serverTime = -1;
    private boolean useServeTime = true;
    /**
     * Set in onCreate to five seconds after start; internalGetTimeLeft measures against it.
     */
    private long endLoadingTime;
    private RelativeLayout fakeLoading;

    /**
     * Stays null when CanShowAdsVersion is false, so every use below checks for null first.
     */
    public FacebookHelper facebookHelper;
    /**
     * Created only in onCreate, and only when CanShowAdsVersion is true.
     */
    public AppLovinIncentivizedInterstitial myIncent;

    private String UnityAdsID = "YOUR_UNITY_ADS_ID";

    String base64EncodedPublicKey = "YOUR_BASE64_PUBLIC_KEY";
    /**
     * Each HintGoods gets the same number as its position, so goodsArray[i] carries SKU_ID[i].
     * Field initializers run in textual order, so this array and the key above already exist when
     * store is built below.
     */
    public Goods[] goodsArray = new Goods[] {
            new HintGoods(this, SKU_ID[0], 0, false),
            new HintGoods(this, SKU_ID[1], 1, true),
            new HintGoods(this, SKU_ID[2], 2, true),
            new HintGoods(this, SKU_ID[3], 3, true),
            new HintGoods(this, SKU_ID[4], 4, true),
            new HintGoods(this, SKU_ID[5], 5, true),

            new HintGoods(this, SKU_ID[6], 6, false),
            new HintGoods(this, SKU_ID[7], 7, true),
            new HintGoods(this, SKU_ID[8], 8, true),
            new HintGoods(this, SKU_ID[9], 9, true),
            new HintGoods(this, SKU_ID[10], 10, true),
            new HintGoods(this, SKU_ID[11], 11, true),

            new HintGoods(this, SKU_ID[12], 12, true),
            new HintGoods(this, SKU_ID[13], 13, true),
            new HintGoods(this, SKU_ID[14], 14, true),
            new HintGoods(this, SKU_ID[15], 15, true),
            new HintGoods(this, SKU_ID[16], 16, true),
            new HintGoods(this, SKU_ID[17], 17, true)
    };

    /**
     * Must come after goodsArray and base64EncodedPublicKey, and billHandler must come after
     * store, because each initializer reads the fields declared before it.
     */
    private Store store = new Store(base64EncodedPublicKey, goodsArray);
    public final Handler billHandler = store.getBillingHandler();

    /**
     * Passes the goods index straight to the billing handler as the message code. For ids of 13 or
     * more it first calls flurryLogEvent with id - 13, so id 14 gives 1. Any exception is printed,
     * so a failed buy never reaches the caller.
     */
    public void internalBuy(int id) {
        try {
            if(id >= 13) {
                flurryLogEvent(11, 31, id-13);
            }
            billHandler.sendEmptyMessage(id);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Keeps the screen on while the game runs; a failure here is ignored so startup
            // continues.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        catch (Exception e) {}

        Platform.onCreate(this, false, true);

        // Billing starts here; internalCreateBilling can later call store.onCreate a second time
        // through MyHandler.
        store.onCreate(this);
        doodlePreferences = new DoodlePreferences(this);

        Platform.setFull_Admob_ID("YOUR_ADMOB_FULL_ID");
        Platform.setFaceBookADID("YOUR_FACEBOOK_AD_ID");
        Platform.setFull_Admob_ID3("YOUR_ADMOB_FULL_ID3");

        // Stores the received time in both the local field and DGlobalPrefences.serverTime, which
        // is the copy that the bonus-day methods read.
        Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {
            @Override
            public void onServerTimeRecived(long servertime) {
                Log.e("ServerTime","ServerTime: " + servertime);

                // A negative value marks a failed fetch; it changes neither copy, so both keep
                // their previous value, which is -1 before any success.
                if(servertime == -1 || servertime < 0){
                    Log.e("ServerTime", "Get ServerTime failed, you should ues local time instead.");
                }
                else {
                    // With useServeTime set, server seconds are used; otherwise local clock
                    // seconds (milliseconds / 1000) are used. In both cases the time zone offset
                    // in seconds is added.
                    if (useServeTime) {
                        serverTime = servertime + DGlobalPrefences.GetTimeZoneOffsetSecond();
                        DGlobalPrefences.serverTime =  servertime + DGlobalPrefences.GetTimeZoneOffsetSecond();
                    } else {
                        serverTime = System.currentTimeMillis() / 1000 + DGlobalPrefences.GetTimeZoneOffsetSecond();
                        DGlobalPrefences.serverTime = System.currentTimeMillis() / 1000 + DGlobalPrefences.GetTimeZoneOffsetSecond();
                    }
                }
            }
        });
        Platform.setFullScreenTaskBeginListener(new Resources.FullScreenTaskBeginListener() {
            @Override
            public void onFullScreenTaskBegined() {
                Log.e("FullScreen", "task begin now");
            }
        });
        Platform.setGetFullScreenResultListener(new Resources.GetFullScreenResultListener() {
            @Override
            public void onFullScreenResultRecived(String message, int errorCode)
            {
                Log.e("FullScreen", "Result is: " + message);
            }
        });
        Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {
            @Override
            public void onFullSCreenClosed() {
                // Tells the Unity object "DialogExitGame(Clone)" to run Hide once the full-screen
                // ad closes.
                UnityPlayer.UnitySendMessage("DialogExitGame(Clone)", "Hide", "");
                Log.e("FullScreen", "FullScreen Closed!");
            }
        });
        Platform.setFullScreenClickListener(new Resources.FullScreenClickListener() {
            @Override
            public void onFullScreenClicked() {
                Log.e("FullScreen", "FullScreen Clicked!");
            }
        });
        Platform.setAdmobFullCloseListener(new Resources.AdmobFullCloseListener() {
            @Override
            public void onAdmobFullClosed() {
                Log.e("Admob", "Admob Closed!");
            }
        });
        // The purchase is consumed through this callback, so a consumed purchase depends on this
        // listener being registered.
        Platform.setInAppBillingStartConsumeListener(
                new Resources.InAppBillingStartConsumeListener()
                {
                    @Override
                    public void onInAppBillingStartConsume(IabHelper mHelper,
                                                           Purchase purchase, IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {
                        Log.e("InAppBillingStartConsume", "Starting Consume, but connect server first.");

                        try
                        {
                            // Consumption starts only when the helper, the purchase and the finish
                            // listener are all present; otherwise the three values are logged and
                            // nothing is consumed.
                            if (mHelper != null && purchase != null
                                    && mConsumeFinishedListener != null)
                            {
                                mHelper.consumeAsync(purchase,mConsumeFinishedListener);
                            }
                            else
                            {
                                Log.e("DoodleStore", "StartConsumeListener failed, mHelper = " + mHelper + ", purchase = " + purchase + ", mConsumeFinishedlistener = " + mConsumeFinishedListener);
                            }
                        }
                        catch (IllegalStateException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
        );

        LayoutInflater inflater = getLayoutInflater();
        View mainLayout = inflater.inflate(R.layout.main, null);

        // addContentView lays the inflated layout over the Unity view instead of replacing it, so
        // the fake loading view can cover the game until it is hidden.
        addContentView(mainLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

        fakeLoading = findViewById(R.id.fake_loading);
        // internalGetTimeLeft is measured against this deadline; two seconds after this line it
        // returns about 3000, and it goes negative once five seconds have passed.
        endLoadingTime = System.currentTimeMillis() + 5000;
        // On SDK 8 or lower, none of Unity Ads, AppLovin or Facebook is set up, and
        // UnityAdsIsReady and playUnityAds also return early there.
        if(CanShowAdsVersion()) {
            UnityAds.initialize(this, UnityAdsID, this);
            AppLovinSdk.initializeSdk(this);
            myIncent = AppLovinIncentivizedInterstitial.create(this);

            // The first rewarded video is preloaded here; playRewarded preloads the next one each
            // time an ad is hidden.
            myIncent.preload(new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd appLovinAd) {
                    Log.i("applovin","video success");
                }

                @Override
                public void failedToReceiveAd(int i) {
                    Log.i("applovin","video failed to load"+i);
                }
            });


            facebookHelper = new FacebookHelper(this, savedInstanceState);
        }
        else {
            facebookHelper = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs only when the store did not handle the result. The Facebook helper receives
        // every result either way.
        if(!store.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // facebookHelper is null when CanShowAdsVersion was false in onCreate.
        if (facebookHelper != null) {
            facebookHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Platform.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Platform.onPause();
        if (facebookHelper != null) {
            facebookHelper.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Platform.onResume();
        if (facebookHelper != null) {
            facebookHelper.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Platform.onStop();
    }

    @Override
    protected void onDestroy() {
        // super runs first, then the Facebook helper, then Platform, and billing is torn down
        // last.
        super.onDestroy();
        if (facebookHelper != null) {
            facebookHelper.onDestroy();
        }
        Platform.onDestroy();
        store.onDestroy();
    }

    public String getModel() {
        return Build.MODEL;
    }

    /**
     * Rebuilds an intent with the same component, the same action and the request code id.
     * AlarmManager.cancel matches alarms on those and ignores extras, so this cancels the alarm
     * that SetNotification scheduled with the same id.
     */
    public void internalCancelNotification(int id) {
        Activity activity = UnityPlayer.currentActivity;

        AlarmManager am = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
        Intent intent = new Intent(activity, MyReceiver.class).setAction(MyReceiver.class.getName());
        PendingIntent pending = PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pending);
    }

    /**
     * Sends the notification to ActivityName with the fixed type string "type".
     */
    public void internalSetNotification(int id, int hasGetReward, long delay, String title, String message) {
        SetNotification(id, hasGetReward, ActivityName, delay, title, message, "type");
    }

    /**
     * The id is both the PendingIntent request code and the choice of schedule, so each id has one
     * alarm slot. Calling again with the same id replaces that alarm, and FLAG_UPDATE_CURRENT
     * swaps in the new extras.
     */
    public void SetNotification(int id, int hasGetReward, String unityClass, long delay, String title, String message, String type) {
        Activity activity = UnityPlayer.currentActivity;

        AlarmManager am = (AlarmManager) activity.getSystemService(Activity.ALARM_SERVICE);
        Intent intent = new Intent(activity, MyReceiver.class).setAction(MyReceiver.class.getName());

        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("id", id);
        intent.putExtra("unityClass", unityClass);
        // The extra key is "Type" with a capital T, while the other keys are lower case.
        intent.putExtra("Type", type);
        // Id 1 gives a daily alarm at 10:00, id 2 fires first three days from now and repeats
        // every three days, and any other id gives an alarm every two days at 21:00.
        if(id == 1){
            // daily reminder at 10:00, starting tomorrow if already past or reward taken
            Time t = new Time();
            t.setToNow(); // 取得系统时间。
            int rightHour = 10;
            int hour = t.hour; // 0-23
            int minute = t.minute;
            int second = t.second;
            // From 10:00 on, today's target has passed, so the first alarm moves to tomorrow. A
            // reward already taken moves it to tomorrow too, even before 10:00.
            if(hour >= rightHour || hasGetReward == 1) {
                rightHour = 24 + 10;
            }
            long endTime = rightHour * 3600;
            // At 08:30:00 with no reward taken, endTime is 36000 and the current time is 30600
            // seconds, so the delay is 5400 s and the first alarm is at 10:00 today. At 15:20:00,
            // rightHour is 34, so the delay is 122400 - 55200 = 67200 s, which gives 10:00
            // tomorrow.
            long delayTime = (endTime - (hour * 3600 + minute * 60 + second)) * 1000;
            long startTime = delayTime +System.currentTimeMillis();

            // The 24-hour interval is 86,400,000 ms, which fits in an int, so the int arithmetic
            // does not overflow.
            am.setRepeating(AlarmManager.RTC_WAKEUP,startTime,24 * 3600 * 1000,PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }else if(id == 2){
            // every three days
            am.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + 3 * 24 * 3600 * 1000,3 * 24 * 3600 * 1000,PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        else {
            // every two days at 21:00
            Time t = new Time();
            t.setToNow(); // 取得系统时间。
            int rightHour = 21;
            int hour = t.hour; // 0-23
            int minute = t.minute;
            int second = t.second;
            // Same rule as the 10:00 case: from 21:00 on, or once the reward is taken, the first
            // alarm moves to 21:00 the next day.
            if(hour >= rightHour || hasGetReward == 1) {
                rightHour = 24 + 21;
            }
            long endTime = rightHour * 3600;
            // At 20:00:00, the delay is 75600 - 72000 = 3600 s, so the first alarm is at 21:00
            // today. At 22:00:00, rightHour is 45, so the delay is 162000 - 79200 = 82800 s, which
            // gives 21:00 tomorrow.
            long delayTime = (endTime - (hour * 3600 + minute * 60 + second)) * 1000;
            long startTime = delayTime +System.currentTimeMillis();
            am.setRepeating(AlarmManager.RTC_WAKEUP, startTime, 2 * 24 * 3600 * 1000, PendingIntent.getBroadcast(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    public void flurryLogEvent(int detailValue, int channelValue, int id) {
    }

    public void setAdsFree(boolean free) {
        doodlePreferences.setAdsFree(free);
    }

    /**
     * Created in a field initializer with the no-argument Handler constructor, so it binds to the
     * looper of the thread that builds the activity. Callers on any thread therefore only enqueue
     * work, and the UI calls run on that looper.
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage (Message msg) {
            switch (msg.what) {
                case HANDLER_RATING:
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the store page for this app's package. If no activity can handle the
                    // market URI, startActivity throws, and a toast is shown instead.
                    String url = "market://details?id=" + MainActivity.this.getPackageName();
                    intent.setData(Uri.parse(url));
                    try{
                        startActivity(intent);
                    }
                    catch (Exception e) {
                        Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG).show();
                    }
                }
                break;
                case HANDLER_FEATURE_VIEW_SHOW:
                    LogUtils.out("show feature view!");
                    try {
                        // This and the cases below forward only when Platform has an activity.
                        // Their message codes and the Rect are passed through unchanged to
                        // Platform's handler, which interprets them.
                        if(Platform.getActivity() != null) {

                            Platform.getHandler(MainActivity.this).sendMessage(
                                    Message.obtain(Platform.getHandler(MainActivity.this), 5,
                                            FEATURE_VIEW_RECT_MID));
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_FEATRUE_VIEW_HIDE:
                    try {
                        if(Platform.getActivity() != null) {
                            Platform.getHandler(MainActivity.this).sendEmptyMessage(6);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_FAKE_LOADING_HIDE:
                    try {
                        // Hides the overlay from the inflated layout. Any exception is printed, so
                        // a missing view does not crash the handler.
                        fakeLoading.setVisibility(View.GONE);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_MOREGAMES:
                    try {
                        if(Platform.getActivity() != null) {
                            Platform.getHandler(MainActivity.this).sendEmptyMessage(2);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_FULL_SCREEN_SMALL_SHOW:
                    try {
                        if(Platform.getActivity() != null) {
                            Platform.getHandler(MainActivity.this).sendEmptyMessage(9);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_FULL_SCREEN_SMALLEXIT_SHOW:
                    try {
                        LogUtils.out("show full screen small exit!");
                        if(Platform.getActivity() != null) {
                            Message message = Platform.getHandler(MainActivity.this).obtainMessage(17, true);
                            Platform.getHandler(MainActivity.this).sendMessage(message);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_FULL_SCREEN_SMALL_HIDE:
                    LogUtils.out("hide full screen small");
                    try {
                        if(Platform.getActivity() != null) {
                            Platform.getHandler(MainActivity.this).sendEmptyMessage(16);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_BILLING_CREATE:
                    try {
                        // Re-runs the billing setup that onCreate already did, for callers that
                        // ended billing through internalEndBilling and want it back.
                        store.onCreate(MainActivity.this);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_BILLING_DESTORY:
                    try {
                        store.onDestroy();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_SHOW_NOT_SUPPORT:
                    try {
                        Toast.makeText(MainActivity.this, "Not Support", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_SHOW_NOT_DAILY:
                    try {
                        Toast.makeText(MainActivity.this, "You should be connected to the Internet.", Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_SHOW_NOT_NETWORK:
                    try {
                        Toast.makeText(MainActivity.this, "Network failure, please check the network!", Toast.LENGTH_LONG).show();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_SHOW_SPECIAL:
                    break;
                case HANDLER_SHOW_MAX_LEVEL:
                    try {
                        Toast.makeText(MainActivity.this, "You have reach the maximum level.", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_SHOW_FACEBOOK:
                    try {
                        Log.i("facebook","link");
                        FacebookLink();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    }

    /**
     * These are final fields with constant initializers, which makes them compile-time constants
     * and usable as case labels. They take the values 0 to 16 with no repeats, and
     * HANDLER_SHOW_FACEBOOK is 16.
     */
    private final int HANDLER_RATING = 0x0;
    private final int HANDLER_FEATURE_VIEW_SHOW = 0x1;
    private final int HANDLER_FEATRUE_VIEW_HIDE = HANDLER_FEATURE_VIEW_SHOW + 1;
    private final int HANDLER_FAKE_LOADING_HIDE = HANDLER_FEATRUE_VIEW_HIDE + 1;
    private final int HANDLER_MOREGAMES = HANDLER_FAKE_LOADING_HIDE + 1;
    private final int HANDLER_FULL_SCREEN_SMALL_SHOW = HANDLER_MOREGAMES + 1;
    private final int HANDLER_FULL_SCREEN_SMALLEXIT_SHOW = HANDLER_FULL_SCREEN_SMALL_SHOW + 1;
    private final int HANDLER_FULL_SCREEN_SMALL_HIDE = HANDLER_FULL_SCREEN_SMALLEXIT_SHOW + 1;

    private final int HANDLER_BILLING_CREATE = 8;
    private final int HANDLER_BILLING_DESTORY = HANDLER_BILLING_CREATE + 1;

    private final int HANDLER_SHOW_NOT_SUPPORT = HANDLER_BILLING_DESTORY + 1;
    private final int HANDLER_SHOW_NOT_DAILY = HANDLER_SHOW_NOT_SUPPORT + 1;
    private final int HANDLER_SHOW_NOT_NETWORK = HANDLER_SHOW_NOT_DAILY + 1;
    private final int HANDLER_SHOW_RELOAD = HANDLER_SHOW_NOT_NETWORK + 1;
    private final int HANDLER_SHOW_SPECIAL = HANDLER_SHOW_RELOAD + 1;
    private final int HANDLER_SHOW_MAX_LEVEL = HANDLER_SHOW_SPECIAL + 1;
    private final int HANDLER_SHOW_FACEBOOK = HANDLER_SHOW_MAX_LEVEL + 1;


    private String[] flurryStr = {"Season","Cup","QuickMacth","BatterChallenge","Level","Draft","TeamCoach","Item","Task","Achievement","Charge","LTO",
            "Field","View","Tutorial","FirstLoading","First"};

    private String[] flurryId = {"SeasonStart","SeasonFinish","SeasonGameStart","SeasonGameFinish","SeasonBigIndexStart","SeasonBigIndexFinish",
            "SeasonSmallIndexStart","SeasonSmallIndexFinish","SeasonAutoPlay","SeasonRank","SeasonResult",
            "CupStart","CupFinish","CupAutoPlay","CupResult",
            "GameStart","GameFinish","GameWin","GamePlay","Level",
            "Skip",
            "Open",
            "Obtain","Purchase","Trade","FreeAgent",
            "TeamUpgradeId",
            "Use","Purchase","Obtain",
            "Complete",
            "Complete",
            "diamond_buy","coin_buy","LTO_show","LTO_buy","LTO_success","LTO_Level","Purchase",
            "Level",
            "ClaimCount",
            "More_Game_click",
            "daily_bonus",
            "Ads_show",
            "Step",
            "Start","Finished","FirstSeasonGameStart","FirstSeasonGameFinish","FirstCupGameStart","FirstCupGameFinish","FirstQuickGameStart","FirstQuickGameFinish","FirstBatterChallengeStart","FirstBatterChallengeFinish","FirstDraftPick","Video_show"};

    private boolean canShowAds = true;
    /**
     * Must be declared after the HANDLER constants only for readability; the constants are
     * compile-time values, so the handler sees them regardless of order.
     */
    private MyHandler myHandler = new MyHandler();
    public void internalHideFakeLoading() {
        Log.i("tag","internalHideFakeLoading");
        myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
    }
    /**
     * Gives the milliseconds left until the five-second loading deadline set in onCreate. The
     * result is negative once the deadline has passed.
     */
    public long internalGetTimeLeft() {
        return endLoadingTime - System.currentTimeMillis();
    }
    public long internalGetServerTime() {
        Log.i("tag"," get server time:"+serverTime);
        return serverTime;
    }
    /**
     * Counts bonus days from DGlobalPrefences.serverTime, which is -1 until the server time
     * arrives. Returns -1 if the lookup throws.
     */
    public int internalGetBonusDayCount() {
        int result = -1;
        try {
            result = DGlobalPrefences.GetBonusDayCount(DGlobalPrefences.serverTime);
            LogUtils.out(""+result);
        } catch (Exception e) {
            e.printStackTrace();
            result = -1;
        }
        return result;
    }
    /**
     * Records the bonus day at the current stored server time; an exception is printed and
     * ignored.
     */
    public void internalSetBonusDay() {
        try {
            DGlobalPrefences.SetBonusDay(DGlobalPrefences.serverTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns 0 when reading the flag throws, so callers cannot tell a failure from a stored 0.
     */
    public int  internalGetBonusAlreadyGet() {
        int result = 0;
        try {
            LogUtils.out(""+DGlobalPrefences.GetBonusAlreadyGet());
            result =  DGlobalPrefences.GetBonusAlreadyGet();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public void internalRating() {
        Log.i("tag"," rating game");
        myHandler.sendEmptyMessage(HANDLER_RATING);
    }
    /**
     * Show requests for ads are dropped when the ads-free flag is set. The hide methods always
     * post, so an ad already shown can still be hidden after going ads-free.
     */
    public void internalShowFeatureView() {

        Log.i("tag"," show FeatureView adsFree="+doodlePreferences.isAdsFree());
        if (!doodlePreferences.isAdsFree()) {
            myHandler.sendEmptyMessage(HANDLER_FEATURE_VIEW_SHOW);
        }
    }
    public void internalHideFeatureView() {
        myHandler.sendEmptyMessage(HANDLER_FEATRUE_VIEW_HIDE);
    }
    public void internalCreateBilling() {
        myHandler.sendEmptyMessage(HANDLER_BILLING_CREATE);
    }
    public void internalEndBilling() {
        myHandler.sendEmptyMessage(HANDLER_BILLING_DESTORY);
    }
    public void internalMoreGames() {
        myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
    }
    public void internalShowFullScreenSmall() {
        if(!doodlePreferences.isAdsFree()) {
            myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_SHOW);
        }
    }
    public void internalShowFullScreenExitSmall() {
        if(!doodlePreferences.isAdsFree()) {
            myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALLEXIT_SHOW);
        }
    }
    public void internalHideFullScreenSmall() {
        myHandler.sendEmptyMessage(HANDLER_FULL_SCREEN_SMALL_HIDE);
    }
    public boolean internalIsAdsFree() {
        return doodlePreferences.isAdsFree();
    }
    public boolean internalIsFullScreenSmallShowing() {
        return Platform.isFullScreenSmallShowing();
    }
    /**
     * Reports not ready while ads-free, so callers that check this first never try to show the
     * small full-screen ad.
     */
    public boolean internalIsFulScreenSmallReady() {
        if(doodlePreferences.isAdsFree()) {
            return false;
        }
        return Platform.isFullScreenSmallIsReady();
    }
    public void internalShowNotSupport() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_NOT_SUPPORT);
    }
    public void internalShowNotDaily() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_NOT_DAILY);
    }
    public void internalShowNotNetwork() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_NOT_NETWORK);
    }
    public void internalShowMaxLevel() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_MAX_LEVEL);

    }
    public void internalShowFacebook() {
        myHandler.sendEmptyMessage(HANDLER_SHOW_FACEBOOK);
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        // Only a COMPLETED finish notifies Unity. Skipped or errored videos send nothing, so no
        // reward is granted for them.
        switch (finishState) {
            case COMPLETED:
                UnityPlayer.UnitySendMessage("Platform","OnUnityAdsSuccess","");
                break;
            default:
                break;
        }
    }

    @Override
    public void onUnityAdsReady(String s) {

        UnityPlayer.UnitySendMessage("","OnPurchaseSuccess","");
    }

    @Override
    public void onUnityAdsStart(String s) {

    }
    /**
     * Returns false on SDK 8 or lower before touching UnityAds, because onCreate never initialized
     * it there.
     */
    public boolean UnityAdsIsReady(){
        if(CanShowAdsVersion() == false) {
            return false;
        }
        boolean isready = UnityAds.isReady();
        Log.i("UnityAds","UnityAdsIsReady:" + isready);
        return isready;
    }
    /**
     * Recomputes canShowAds on every call, so the field always mirrors the current check: SDK_INT
     * 8 gives false and 9 gives true.
     */
    public boolean CanShowAdsVersion() {
        if(Build.VERSION.SDK_INT <= 8) {
            canShowAds = false;
        }else {
            canShowAds = true;
        }
        return canShowAds;
    }
    /**
     * Shows a Unity Ads video only when the SDK check passes and the ad is ready; otherwise the
     * call does nothing and Unity receives no callback.
     */
    public void playUnityAds(){
        if(CanShowAdsVersion()==true && UnityAdsIsReady() == true) {
            UnityAds.show(this);
        }
    }
    /**
     * Also reached through HANDLER_SHOW_FACEBOOK, so internalShowFacebook starts sign-in on the
     * handler's thread.
     */
    public void FacebookLink () {
        if(facebookHelper != null) {
            facebookHelper.signIn();
        }
    }
    public void FacebookUnlink () {
        if(facebookHelper != null) {
            facebookHelper.signOut();
        }
    }

    public void FacebookShare(ShareContent content) {
        if(facebookHelper != null ){
            facebookHelper.share(content);
            Log.e("facebook share","");
        }
    }
    /**
     * Asks myIncent twice, once for the log and once for the result, so the two answers can differ
     * if loading finishes in between.
     */
    public  boolean isAdReadyToDisplay() {
        Log.i("applovin ad",""+myIncent.isAdReadyToDisplay());
        return myIncent.isAdReadyToDisplay();
    }
    /**
     * Shows the rewarded video only when one is loaded. On success it sends the same
     * OnUnityAdsSuccess message as onUnityAdsFinish, so Unity handles rewards from both ad SDKs in
     * one place.
     */
    public void playRewarded() {
        if(myIncent.isAdReadyToDisplay()) {
            // A one-element array is used because the anonymous listeners can only capture
            // effectively final locals; the array lets videoPlaybackEnded write a flag that
            // adHidden later reads.
            final boolean[] fullyWatched = {false};
            myIncent.show(this, null, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {

                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean watched) {
                    // Stores whether the video was watched; if the ad is hidden without this
                    // callback having run, the flag stays false and no reward is sent.
                    fullyWatched[0] = watched;
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {

                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    // Loading of the next ad starts as soon as this one closes, so
                    // isAdReadyToDisplay can become true again. Unity is told of success only when
                    // the video was watched to its end.
                    myIncent.preload(null);
                    if(fullyWatched[0]) {
                        UnityPlayer.UnitySendMessage("Platform","OnUnityAdsSuccess","");
                    }
                }
            });
        }
    }
}
