/*
 * Runs the calls of the property in turn. Each call is split into class, method and String
 * arguments, and the static method is invoked on a new thread. The test waits for that thread,
 * then idles the main looper so that anything the call posted has run before the next call. Logs
 * go to standard output, and at the end the view tree of the activity that last built a
 * UnityPlayer is printed.
 */
package com.prinenor.e1000;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does Unity's part and no more. It starts the launcher activity, or the one named by
 * -Dunity.activity, then makes the static calls of -Dunity.calls as a Unity C# script does, e.g.
 * "com.chartboost.example.ChartboostUnityActivity,Init,myApp,mySig;com.chartboost.example.ChartboostUnityActivity,showAd".
 */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String activity = System.getProperty("unity.activity");
        if (activity == null) {
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            activity = launcher.activityInfo.name;
        }
        Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), launch).setup();
        String calls = System.getProperty("unity.calls", "");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // An empty property gives no calls; split would give one empty string, and reading its
        // parts[1] would throw.
        for (String call : calls.isEmpty() ? new String[0] : calls.split(";")) {
            // Limit -1 keeps trailing empty fields: "C,Init," gives one empty argument, not none.
            String[] parts = call.split(",", -1);
            Object[] args = Arrays.copyOfRange(parts, 2, parts.length, Object[].class);
            Class<?>[] types = new Class<?>[args.length];
            // All arguments are Strings, so getMethod only finds a method whose parameters are all
            // String.
            Arrays.fill(types, String.class);
            Method method = Class.forName(parts[0]).getMethod(parts[1], types);
            Thread unityThread = new Thread(() -> {
                try {
                    method.invoke(null, args);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
            // join waits, so the call has returned before the looper runs what it posted.
            unityThread.start();
            unityThread.join();
            looper.idle();
        }
        printTree(UnityPlayer.currentActivity.getWindow().getDecorView(), "");
    }

    private static void printTree(View view, String indent) {
        // The tree prints depth-first, two spaces deeper per level; Buttons are TextViews too, so
        // their text is quoted.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
