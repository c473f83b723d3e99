/*
 * Measures the top cutout of one activity's window through the decor view's root window insets.
 */
package com.dalsara.xxqj;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Reads the display cutout (notch) at the top of the activity's window.
 */
public class NotchMgr {
    private final Activity activity;

    public NotchMgr(Activity activity) {
        this.activity = activity;
    }

    /** The cutout's safe inset at the top in pixels, 0 where the window has none or before API 28. */
    public int getNotchSize() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        // This is null until the decor view is attached to a window, so a call made before the
        // activity's window is shown gives 0.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
