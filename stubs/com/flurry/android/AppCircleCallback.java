// Stand-in for the Flurry SDK's AppCircle callback, which is not to be had here: what the AppCircle
// stand-in reports to the app.
package com.flurry.android;

public interface AppCircleCallback {
    void onAdsUpdated(CallbackEvent event);

    void onMarketAppLaunchError(CallbackEvent event);
}
