/*
 * Static bridge that lets Unity script code start a Flurry session and show an AppCircle banner
 * over the Unity view. The two init methods set the API key and call initAd, which opens the
 * session on the activity's UI thread. showAd builds or reuses a full-screen vertical container
 * kept in static state, puts the current banner in it, and registers a callback that runs showAd
 * again when ads update. removeAd detaches and forgets that container, so the next showAd builds a
 * new one, and endingAd closes the session.
 */
package com.flurry.android;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class FlurryUnityActivity extends UnityPlayerActivity {
    /**
     * Shared by every static call; a null linearLayout means no container is attached to the
     * activity.
     */
    static AppCircle appCircle;
    static View appCircleBanner;
    static LinearLayout linearLayout = null;
    /**
     * Used when init() is called with no key; init(String) overwrites it for every later session
     * start.
     */
    private static String API_key = "YOUR_FLURRY_API_KEY";
    private static String TAG = "AppCircle";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void init() {
        Log.e(TAG, "entree dans l'Init sans cle");
        initAd();
    }

    public static void init(String flurryapikey) {
        Log.e(TAG, "entree dans l'Init avec cle");
        API_key = flurryapikey;
        initAd();
    }

    public static void initAd() {
        // Posted to the activity's UI thread, so Flurry and view work run there whatever thread
        // the caller uses.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FlurryAgent.enableAppCircle();
                FlurryAgent.onStartSession(UnityPlayer.currentActivity, API_key);
                FlurryAgent.enableAppCircle();
                Log.e(TAG, "InitAd");
            }
        });
    }

    public static void endingAd() {
        // Closes the session opened in initAd; unlike the other methods, this runs on the caller's
        // thread.
        FlurryAgent.onEndSession(UnityPlayer.currentActivity);
    }

    public static void showAd() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("ShowToast")
            public void run() {
                // Created once and laid over the Unity content at full size; it is kept until
                // removeAd clears it.
                if (linearLayout == null) {
                    linearLayout = new LinearLayout(UnityPlayer.currentActivity.getApplicationContext());
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.TOP);
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    UnityPlayer.currentActivity.addContentView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }

                if (appCircle == null) {
                    appCircle = FlurryAgent.getAppCircle();
                }
                appCircle = FlurryAgent.getAppCircle();
                // The banner is swapped only when ads are available; otherwise any banner already
                // shown stays.
                if (appCircle.hasAds()) {
                    int orientation = UnityPlayer.currentActivity.getResources().getConfiguration().orientation;
                    appCircleBanner = appCircle.getHook(UnityPlayer.currentActivity, "APP_SPLASH_HOOK", orientation);
                    RelativeLayout.LayoutParams adViewParams = null;
                    int height = 50;
                    int width = 768;

                    DisplayMetrics displayMetrics = UnityPlayer.currentActivity.getResources().getDisplayMetrics();
                    // Keeps a 50:768 ratio at full screen width, using integer division; for
                    // example, 1080 px wide gives 1080*50/768 = 70.
                    height = displayMetrics.widthPixels * height / width;

                    // Screens narrower than 492 px would get under 32; for example, 480 px gives
                    // 31, which is raised to 32.
                    if (height < 32) {
                        height = 32;
                    }

                    width = displayMetrics.widthPixels;
                    adViewParams = new RelativeLayout.LayoutParams(width, height);
                    adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The new banner replaces the one shown before.
                    linearLayout.removeAllViews();
                    linearLayout.addView(appCircleBanner, adViewParams);
                }

                // set callbacks
                appCircle.setAppCircleCallback(new AppCircleCallback() {
                    @Override
                    public void onAdsUpdated(CallbackEvent event) {
                        // Each update runs showAd again, which also registers a fresh callback on
                        // the AppCircle.
                        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAd(); //On rappelle le showad pour s'assurer d'avoir la bannière la plus à jour, et de s'assurer qu'elle soit affichée
                            }
                        });
                    }

                    //Market error tracker support
                    @Override
                    public void onMarketAppLaunchError(CallbackEvent event) {
                        Log.e(TAG, "onMarketLaunchError: " + event.toString());
                    }

                });
            }
        });
    }

    public static void removeAd() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (linearLayout != null) {
                    linearLayout.removeAllViews();
                    ((ViewGroup) linearLayout.getParent()).removeView(linearLayout);
                    linearLayout = null;
                }
            }
        });
    }
}
