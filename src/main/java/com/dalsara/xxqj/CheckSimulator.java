/*
 * Returns true as soon as any fixed prefix or substring check on five Build fields matches, and
 * false only when none does; the context argument is never read.
 */
package com.dalsara.xxqj;

import android.content.Context;
import android.os.Build;

/**
 * Tells an Android emulator from a phone by the marks the emulators leave in the Build fields.
 */
public class CheckSimulator {

    public static boolean isSimulator(Context context) {
        // Matching is case-sensitive, which is why "emulator" is tested in lower case on
        // FINGERPRINT and PRODUCT but as "Emulator" on MODEL; a fingerprint starting "generic/..."
        // already hits the first check.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT.contains("emulator")
                || Build.PRODUCT.contains("simulator");
    }
}
