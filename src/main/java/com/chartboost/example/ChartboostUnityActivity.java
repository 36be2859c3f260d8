/*
 * Connects a Unity game to the ChartBoost SDK through static methods that Unity can call. Init(id,
 * sign) only stores credentials. showAd and showMoreApps post work to the UI thread of
 * UnityPlayer.currentActivity, where the shared ChartBoost instance is configured with the
 * delegate and credentials and asked to show an ad. The shared delegate logs callbacks, approves
 * every request and display, and after a failed interstitial load calls showAd again. Because
 * showAd configures the SDK only once, Init must run before the first showAd for its credentials
 * to reach the SDK through that path.
 */
package com.chartboost.example;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class ChartboostUnityActivity extends UnityPlayerActivity {
    private static final String TAG = "ChartBoost";
    private static ChartBoost cb;
    /**
     * Set after showAd configures the SDK for the first time. showMoreApps neither reads nor sets
     * it.
     */
    private static boolean init = false;
    /**
     * Toggled on each failed interstitial load. The first failure turns it true and triggers a
     * retry, the second turns it false and stops, and a third would retry again.
     */
    private static boolean retried = false;
    private static String appId = "YOUR_CHARTBOOST_APP_ID";
    private static String signature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    private static ChartBoostDelegate chartBoostDelegate = new ChartBoostDelegate() {
        @Override
        public boolean shouldRequestInterstitial() {
            Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL?");
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(View interstitialView) {
            Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL?");
            // Clearing the flag here gives a later failed load its own retry.
            retried = false;
            return true;
        }

        @Override
        public void didFailToLoadInterstitial() {
            Log.i(TAG, "INTERSTITIAL REQUEST FAILED");
            // Retry showing the interstitial once after a failed load; a failed retry ends there.
            retried = !retried;
            if (retried) {
                showAd();
            }
        }

        @Override
        public void didDismissInterstitial(View interstitialView) {
            Log.i(TAG, "INTERSTITIAL DISMISSED");
        }

        @Override
        public void didCloseInterstitial(View interstitialView) {
            Log.i(TAG, "INSTERSTITIAL CLOSED");
        }

        @Override
        public void didClickInterstitial(View interstitialView) {
            Log.i(TAG, "DID CLICK INTERSTITIAL");
        }

        @Override
        public boolean shouldDisplayLoadingViewForMoreApps() {
            return true;
        }

        @Override
        public boolean shouldRequestMoreApps() {
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps(View interstitialView) {
            Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
            return true;
        }

        @Override
        public void didFailToLoadMoreApps() {
            Log.i(TAG, "MORE APPS REQUEST FAILED");
        }

        @Override
        public void didDismissMoreApps(View moreAppsView) {
            Log.i(TAG, "MORE APPS DISMISSED");
        }

        @Override
        public void didCloseMoreApps(View interstitialView) {
            Log.i(TAG, "MORE APPS CLOSED");
        }

        @Override
        public void didClickMoreApps(View moreAppsView) {
            Log.i(TAG, "MORE APPS CLICKED");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Leaves appId and signature unchanged.
     */
    public static void Init() {
    }

    /**
     * Stores the values without touching the SDK. They take effect only at the next configuration,
     * either showAd before init is set or any showMoreApps call.
     */
    public static void Init(String id, String sign) {
        appId = id;
        signature = sign;
    }

    public static void showAd() {
        // SDK calls are posted to the UI thread, which assumes Unity has already set
        // currentActivity.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!init) {
                    Log.i(TAG, "ChartBoost init");
                    cb = ChartBoost.getSharedChartBoost(UnityPlayer.currentActivity);
                    cb.setDelegate(chartBoostDelegate);
                    cb.setAppId(appId);
                    cb.setAppSignature(signature);
                    cb.install();
                    init = true;
                }
                // Runs on every call, whether or not configuration happened just above.
                cb.showInterstitial();
            }
        });
    }

    public static void showMoreApps() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "ChartBoost init");
                // Reconfigures on every call and leaves init unset, so a later showAd still does
                // its own one-time setup.
                cb = ChartBoost.getSharedChartBoost(UnityPlayer.currentActivity);
                cb.setDelegate(chartBoostDelegate);
                cb.setAppId(appId);
                cb.setAppSignature(signature);
                cb.install();
                cb.showMoreApps();
                Log.e(TAG, "showMoreAppscalled");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The returned instance is discarded.
        ChartBoost.getSharedChartBoost(UnityPlayer.currentActivity);
    }
}
