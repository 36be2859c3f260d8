// Stand-in for the Flurry SDK's AppCircle, which is not to be had here: the ad service is not rebuilt.
// Its ads are plain placeholder banners, there while a session with AppCircle on is open.
package com.flurry.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class AppCircle {
    private AppCircleCallback callback;

    public boolean hasAds() {
        return FlurryAgent.sessionKey != null && FlurryAgent.appCircleEnabled;
    }

    /** Returns a new banner for the hook; a tap on it opens its page in the market app. */
    public View getHook(final Context context, final String hook, int orientation) {
        TextView banner = new TextView(context);
        banner.setText("AppCircle " + hook);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(90, 30, 120));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + Uri.encode(hook)));
                if (market.resolveActivity(context.getPackageManager()) == null) {
                    callback.onMarketAppLaunchError(new CallbackEvent("MARKET_APP_LAUNCH_ERROR", hook));
                } else {
                    context.startActivity(market);
                }
            }
        });
        return banner;
    }

    public void setAppCircleCallback(AppCircleCallback callback) {
        this.callback = callback;
    }

    /** Tells the callback, later on the main looper, when ads have come or gone since hadAds was read. */
    void adsChanged(boolean hadAds) {
        final AppCircleCallback listener = callback;
        if (listener != null && hasAds() != hadAds) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdsUpdated(new CallbackEvent("ADS_UPDATED", null));
                }
            });
        }
    }
}
