/*
 * Keeps one process-wide map of trimmed key=value pairs read from an asset file: getInstance
 * creates the single instance on first use, loadIni rebuilds the map and getValue only reads it.
 */
package com.dalsara.xxqj;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The settings shipped in the app's assets as key=value lines. loadIni must run before getValue.
 */
public class ConfigMgr {
    private static final String TAG = "ConfigMgr";
    private static final String INI_FILE = "config.ini";
    private static ConfigMgr instance;

    private final Context context;
    private final Map<String, String> values = new HashMap<>();

    private ConfigMgr(Context context) {
        this.context = context;
    }

    public static synchronized ConfigMgr getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the static instance never holds on to the
            // first caller's activity.
            instance = new ConfigMgr(context.getApplicationContext());
        }
        return instance;
    }

    public void loadIni() {
        // Clearing first makes every call a full reload; if reading fails partway, the lines read
        // before the error stay in the map.
        values.clear();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(INI_FILE), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                // Splits at the first '=', so "a=b=c" gives key "a" and value "b=c"; lines with no
                // '=' or starting with it are skipped, and a repeated key keeps its last value.
                if (eq > 0) {
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "loadIni: cannot read " + INI_FILE, e);
        }
    }

    /** The key's value, or "" when the ini lacks it. */
    public String getValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
