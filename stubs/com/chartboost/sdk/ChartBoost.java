// Stand-in for the Chartboost SDK, which is not to be had here: the ad service is not rebuilt. An ad
// is a plain placeholder view put over the activity's content; the service's answer to a request
// comes later on the main looper, as a network answer would.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Imitates an ad service with one shared instance, which shows its ads in the latest activity
 * passed to getSharedChartBoost. Each request first asks the delegate whether to go ahead. On a
 * later main-looper turn it either reports failure or builds a placeholder ad, which is shown only
 * if the delegate agrees. A click or Close reports to the delegate, then removes the ad and
 * reports dismissal.
 */
public class ChartBoost {
    private static final ViewGroup.LayoutParams FULL_SCREEN = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private static ChartBoost shared;
    private Activity activity;
    private ChartBoostDelegate delegate;
    private String appId;
    private String appSignature;
    private String installedAppId;
    private String installedAppSignature;

    /** Returns the one shared instance, which shows its ads in the given activity from now on. */
    public static ChartBoost getSharedChartBoost(Context context) {
        if (shared == null) {
            shared = new ChartBoost();
        }
        shared.activity = (Activity) context;
        return shared;
    }

    public void setDelegate(ChartBoostDelegate delegate) {
        this.delegate = delegate;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSignature(String appSignature) {
        this.appSignature = appSignature;
    }

    /** Ads are requested with the id and signature set up to this call. */
    public void install() {
        installedAppId = appId;
        installedAppSignature = appSignature;
    }

    public void showInterstitial() {
        if (delegate.shouldRequestInterstitial()) {
            load(false);
        }
    }

    public void showMoreApps() {
        if (delegate.shouldRequestMoreApps()) {
            load(true);
        }
    }

    private void load(final boolean moreApps) {
        final Activity target = activity;
        final ChartBoostDelegate listener = delegate;
        final String id = installedAppId;
        // Failure is fixed when the request is made, from the id and signature copied by the last
        // install() call; values set later count only after another install().
        final boolean failed = isEmpty(installedAppId) || isEmpty(installedAppSignature);
        final TextView loading = moreApps && listener.shouldDisplayLoadingViewForMoreApps() ? new TextView(target) : null;
        if (loading != null) {
            loading.setText("Loading");
            loading.setTextColor(Color.WHITE);
            loading.setBackgroundColor(Color.BLACK);
            target.addContentView(loading, FULL_SCREEN);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    remove(loading);
                }
                if (failed) {
                    if (moreApps) {
                        listener.didFailToLoadMoreApps();
                    } else {
                        listener.didFailToLoadInterstitial();
                    }
                    return;
                }
                final LinearLayout ad = new LinearLayout(target);
                ad.setOrientation(LinearLayout.VERTICAL);
                ad.setBackgroundColor(moreApps ? Color.rgb(0, 90, 50) : Color.rgb(0, 60, 140));
                TextView name = new TextView(target);
                name.setText((moreApps ? "More Apps for " : "Interstitial for ") + id);
                name.setTextColor(Color.WHITE);
                ad.addView(name);
                Button close = new Button(target);
                close.setText("Close");
                ad.addView(close);
                ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (moreApps) {
                            listener.didClickMoreApps(ad);
                        } else {
                            listener.didClickInterstitial(ad);
                        }
                        dismiss(listener, ad, moreApps);
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (moreApps) {
                            listener.didCloseMoreApps(ad);
                        } else {
                            listener.didCloseInterstitial(ad);
                        }
                        dismiss(listener, ad, moreApps);
                    }
                });
                if (moreApps ? listener.shouldDisplayMoreApps(ad) : listener.shouldDisplayInterstitial(ad)) {
                    target.addContentView(ad, FULL_SCREEN);
                }
            }
        });
    }

    private static void dismiss(ChartBoostDelegate listener, View ad, boolean moreApps) {
        remove(ad);
        if (moreApps) {
            listener.didDismissMoreApps(ad);
        } else {
            listener.didDismissInterstitial(ad);
        }
    }

    private static void remove(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
