package com.chartboost.example;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartboostUnityActivityTest {
    private Activity activity;

    @Before
    public void startFresh() {
        // The plug-in's state is static and outlives a test: start each one as a fresh app.
        ReflectionHelpers.setStaticField(ChartboostUnityActivity.class, "init", false);
        activity = start();
    }

    private static Activity start() {
        // setup() runs create, start and resume and makes the activity visible, so the activity
        // built last is the resumed one when a later plug-in call runs.
        return Robolectric.buildActivity(ChartboostUnityActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad shown over the activity's content, or null. */
    private static LinearLayout ad(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Index 0 is the activity's own content, so only a further child counts as an ad;
        // addContentView appends, so the last child is the newest ad.
        return content.getChildCount() > 1 ? (LinearLayout) content.getChildAt(content.getChildCount() - 1) : null;
    }

    private static String adText(Activity activity) {
        return ((TextView) ad(activity).getChildAt(0)).getText().toString();
    }

    private static List<String> log() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChartBoost")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void resumedActivityGetsNextInterstitial() {
        ChartboostUnityActivity.Init("myApp", "mySig");
        ChartboostUnityActivity.showAd();
        idle();
        // The second activity is now the resumed one and must get the next interstitial, while the
        // first keeps its own ad: 2 children, its content and that ad.
        Activity second = start();
        ChartboostUnityActivity.showAd();
        idle();
        assertEquals("Interstitial for myApp", adText(second));
        assertEquals(2, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void firstShowAdFixesCredentialsThatInitSet() {
        ChartboostUnityActivity.Init("kept", "sig");
        ChartboostUnityActivity.Init();
        ChartboostUnityActivity.showAd();
        idle();
        assertEquals("Interstitial for kept", adText(activity));
        ChartboostUnityActivity.Init("later", "sig");
        ChartboostUnityActivity.showAd();
        idle();
        assertEquals("Interstitial for kept", adText(activity));
        // Exact-message count: across two Init and two showAd calls, "ChartBoost init" is expected
        // once.
        assertEquals(1, log().stream().filter("ChartBoost init"::equals).count());
    }

    @Test
    public void failedLoadRetriesOnceThroughShowAd() {
        ChartboostUnityActivity.Init("", "sig");
        ChartboostUnityActivity.showAd();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Tasks run one by one, five at most, instead of idle(), so retries that never end leave
        // work queued and fail isIdle; 2 failures mean the first request plus one retry.
        for (int task = 0; task < 5; task++) {
            looper.runOneTask();
        }
        assertEquals(2, log().stream().filter("INTERSTITIAL REQUEST FAILED"::equals).count());
        assertTrue(looper.isIdle());
        assertNull(ad(activity));
    }

    @Test
    public void moreAppsUsesCredentialsOfEachCallAndLeavesInit() {
        ChartboostUnityActivity.Init("one", "sig");
        ChartboostUnityActivity.showMoreApps();
        idle();
        // Unlike showAd, each showMoreApps uses the id of the latest Init: "one" first, then
        // "two".
        assertEquals("More Apps for one", adText(activity));
        ChartboostUnityActivity.Init("two", "sig");
        ChartboostUnityActivity.showMoreApps();
        idle();
        assertEquals("More Apps for two", adText(activity));
        assertTrue(log().contains("showMoreAppscalled"));
        ChartboostUnityActivity.showAd();
        assertEquals(3, log().stream().filter("ChartBoost init"::equals).count());
    }

    @Test
    public void tapAndCloseReachTheDelegate() {
        ChartboostUnityActivity.Init("myApp", "mySig");
        for (int shown = 0; shown < 4; shown++) {
            if (shown < 2) {
                ChartboostUnityActivity.showAd();
            } else {
                ChartboostUnityActivity.showMoreApps();
            }
            idle();
            // Even turns tap the ad, odd turns its Close button.
            (shown % 2 == 0 ? ad(activity) : ad(activity).getChildAt(1)).performClick();
            assertNull(ad(activity));
        }
        // containsAll ignores order and repeats: turns 0 and 1 must give the click and close
        // reports and a dismiss each, and turns 2 and 3 must do the same for More Apps.
        assertTrue(log().containsAll(List.of("DID CLICK INTERSTITIAL", "INSTERSTITIAL CLOSED", "INTERSTITIAL DISMISSED",
                "MORE APPS CLICKED", "MORE APPS CLOSED", "MORE APPS DISMISSED")));
    }
}
