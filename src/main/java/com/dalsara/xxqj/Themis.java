/*
 * Static getters for device facts, each standing alone with no shared state. Three of them fall
 * back rather than fail: the CPU name falls back to Build.HARDWARE, the device id to ANDROID_ID
 * and the GPU name to an empty string. getGpuRenderer sets up and tears down its own EGL display,
 * context and surface, so it needs no GL state from the caller.
 */
package com.dalsara.xxqj;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The device facts that the game asks for.
 */
public class Themis {
    private static final String TAG = "Themis";

    /** The Hardware line of /proc/cpuinfo, else Build.HARDWARE. */
    public static String getHardWare() {
        // Returns the text after the colon of the first line starting with "Hardware", so
        // "Hardware\t: xyz" gives "xyz"; if there is no such line, or the file can't be read,
        // Build.HARDWARE is returned.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int colon = line.indexOf(':');
                if (line.startsWith("Hardware") && colon > 0) {
                    return line.substring(colon + 1).trim();
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "getHardWare: cannot read /proc/cpuinfo", e);
        }
        return Build.HARDWARE;
    }

    /** Free bytes of the internal data partition. */
    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Counts only the blocks open to ordinary apps, not every free one, and multiplies in long
        // so large partitions don't overflow: 5 available blocks of 4096 bytes give 20480.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** The telephony device id where the app may read it and the system gives it, else ANDROID_ID. */
    public static String getIMEIDeviceId(Activity activity) {
        String deviceId = null;
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                // From Android 10 on only privileged apps get the device id.
                Log.w(TAG, "getIMEIDeviceId: device id not given", e);
            }
        }
        // Every miss lands here alike: no permission, the SecurityException, or a null or empty
        // id. ANDROID_ID may itself be null, and it is then returned as it is.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /** GL_RENDERER read through an offscreen context made for it, "" where none can be had. */
    public static String getGpuRenderer(Activity activity) {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        // eglInitialize writes the major and minor version into slots 0 and 1; nothing reads them
        // afterwards.
        int[] version = new int[2];
        // A failed initialize returns before the try, since there is then no display to terminate.
        if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            return "";
        }
        String renderer = null;
        // Both start as the EGL_NO values so that the finally block destroys only what was
        // actually created.
        EGLContext context = EGL14.EGL_NO_CONTEXT;
        EGLSurface surface = EGL14.EGL_NO_SURFACE;
        try {
            // Asks for an ES 2 config that supports pbuffers, since a pbuffer needs no window;
            // only the first match is used.
            int[] configAttribs = {EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            if (EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0) && numConfigs[0] > 0) {
                context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                        new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
                surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                        new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
                // glGetString only answers while a context is current on this thread, and
                // eglMakeCurrent needs a surface; that is why the 1x1 pbuffer exists.
                if (context != EGL14.EGL_NO_CONTEXT && surface != EGL14.EGL_NO_SURFACE && EGL14.eglMakeCurrent(display, surface, surface, context)) {
                    renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                    // Unbinding first lets the destroy calls below free the context and surface at
                    // once, because EGL defers destroying a context while it is still current.
                    EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                }
            }
        } finally {
            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
            }
            if (context != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(display, context);
            }
            EGL14.eglTerminate(display);
        }
        return renderer == null ? "" : renderer;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
