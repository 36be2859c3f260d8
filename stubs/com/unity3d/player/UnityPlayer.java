// Stand-in for Unity's Android player, which is not to be had here: the engine is not rebuilt. The
// view is a plain solid-colour placeholder for the game's surface.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class UnityPlayer extends View {
    /** The activity that created the latest player; the plug-ins act on it. */
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.DKGRAY);
    }
}
