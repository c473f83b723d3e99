/*
 * Relaunches the app by handing its launch intent to a one-shot alarm and then killing the current
 * process; the context comes from the static MainActivity.mainAct.
 */
package com.dalsara.xxqj;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class RestartAPPTool {
    private static final String TAG = "RestartAPPTool";

    /**
     * Schedules the app's launch intent after delay milliseconds, then ends this process.
     */
    public static void restartApplication(int delay) {
        Context context = MainActivity.mainAct;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Together with NEW_TASK, CLEAR_TASK makes the relaunched activity start in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, restartIntent);
        Log.d(TAG, "restart scheduled in " + delay + " ms");
        // This must come last: the alarm is held by the system and outlives this process, while
        // nothing after this line runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
