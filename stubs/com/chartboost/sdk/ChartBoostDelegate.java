// Stand-in for the Chartboost SDK's delegate, which is not to be had here: the questions and reports
// that the ad service stand-in, ChartBoost, sends to the app.
package com.chartboost.sdk;

import android.view.View;

public interface ChartBoostDelegate {
    boolean shouldRequestInterstitial();

    boolean shouldDisplayInterstitial(View interstitialView);

    void didFailToLoadInterstitial();

    void didDismissInterstitial(View interstitialView);

    void didCloseInterstitial(View interstitialView);

    void didClickInterstitial(View interstitialView);

    boolean shouldDisplayLoadingViewForMoreApps();

    boolean shouldRequestMoreApps();

    boolean shouldDisplayMoreApps(View moreAppsView);

    void didFailToLoadMoreApps();

    void didDismissMoreApps(View moreAppsView);

    void didCloseMoreApps(View moreAppsView);

    void didClickMoreApps(View moreAppsView);
}
