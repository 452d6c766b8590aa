/*
 * Exercises MainActivity under Robolectric through its internal and public methods and checks the
 * effects through Robolectric's shadows: the main looper, logs by tag, toasts, alarms,
 * notifications and started activities. Each test launches its own activity, and most call idle
 * after any action whose work is posted to the main looper. Results meant for the game are read
 * from the log tags Unity, Platform, DoodleStore and Facebook, where the library classes used in
 * these tests record their requests and messages. Static state such as
 * DGlobalPrefences.serverTime, percentWatched, SDK_INT and the default time zone is shared between
 * tests, so tests that change the last three restore them in finally.
 */
package com.doodlemobile.realbaseball;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each call builds a new activity. When it is called twice, as in adsFreeHoldsAfterRestart,
     * the second instance shares the app's SharedPreferences with the first.
     */
    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        idle();
        return activity;
    }

    /** Robolectric's clock, which System.currentTimeMillis reads in the app's code. */
    private static long now() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Runs every task already due on the main looper without moving the clock, so posted work from
     * the activity takes effect before the next assertion.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Collects only the message texts for one tag, in the order they were logged, so a test can
     * compare a whole sequence through toString or search it with contains.
     */
    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Builds the result intent the store's screen would return, naming the bought SKU under
     * Store.EXTRA_SKU.
     */
    private static Intent paid(String sku) {
        return new Intent().putExtra(Store.EXTRA_SKU, sku);
    }

    @Test
    public void fakeLoadingLiesOverTheEngineUntilHidden() {
        MainActivity activity = launch();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View fakeLoading = activity.findViewById(R.id.fake_loading);
        // The engine's view must be the first child of the content view, with the fake loading
        // view over it until it is hidden.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(View.VISIBLE, fakeLoading.getVisibility());
        activity.internalHideFakeLoading();
        idle();
        assertEquals(View.GONE, fakeLoading.getVisibility());
    }

    @Test
    public void timeLeftCountsDownFromFiveSeconds() {
        MainActivity activity = launch();
        assertEquals(5000, activity.internalGetTimeLeft());
        // After 6000 ms the value is 5000 - 6000 = -1000, so the count is not held at zero.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(-1000, activity.internalGetTimeLeft());
    }

    @Test
    public void ratingOpensTheMarketOrSaysItDoesNotWork() {
        MainActivity activity = launch();
        activity.internalRating();
        idle();
        assertEquals("market://details?id=com.doodlemobile.realbaseball",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With activity checking on, no activity resolves the market intent, so the same call must
        // fall back to the toast instead of starting an activity.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.internalRating();
        idle();
        assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesShowTheirToasts() {
        MainActivity activity = launch();
        activity.internalShowNotSupport();
        activity.internalShowNotDaily();
        activity.internalShowNotNetwork();
        activity.internalShowMaxLevel();
        idle();
        assertTrue(ShadowToast.showedToast("Not Support"));
        assertTrue(ShadowToast.showedToast("You should be connected to the Internet."));
        assertTrue(ShadowToast.showedToast("Network failure, please check the network!"));
        assertTrue(ShadowToast.showedToast("You have reach the maximum level."));
    }

    @Test
    public void buyingIsUnpaidUntilTheStorePays() {
        MainActivity activity = launch();
        // Item 14 is the SKU monthsale0, and the Store answers each request unpaid, so the game is
        // told nothing.
        activity.internalBuy(14);
        idle();
        assertTrue(log("DoodleStore").contains("purchase of monthsale0 answered: unpaid"));
        assertFalse(log("Unity").contains("Platform.OnPurchaseSuccess(14)"));

        // A paid money_0 credits id 0 but leaves the ads on, while gem_1 reports id 7 and also
        // turns them off.
        activity.onActivityResult(Store.REQUEST_CODE, Activity.RESULT_OK, paid("money_0"));
        assertTrue(log("Unity").contains("Platform.OnPurchaseSuccess(0)"));
        assertFalse(activity.internalIsAdsFree());

        // A result with another request code is not the store's, so Store.onActivityResult returns
        // false and gem_1 is not credited.
        activity.onActivityResult(Store.REQUEST_CODE + 1, Activity.RESULT_OK, paid("gem_1"));
        assertFalse(log("Unity").contains("Platform.OnPurchaseSuccess(7)"));
        activity.onActivityResult(Store.REQUEST_CODE, Activity.RESULT_OK, paid("gem_1"));
        assertTrue(log("Unity").contains("Platform.OnPurchaseSuccess(7)"));
        assertTrue(activity.internalIsAdsFree());
    }

    @Test
    public void endedBillingDropsPurchasesUntilCreatedAgain() {
        MainActivity activity = launch();
        // Once billing ends, a buy still reaches the handler but only logs that it was dropped;
        // the size check proves that no unpaid answer was logged as well.
        activity.internalEndBilling();
        activity.internalBuy(3);
        idle();
        assertEquals(1, log("DoodleStore").size());
        assertTrue(log("DoodleStore").contains("no billing, request for money_3 dropped"));
        activity.internalCreateBilling();
        activity.internalBuy(3);
        idle();
        assertTrue(log("DoodleStore").contains("purchase of money_3 answered: unpaid"));
    }

    @Test
    public void serverTimeIsTheClockInSecondsWithTheZoneOffset() {
        TimeZone zone = TimeZone.getDefault();
        // GMT+02:00 adds 7200 s. After the clock moves on three days, now() / 1000 is at least
        // 259200, and the expected value is that plus 7200.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try {
            shadowOf(getMainLooper()).idleFor(Duration.ofDays(3));
            MainActivity activity = launch();
            assertEquals(now() / 1000 + 7200, activity.internalGetServerTime());
            assertEquals(activity.internalGetServerTime(), DGlobalPrefences.serverTime);
        } finally {
            // The default zone is shared by the whole process, so it is restored even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void dailyBonusCountsConsecutiveDays() {
        MainActivity activity = launch();
        // With a negative server time, setting the bonus changes nothing: the count stays -1 and
        // nothing is marked as taken.
        DGlobalPrefences.serverTime = -1;
        activity.internalSetBonusDay();
        assertEquals(-1, activity.internalGetBonusDayCount());
        assertEquals(0, activity.internalGetBonusAlreadyGet());

        // 10 * 86400 + 5 falls in day 10. The run reads 0 before the first set, and a second set
        // on the same day still leaves it at 1.
        DGlobalPrefences.serverTime = 10 * 86400 + 5;
        assertEquals(0, activity.internalGetBonusDayCount());
        activity.internalSetBonusDay();
        activity.internalSetBonusDay();
        assertEquals(1, activity.internalGetBonusDayCount());
        assertEquals(1, activity.internalGetBonusAlreadyGet());

        // 11 * 86400 + 80000 is still in day 11, the next day, so the bonus is open again and
        // setting it extends the run to 2.
        DGlobalPrefences.serverTime = 11 * 86400 + 80000;
        assertEquals(0, activity.internalGetBonusAlreadyGet());
        assertEquals(1, activity.internalGetBonusDayCount());
        activity.internalSetBonusDay();
        assertEquals(2, activity.internalGetBonusDayCount());

        // Day 13 skips day 12, so the run reads 0 and restarts at 1.
        DGlobalPrefences.serverTime = 13 * 86400;
        assertEquals(0, activity.internalGetBonusDayCount());
        activity.internalSetBonusDay();
        assertEquals(1, activity.internalGetBonusDayCount());
    }

    @Test
    public void adRequestsReachThePlatformUnlessAdsFree() {
        MainActivity activity = launch();
        assertTrue(activity.internalIsFulScreenSmallReady());
        activity.internalShowFeatureView();
        activity.internalHideFeatureView();
        activity.internalMoreGames();
        activity.internalShowFullScreenSmall();
        idle();
        assertTrue(activity.internalIsFullScreenSmallShowing());
        activity.internalHideFullScreenSmall();
        activity.internalShowFullScreenExitSmall();
        idle();
        // Each ad call reaches Platform's handler as a message code: feature view 5 with its
        // bounds (left 0, top 720, right 480, bottom 800), hiding it 6, more games 2, small full
        // screen 9, hiding that 16, and the exit full screen 17 with true as its object.
        assertEquals("[request 5 Rect(0, 720 - 480, 800), request 6, request 2, request 9, request 16, request 17 true]",
                log("Platform").toString());
        // The exit request also leads to a Hide message for the exit dialog object in the engine.
        assertTrue(log("Unity").contains("DialogExitGame(Clone).Hide()"));

        // Once ads are off, none of the three show calls adds a Platform request, and the small
        // full screen reports not ready.
        activity.setAdsFree(true);
        activity.internalShowFeatureView();
        activity.internalShowFullScreenSmall();
        activity.internalShowFullScreenExitSmall();
        idle();
        assertEquals(6, log("Platform").size());
        assertFalse(activity.internalIsFulScreenSmallReady());
    }

    @Test
    public void unityAdsVideoRewardsThePlayer() {
        MainActivity activity = launch();
        assertTrue(activity.UnityAdsIsReady());
        // The reward reaches the engine as Platform.OnUnityAdsSuccess.
        activity.playUnityAds();
        assertTrue(log("Unity").contains("Platform.OnUnityAdsSuccess()"));
    }

    @Test
    public void rewardedVideoRewardsThePlayerAndLoadsTheNext() {
        MainActivity activity = launch();
        assertTrue(activity.isAdReadyToDisplay());
        // Showing uses up the loaded ad, so being ready again afterwards means that a new ad was
        // preloaded.
        activity.playRewarded();
        assertTrue(log("Unity").contains("Platform.OnUnityAdsSuccess()"));
        assertTrue(activity.isAdReadyToDisplay());

        // At 40 percent the video is not fully watched, so no second reward is sent and the count
        // of rewards stays at 1.
        AppLovinIncentivizedInterstitial.percentWatched = 40;
        try {
            activity.playRewarded();
        } finally {
            AppLovinIncentivizedInterstitial.percentWatched = 100;
        }
        assertEquals(1, Collections.frequency(log("Unity"), "Platform.OnUnityAdsSuccess()"));
    }

    @Test
    public void noVideoOnApi8() {
        MainActivity activity = launch();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 8 through reflection, and with it the video reports not ready and
        // gives no reward.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 8);
        try {
            assertFalse(activity.UnityAdsIsReady());
            activity.playUnityAds();
            assertFalse(log("Unity").contains("Platform.OnUnityAdsSuccess()"));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void adsFreeHoldsAfterRestart() {
        // The flag is read back by a second launched activity, so it must come from
        // SharedPreferences and not from a field.
        launch().setAdsFree(true);
        assertTrue(launch().internalIsAdsFree());
    }

    @Test
    public void notificationsRepeatPerIdAndOpenTheGame() {
        MainActivity activity = launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Setting the same id twice leaves one alarm, so three distinct ids give three alarms.
        activity.internalSetNotification(1, 1, 0, "Bonus", "Take it");
        activity.internalSetNotification(2, 0, 0, "Come back", "Your team waits");
        activity.internalSetNotification(2, 0, 0, "Come back", "Your team waits");
        activity.internalSetNotification(7, 0, 0, "Match", "Tonight");
        assertEquals(3, alarms.getScheduledAlarms().size());

        // Id 1 must fire tomorrow at 10:00 and repeat daily, while ids 2 and 7 repeat every three
        // and every two days.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.setTimeInMillis(now());
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Map<Integer, ShadowAlarmManager.ScheduledAlarm> byId = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            byId.put(shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", 0), alarm);
        }
        Calendar daily = Calendar.getInstance();
        daily.setTimeInMillis(byId.get(1).getTriggerAtMs());
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), daily.get(Calendar.DAY_OF_YEAR));
        assertEquals(10, daily.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, daily.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, byId.get(1).getIntervalMs());
        assertEquals(3 * AlarmManager.INTERVAL_DAY, byId.get(2).getIntervalMs());
        assertEquals(2 * AlarmManager.INTERVAL_DAY, byId.get(7).getIntervalMs());

        // Cancelling id 2 removes only its alarm.
        activity.internalCancelNotification(2);
        assertEquals(2, alarms.getScheduledAlarms().size());

        // Firing the alarm runs MyReceiver, whose notification carries the title and opens
        // MainActivity, the class handed over as unityClass.
        alarms.fireAlarm(byId.get(1));
        idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bonus", shadowOf(notification).getContentTitle());
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void facebookSignsInSharesAndSignsOut() {
        MainActivity activity = launch();
        // The first share signs in because the client is signed out. After unlinking, showing
        // Facebook signs in again, so the second share posts without another sign-in.
        activity.FacebookShare(new ShareContent("Home run", "I won", "https://example.com/game"));
        activity.FacebookUnlink();
        activity.internalShowFacebook();
        idle();
        activity.FacebookShare(new ShareContent("Out", "Lost", "https://example.com/again"));
        assertEquals("[signed in, posted: Home run | I won | https://example.com/game, signed out, signed in, "
                + "posted: Out | Lost | https://example.com/again]", log("Facebook").toString());
    }
}
