/*
 * Checks that the manifest's launcher activity for package com.prinenor.e1000 is a
 * ChartboostUnityActivity, built from the same launch intent the home screen sends.
 */
package com.prinenor.e1000;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.chartboost.example.ChartboostUnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void launcherStartsChartboostActivityOfTheApp() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.prinenor.e1000");
        // get(0) throws when no launcher activity is declared, which fails the test.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // asSubclass throws if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        assertTrue(activity instanceof ChartboostUnityActivity);
        assertEquals("com.prinenor.e1000", activity.getPackageName());
    }
}
