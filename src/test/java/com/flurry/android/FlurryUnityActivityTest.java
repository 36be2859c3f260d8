package com.flurry.android;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlurryUnityActivityTest {
    private ViewGroup content;

    @Before
    public void startFresh() {
        // The plug-in's and the SDK's state is static and outlives a test: start each one as a fresh app.
        ReflectionHelpers.setStaticField(FlurryUnityActivity.class, "linearLayout", null);
        // Restores the default key, which the first test expects init() to open a session with.
        ReflectionHelpers.setStaticField(FlurryUnityActivity.class, "API_key", "YOUR_FLURRY_API_KEY");
        FlurryAgent.sessionKey = null;
        FlurryAgent.appCircleEnabled = false;
        // AppCircle is one static instance, so clearing its callback makes adsChanged post nothing
        // until the plug-in sets a callback again.
        ReflectionHelpers.setField(FlurryAgent.getAppCircle(), "callback", null);
        Activity activity = Robolectric.buildActivity(FlurryUnityActivity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The banner layout that the latest showAd built. */
    private ViewGroup layout() {
        // addContentView appends, so the newest layout is the last child of the content frame.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void initStartsSessionWithDefaultOrGivenKeyAndShowAdShowsOneBanner() {
        FlurryUnityActivity.init();
        idle();
        assertTrue(logged("FlurryAgent", "Session started for YOUR_FLURRY_API_KEY"));
        FlurryUnityActivity.init("myKey");
        FlurryUnityActivity.initAd();
        FlurryUnityActivity.showAd();
        FlurryUnityActivity.showAd();
        idle();
        // Together the calls must start a second session for myKey, and the two showAd calls must
        // still leave one banner in the latest layout.
        assertEquals(2, ShadowLog.getLogsForTag("FlurryAgent").stream().filter(item -> item.msg.equals("Session started for myKey")).count());
        assertEquals(1, layout().getChildCount());
        // On the default 320 px mdpi screen the height 320*50/768 = 20 is raised to 32.
        View banner = layout().getChildAt(0);
        assertEquals(320, banner.getLayoutParams().width);
        assertEquals(32, banner.getLayoutParams().height);
    }

    @Test
    public void endingAdLeavesNoBanner() {
        FlurryUnityActivity.init("myKey");
        // endingAd is expected to leave no ads, so the layout stays empty even after idling.
        FlurryUnityActivity.endingAd();
        FlurryUnityActivity.showAd();
        idle();
        assertEquals(0, layout().getChildCount());
    }

    @Test
    public void adsUpdatedAfterSessionStartShowsBanner() {
        FlurryUnityActivity.showAd();
        // No session is open yet, so hasAds is false and showAd adds only an empty layout; the
        // banner must come once init's session start is reported through onAdsUpdated.
        assertEquals(0, layout().getChildCount());
        FlurryUnityActivity.init("myKey");
        idle();
        assertEquals(1, layout().getChildCount());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void bannerSizeIsInScreenPixels() {
        FlurryUnityActivity.init("myKey");
        FlurryUnityActivity.showAd();
        idle();
        // 720 px wide: height 720*50/768 = 46, with no further scaling by the density 2.
        View banner = layout().getChildAt(0);
        assertEquals(720, banner.getLayoutParams().width);
        assertEquals(46, banner.getLayoutParams().height);
    }

    @Test
    public void tapOnBannerLogsMarketLaunchError() {
        FlurryUnityActivity.init("myKey");
        FlurryUnityActivity.showAd();
        idle();
        layout().getChildAt(0).performClick();
        assertTrue(logged("AppCircle", "onMarketLaunchError: MARKET_APP_LAUNCH_ERROR on hook APP_SPLASH_HOOK"));
    }

    @Test
    public void removeAdEmptiesLayoutAndNextShowAdBuildsNewOne() {
        FlurryUnityActivity.init("myKey");
        FlurryUnityActivity.showAd();
        idle();
        ViewGroup first = layout();
        FlurryUnityActivity.removeAd();
        assertEquals(0, first.getChildCount());
        FlurryUnityActivity.showAd();
        // Ads are already present, so the new layout gets its banner at once, with no idle.
        assertNotSame(first, layout());
        assertEquals(1, layout().getChildCount());
    }
}
