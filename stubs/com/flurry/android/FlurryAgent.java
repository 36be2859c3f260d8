// Stand-in for the Flurry SDK, which is not to be had here: the analytics and AppCircle services are
// not rebuilt. A session is open from onStartSession with a key until onEndSession.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static final AppCircle appCircle = new AppCircle();
    /** The key of the open session; null while none is open. */
    static String sessionKey;
    static boolean appCircleEnabled;

    public static void enableAppCircle() {
        boolean hadAds = appCircle.hasAds();
        appCircleEnabled = true;
        appCircle.adsChanged(hadAds);
    }

    public static void onStartSession(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) {
            Log.w(TAG, "No API key: no session");
            return;
        }
        boolean hadAds = appCircle.hasAds();
        sessionKey = apiKey;
        Log.i(TAG, "Session started for " + apiKey);
        appCircle.adsChanged(hadAds);
    }

    public static void onEndSession(Context context) {
        boolean hadAds = appCircle.hasAds();
        sessionKey = null;
        Log.i(TAG, "Session ended");
        appCircle.adsChanged(hadAds);
    }

    public static AppCircle getAppCircle() {
        return appCircle;
    }
}
