// Stand-in for the Unity engine's player: the engine is not rebuilt here. The view stands for the
// game's screen as one solid colour, and UnitySendMessage logs what the game would receive.
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Unlike Unity, where this call runs methodName on the named GameObject, nothing here reaches a
 * script.
 */
public class UnityPlayer extends View {
    public static final String TAG = "UnitySendMessage";

    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.BLACK);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + "." + methodName + ": " + message);
    }
}
