// Stand-in for the publisher's game SDK ZSGameSDK (not served by any registry; sign-in and billing
// services are not rebuilt). Sign-in is a local guest kept in the app's SharedPreferences, billing
// always answers unpaid, role reports are logged, and the lifecycle calls do nothing.
package com.zsyx.zssuper.protocol.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.Log;

import com.zsyx.zssuper.protocol.request.ZSPayInfo;
import com.zsyx.zssuper.protocol.request.ZSReportRoleInfo;
import com.zsyx.zssuper.protocol.response.ZSUserInfo;

import java.util.UUID;

public class ZSGameSDK {
    public static final String TAG = "ZSGameSDK";
    private static final String PREFS = "zsgamesdk";
    private static final String KEY_USER_ID = "publish_user_id";
    /** Any code but 2000 means the order was not paid. */
    private static final int PAY_NOT_PAID = 2001;

    private static ZSGameSDK instance;

    private Context context;
    private IZSGameCallBack callBack;

    public static synchronized ZSGameSDK getInstance() {
        if (instance == null) {
            instance = new ZSGameSDK();
        }
        return instance;
    }

    public void init(Activity activity, IZSGameCallBack callBack) {
        this.context = activity.getApplicationContext();
        this.callBack = callBack;
        callBack.onInitState(1, "init success");
    }

    public void login() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_USER_ID, userId).apply();
        }
        callBack.LoginState(1000, new ZSUserInfo(userId, UUID.randomUUID().toString()));
    }

    public void onGameLogout() {
        callBack.onLogout(3000);
    }

    public void pay(Activity activity, ZSPayInfo payInfo) {
        Log.i(TAG, "pay: " + payInfo);
        callBack.onPayState(PAY_NOT_PAID);
    }

    public void submitRoleInfo(Activity activity, ZSReportRoleInfo roleInfo) {
        Log.i(TAG, "submitRoleInfo: " + roleInfo);
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
