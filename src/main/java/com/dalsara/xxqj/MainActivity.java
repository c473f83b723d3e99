/*
 * Bridges a game built on UnityPlayerActivity with a game SDK and with device services. onCreate
 * starts the SDK; only when its init callback reports code 1 does sdkAfterToCreate load the config
 * values, set up cutout handling and the notch manager, and tell the game side to start.
 * Lifecycle, activity-result, permission, intent and configuration events are forwarded to the
 * SDK. Public methods turn plain strings and ints into SDK login, pay and role-report calls, and
 * results go back as UnityPlayer.UnitySendMessage calls to the objects named by gameObjectName and
 * SplashImgGameObjectName. A battery receiver and a signal-strength listener keep batteryLevel and
 * NetDbm current, and getters read them. Both are registered by initSDK, which runs after a
 * permission result or once every requested permission is already granted. The static mainAct is
 * set in onCreate and read by most helpers, so they need onCreate to have run first.
 */
package com.dalsara.xxqj;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.PermissionChecker;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zsyx.zssuper.protocol.request.ZSPayInfo;
import com.zsyx.zssuper.protocol.request.ZSReportRoleInfo;
import com.zsyx.zssuper.protocol.response.ZSUserInfo;
import com.zsyx.zssuper.protocol.sdk.IZSGameCallBack;
import com.zsyx.zssuper.protocol.sdk.ZSGameSDK;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.Permission;
import permissions.PermissionManifest;
import permissions.Permissions;
import permissions.PermissionsObserver;

import unity.GPSLocationListener;
import unity.GPSLocationManager;
import unity.NetWorkUtil;

public class MainActivity extends UnityPlayerActivity implements GPSLocationListener {
    private static final String TAG = "unity.support wk";
    /**
     * Set to this activity in onCreate. The static getters onGetIMEIInfo and onGetGpuRenderInfo,
     * the permission helpers, the clipboard and brightness helpers all read it, so they only work
     * once onCreate has run.
     */
    public static Activity mainAct;

    /**
     * Non-null means the receiver is registered. registerBatteryReceiver returns early while it is
     * set, and onDestroy unregisters it and clears it so a later registration can happen.
     */
    BroadcastReceiver batteryReceiver;
    /**
     * Non-null means this listener is attached to the TelephonyManager. registerNetLevelListener
     * returns early while it is set, and onDestroy detaches it with LISTEN_NONE and clears it.
     */
    PhoneStateListener netLevelListener;
    /**
     * Holds the exit dialog while it is open. Its dismiss listener resets the field to null, which
     * is how onBackPressed tells whether a dialog is already showing.
     */
    private Dialog exitConfirmDialog;

    /**
     * Created only in sdkAfterToCreate, so it stays null until the SDK reports a successful init.
     */
    private NotchMgr notchMgr;

    //私有权限接口
    private Permissions mPermissions;
    private PermissionListener mlistener;

    //信号强度
    int NetDbm = 0;

    /**
     * Raw "level" extra from the latest ACTION_BATTERY_CHANGED broadcast, not divided by the
     * "scale" extra. It is 0 until the first broadcast arrives or when the extra is missing.
     */
    int batteryLevel = 0;

    /**
     * Target object for callUnityFunc. If it is empty, callUnityFunc logs an error and drops the
     * message.
     */
    private String gameObjectName = "GameManager";
    /**
     * Target object for callUnitySplashFunc, which sends the splash-screen notification at the
     * start of sdkAfterToCreate.
     */
    private String SplashImgGameObjectName = "SplashImg";

    //bugly app id
    private String buglyAppID = "12222";
    //渠道
    private String channel = "";
    //平台ID
    private String platFormID = "";
    //渠道id
    private String platChannelID = "";
    //平台签名
    private String platFormSign = "";

    /**
     * Filled with the publish user id from a successful LoginState callback. It keeps the last
     * value after a logout.
     */
    public String OpenId = "";
    public String packageName1 = "";
    /**
     * Turned true only in onInitState with code 1 and never reset; getIsSDKInit exposes it.
     */
    private boolean isSDKInit = false;

    /**
     * Receives per-permission results from Permissions.ensureEach in checkInitNeedPermissionState.
     * A granted permission and a plain denial are only logged. A denial with "don't ask again"
     * opens this app's system details page, because the runtime dialog will not show again.
     */
    private PermissionsObserver mObserver = new PermissionsObserver() {

        @Override
        public void onNext(Permission permission) {
            // 处理拒绝勾选“不再询问”的按钮事件
            if (permission.granted) {
                Log.i("permission", "permission.name: " + permission.name + ", permission.granted: " + permission.granted);
            } else if (permission.shouldShowRequestPermissionRationale) {
                Log.i("permission", "Denied permission without ask never again permission.name: "
                        + permission.name
                        + ", permission.shouldShowRequestPermissionRationale: "
                        + permission.shouldShowRequestPermissionRationale);
            } else {
                Log.i("permission", "Denied permission with ask never again. Need to go to the settings. permission.name" + permission.name);
                // 跳转到系统设置页，让用户自己手动打开。
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" scheme URI with this app's package name selects this app's own
                // details page rather than a general settings list.
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                // The result for APP_SETTINGS_RC reaches onActivityResult, which does not check
                // the code and only forwards it to the SDK.
                startActivityForResult(intent, APP_SETTINGS_RC);

            }
        }

        @Override
        public void onComplete(String noGranted) {
            Log.i("permission", "onComplete,未授予的权限:" + noGranted);
            // noGranted lists the permissions that were refused; empty means every requested one
            // was granted. Both branches do nothing beyond the log above.
            if (TextUtils.isEmpty(noGranted)) {
                //权限都已授予
            } else {
                //有权限未给
            }
        }

        @Override
        public void onGranted() {
            Log.i("tanwan", "onGranted,所申请的权限都授予");
        }

        @Override
        public void onDenied() {

            Log.i("tanwan", "onDenied,部分权限未授予");
        }

    };
    /**
     * Request code for the settings screen opened from mObserver.
     */
    private final int APP_SETTINGS_RC = 7534;
    /**
     * Assigned only in copyTextToClipboard. Until that has run, getTextFromClipboard sees null
     * here and returns the string "null".
     */
    public ClipboardManager clipboard = null;


    /**
     * Exposes the inherited mUnityPlayer view.
     */
    public UnityPlayer getUnityPlayer() {
        return mUnityPlayer;
    }


    /**
     * Returns 0 when CheckSimulator reports an emulator. Otherwise it delegates to notchMgr, so on
     * a device it needs sdkAfterToCreate to have run first.
     */
    public int getNotchSize() {
        if (CheckSimulator.isSimulator(mainAct)) {
            return 0;
        } else {
            return notchMgr.getNotchSize();
        }
    }

    public void SceneAdapt() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//安卓9及以上，允许内容延伸到刘海区域
            // Layout params must be read, changed and written back through setAttributes; changing
            // the returned object alone does not update the window. Short-edges mode lets content
            // extend into a cutout on the short screen edges.
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
    }

    /**
     * Starts the device monitors, not the game SDK. Battery registration comes first so a failure
     * in getMobileDbm cannot stop it. The guards in both register methods make repeated calls
     * harmless, which matters because every permission result calls this.
     */
    private void initSDK() {
        registerBatteryReceiver(this);
        try {
            getMobileDbm(MainActivity.mainAct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the inherited player exists. mainAct is set before the SDK
        // is initialised so that code reached from its callbacks can use the static reference.
        Log.w(TAG, "onCreate!!");
        super.onCreate(savedInstanceState);
        mainAct = this;
        // All later SDK results arrive through this one callback object: init state, login, pay
        // and logout.
        ZSGameSDK.getInstance().init(this, new IZSGameCallBack() {
            @Override
            public void onInitState(int Code, String state) {
                //初始化回调。Code等于1表示成功，其他都是失败
                Log.d(TAG, "onInitState: code=" + Code + ", msg=" + state);
                // Only code 1 counts as success. sdkAfterToCreate runs before StartAfterSDKInit is
                // sent, so the config fields and notchMgr are ready by the time the game side is
                // told to start.
                if (Code == 1) {
                    isSDKInit = true;
                    //在这调用初始化函数
                    sdkAfterToCreate();
                    callUnityFunc("StartAfterSDKInit", "");
                }
            }

            @Override
            public void LoginState(int Code, ZSUserInfo loginInfo) {
                Log.d(TAG, "LoginState: code=" + Code + ", loginInfo=" + loginInfo);
                // Only code 1000 with a non-null user info counts as a login. The game receives a
                // JSON object with uid, token, the string "1" for success and 0 for overTime, for
                // example uid "42" and token "abc". Any other code is only logged.
                if (Code == 1000 && loginInfo != null) {
                    String userID = loginInfo.getPublish_user_id();
                    String token = loginInfo.getCp_user_token();
                    OpenId = userID;
                    try {
                        JSONObject resultJson = new JSONObject();
                        resultJson.put("uid", userID);
                        resultJson.put("token", token);
                        resultJson.put("success", "1");
                        resultJson.put("overTime", 0);
                        callUnityFunc("XyloginSuccess", resultJson.toString());
                        Log.d(TAG, "XyloginSuccess: uid=" + userID);
                    } catch (JSONException e) {
                        Log.e(TAG, "Build login result failed", e);
                    }
                }
            }

            // Only logs the result, treating 2000 as success in the log line. No message is passed
            // to the game side.
            @Override
            public void onPayState(int Code) {
                //支付结果回调
                Log.d(TAG, "onPayState: code=" + Code + ", success=" + (Code == 2000));
            }

            @Override
            public void onLogout(int Code) {
                //退出游戏回调，引导用户登录
                Log.d(TAG, "onLogout: code=" + Code);
                // On code 3000 the game is told about the logout first, then the SDK login UI is
                // opened again at once so the player can sign back in.
                if (Code == 3000) {
                    callUnityFunc("OnTanwanlogout_Success", "");
                    ZSGameSDK.getInstance().login();

                }
            }
        });
        // Forwards onCreate after init so the SDK sees the activity creation once its callback is
        // registered.
        ZSGameSDK.getInstance().onCreate(this);
    }

    public void sdkAfterToCreate() {
        // Steps run in a fixed order: tell the splash object to stop waiting, load the ini file,
        // then read values. Reading values before loadIni would return whatever ConfigMgr holds
        // without a loaded file. Each getValue result replaces the field's initial default.
        callUnitySplashFunc("AndroidNotifyEndWait", "");
        ConfigMgr.getInstance(this).loadIni();
        buglyAppID = ConfigMgr.getInstance(this).getValue("BUGLY_APPID");
        channel = ConfigMgr.getInstance(this).getValue("BUGLY_Channel");
        platFormID = ConfigMgr.getInstance(this).getValue("PLATFORM_ID");
        platChannelID = ConfigMgr.getInstance(this).getValue("PLATFORM_CHANNEL_ID");
        platFormSign = ConfigMgr.getInstance(this).getValue("PLATFORM_SIGN");

        Log.w(TAG, "platFormID=" + platFormID + ",platChannelID=" + platChannelID);

        SceneAdapt();
        notchMgr = new NotchMgr(this);

        // Sends status 0 to the game side as the first player-info status after init.
        // checkMustPermissionState later sends 118, 119 or 120.
        UpLoadPlayerInfo(0);
    }

    /**
     * Reads a channel value from the manifest meta-data. It returns null for a null context, a
     * missing package manager or application info, no meta-data, or a failed package lookup.
     * String.valueOf turns a missing key into the four-letter string "null" rather than null.
     */
    public static String getChannelName(Context context) {
        if (context == null) {
            return null;
        }
        String channelName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = String.valueOf(applicationInfo.metaData.get("UMENG_CHANNEL"));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    //查看当前亮度，返回值为0到255，获取失败返回-1
    public int TryGetBrightness() {

        // The window's screenBrightness is 0 to 1, or negative while the window follows the system
        // setting. For example 0.5 gives (int) 127.5 = 127. A negative value falls back to the
        // system setting, already on a 0 to 255 scale, or stays -1 if that setting is absent.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        float curBrightnessValue = params.screenBrightness;
        int brightness = -1;

        // 因为无法直接获得当前屏幕亮度值，默认应用程序是跟随系统，所以，应用程序当前亮度值为负值，此时，需要获得
        if (curBrightnessValue < 0) {
            try {
                brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Settings.SettingNotFoundException e) {

            }
        } else {
            brightness = (int) (curBrightnessValue * 255.0F);
        }

        return brightness;

    }

    public boolean TrySetBrightness(final int value) {
        // Window attributes are changed on the UI thread, so the work is posted. The method
        // returns true before the change is applied. A negative value writes -1.0f, which returns
        // the window to the system brightness; 128 gives 128 / 255, about 0.502.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window window = mainAct.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                if (value < 0) {
                    lp.screenBrightness = -1.0f;
                } else {
                    lp.screenBrightness = value * (1.0f / 255.0f);
                }
                mainAct.getWindow().setAttributes(lp);
            }
        });
        return true;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
     * state at once and batteryLevel is filled without waiting for a change.
     */
    public void registerBatteryReceiver(Context context) {
        // 注册监听电池状态广播
        if (batteryReceiver != null) {
            return;
        }
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                    batteryLevel = intent.getIntExtra("level", 0);
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(batteryReceiver, filter);
    }

    /**
     * Reads the RSSI of the current Wi-Fi connection and converts it to a level through
     * WifiManager.calculateSignalLevel.
     */
    public int getWifiLevel(int numLevels) {

        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        int strength = -1;
        try {
            if (info.getBSSID() != null) {
                // With numLevels = 5 from the caller, the result is 0–4. The result is
                // −1 when there is no BSSID or the lookup throws.
                strength = WifiManager.calculateSignalLevel(info.getRssi(), numLevels);
            }
        } catch (Exception e) {

            e.printStackTrace();

        }

        return strength;
    }

    /**
     * Maps NetDbm to a level from 0 to numLevels − 1. At −90 or above it gives the top level. From
     * −113 to −91 it scales linearly with integer division: numLevels 5 at −100 gives 4 × 13 / 23 =
     * 2. Below −113, or when NetDbm equals 85, it gives 0.
     */
    public int getNetLevel(int numLevels) {
        int level = 0;
        if (NetDbm == 85) {
        } else if (NetDbm >= -90) {
            level = numLevels - 1;
        } else if (NetDbm >= -113) {
            level = (numLevels - 1) * (NetDbm - -113) / 23;
        }
        return level;
    }

    /**
     * Attaches a single signal-strength listener. Each callback overwrites NetDbm, and getNetLevel
     * reads it later, so NetDbm stays at its last value between callbacks.
     */
    public void registerNetLevelListener(final Context context) {
        if (netLevelListener != null) {
            return;
        }
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(netLevelListener = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                // Tokenizes SignalStrength.toString() and takes token index 9 as the LTE value.
                // With fewer than 10 tokens, a null SignalStrength, or a token 9 that is no number
                // (Android 10 and later print "name=value" fields), the LTE value stays 0.
                String signalInfo = signalStrength == null ? "" : signalStrength
                        .toString();
                String[] params = signalInfo.split(" ");
                int lteLevel = 0;
                if (params.length < 10) {
                    lteLevel = 0;
                } else {
                    try {
                        lteLevel = Integer.parseInt(params[9]);
                    } catch (NumberFormatException e) {
                        lteLevel = 0;
                    }
                }

                int gsmLevel = (signalStrength == null ? 0 : signalStrength
                        .getGsmSignalStrength());
                // The GSM value is in ASU, and dBm is 2 × ASU − 113: ASU 31 gives −51 and ASU 0
                // gives −113. The "unknown" value 99 gives 85, which is why getNetLevel treats 85
                // apart.
                gsmLevel = gsmLevel * 2 - 113; // -> dBm
                // LTE uses the parsed LTE token. Every other type, including the UMTS/HSPA family
                // checked next, ends up with the GSM-derived dBm.
                if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
                    NetDbm = lteLevel;
                } else if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSDPA
                        || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSPA
                        || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_HSUPA
                        || tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
                    NetDbm = gsmLevel;
                } else {
                    NetDbm = gsmLevel;
                }
            }

        }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

    }

    /**
     * Needs the telephony service. If it is present, the work is handed to
     * registerNetLevelListener, so NetDbm stays 0 until the first signal callback arrives.
     */
    public void getMobileDbm(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            // With NetDbm at −1, getNetLevel returns its top level, numLevels − 1.
            NetDbm = -1;
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION");
        }
        registerNetLevelListener(context);
    }

    /**
     * Delegates to NetWorkUtil; the meaning of the returned int is defined there.
     */
    public int getNetWorkType() {
        return NetWorkUtil.getCurrentNetworkType(this);
    }

    /**
     * All activity results, including APP_SETTINGS_RC, are passed straight to the SDK after the
     * base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZSGameSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. The application context is used
     * so the toast does not hold on to the activity.
     */
    public void ShowToast(final String sToast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), sToast, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Unlike ShowToast it does not post to the UI thread, so the toast is built on the caller's
     * thread. The message is prefixed with a fixed debug text.
     */
    public void Show(final String sToast) {
        Toast.makeText(this, "调试了android中的函数：" + sToast, Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Delegates to Themis.
     */
    public String getSystemVersion() {
        return Themis.getSystemVersion();
    }

    /**
     * Each lifecycle override calls the base class first and then forwards the same event to the
     * SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ZSGameSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZSGameSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        ZSGameSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZSGameSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZSGameSDK.getInstance().onStop(this);
    }

    /**
     * The dialog is dismissed before super.onDestroy so its window is not left attached to a
     * destroyed activity. Unregistering a receiver that is not registered throws
     * IllegalArgumentException, which is logged instead of crashing. Clearing both fields lets the
     * register methods' null guards allow a fresh registration.
     */
    @Override
    protected void onDestroy() {
        if (exitConfirmDialog != null) {
            exitConfirmDialog.dismiss();
            exitConfirmDialog = null;
        }
        super.onDestroy();
        ZSGameSDK.getInstance().onDestroy(this);
        if (batteryReceiver != null) {
            try {
                unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "Battery receiver was not registered", e);
            }
            batteryReceiver = null;
        }
        if (netLevelListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(netLevelListener, PhoneStateListener.LISTEN_NONE);
            netLevelListener = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZSGameSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZSGameSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * The back key is consumed and sent to onBackPressed, so the exit dialog decides whether the
     * activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every permission result is forwarded to the SDK and then runs initSDK, whether or not
     * anything was granted. Request code 1 is the code requestRunTimePermission uses, and for it
     * the required-permission status is reported to the game side.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.w(TAG, "onRequestPermissionsResult!!");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ZSGameSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        initSDK();
        switch (requestCode) {
            case 1: {
                checkMustPermissionState();
                if (grantResults.length > 0) {
                    List<String> grantedPermissions = new ArrayList<String>();
                    List<String> deniedPermissions = new ArrayList<String>();
                    for (int i = 0; i < grantResults.length; ++i) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            grantedPermissions.add(permissions[i]);
                        } else {
                            deniedPermissions.add(permissions[i]);
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the SDK login. The result arrives later in LoginState.
     */
    public void SDKLogin() {
        Log.d(TAG, "SDKLogin: called");
        ZSGameSDK.getInstance().login();
    }

    /**
     * Returns early while a dialog is showing, so repeated back presses do not stack dialogs. The
     * dialog cannot be cancelled by the back key or an outside touch, so only its buttons close
     * it, and confirm finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (exitConfirmDialog != null && exitConfirmDialog.isShowing()) {
            return;
        }
        exitConfirmDialog = DialogUtil.showSelectDialog(MainActivity.this, "提示",
                "是否确认退出游戏",
                "取消", "确认", new DialogUtil.DialogClickListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                });
        exitConfirmDialog.setCancelable(false);
        exitConfirmDialog.setCanceledOnTouchOutside(false);
        exitConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                exitConfirmDialog = null;
            }
        });
        exitConfirmDialog.show();
    }

    /**
     * Reports the game logout to the SDK.
     */
    public void SDKLogout() {
        Log.d(TAG, "SDKLogout");
        ZSGameSDK.getInstance().onGameLogout();
    }

    public void SDKCertification() {
    }

    /**
     * Reads DataType and continues only for 2, 3, 4 or 7. These map to SDK events 2, 1, 3 and 5,
     * matching SDKCreateRole, SDKLoginGame and SDKPlayerInfo, with 7 becoming 5. For example
     * DataType 3 sends event 1. Required keys read with getInt or getString throw JSONException
     * when missing, which is caught, so nothing is submitted. The optional keys default to "", and
     * the role creation time goes to the attach field as a string.
     */
    public void customizeEvent(int sceneId, String json) throws JSONException {
        try {
            Log.d(TAG, "customizeEvent: " + json);
            JSONObject jsonObject = new JSONObject(json);
            int dataType = jsonObject.getInt("DataType");
            if (dataType != 4 && dataType != 2 && dataType != 3 && dataType != 7) {
                return;
            }
            int userId = jsonObject.getInt("UserID");
            String serverId = jsonObject.getString("ServerID");
            String serverName = jsonObject.getString("ServerName");
            String roleName = jsonObject.getString("RoleName");
            String roleLevel = jsonObject.getString("RoleLevel");
            String roleId = jsonObject.getString("RoleID");
            int roleCTime = jsonObject.getInt("RoleCreateTime");
            String Balance = jsonObject.optString("Balance", "");
            String Vip = jsonObject.optString("Vip", "");
            String GuildName = jsonObject.optString("GuildName", "");

            // DataType 转换为 SDK 的事件类型
            int event = 5;
            if (dataType == 2) {
                event = 2;
            } else if (dataType == 3) {
                event = 1;
            } else if (dataType == 4) {
                event = 3;
            }
            submitRoleInfo(event, roleId, roleName, roleLevel, serverId, serverName, Balance, Vip, GuildName, String.valueOf(roleCTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SDKPrivacy() {
        Log.d(TAG, "sdk==> showUserAgreementPrivac()");
    }

    /**
     * The price is parsed leniently: "6.00" becomes 6.0 and "abc" becomes 0 with a warning. The
     * level follows the same rule as an int, so "12" becomes 12. Attach takes deliverUrl unless it
     * is empty, in which case it takes extrasParams. The pay result comes back through onPayState.
     */
    public void SDKPay(String productID, String productOnlyID, String deliverUrl, String sPrice, String gameAreaOnlyID,
                       String ucRoleID, String gameRoleName, String sGameLevel, String sVipLevel, String productName, String gameAreaName,
                       String extrasParams, String sUC) throws UnsupportedEncodingException {
        Log.d(TAG, String.format(
                "SDKPay productId:%s, orderId:%s, extentData:%s, amount:%s, serverId:%s, roleId: %s, roleName: %s, roleLevel: %s, vip: %s, productName: %s, serverName:%s, appExtends:%s, sdkUid:%s",
                productID, productOnlyID, deliverUrl, sPrice, gameAreaOnlyID, ucRoleID, gameRoleName, sGameLevel,
                sVipLevel, productName, gameAreaName, extrasParams, sUC));

        ZSPayInfo pay_info = new ZSPayInfo();
        pay_info.setAmount(parseFloatSafely(sPrice));

        pay_info.setRole_id(ucRoleID);

        pay_info.setRole_name(gameRoleName);
        pay_info.setRole_level(parseIntSafely(sGameLevel));

        // CP 订单号
        pay_info.setCp_order_sn(productOnlyID);
        pay_info.setAttach(TextUtils.isEmpty(deliverUrl) ? extrasParams : deliverUrl);// 可以是 ""

        pay_info.setProduct_id(productID); // CP自己的商品id
        pay_info.setProduct_name(productName);// 商品名称
        pay_info.setZone_id(gameAreaOnlyID);// 区服id
        pay_info.setZone_name(gameAreaName);
        ZSGameSDK.getInstance().pay(this, pay_info);
    }

    /**
     * Returns 0 for any text Integer.parseInt rejects, including null, which it also reports as
     * NumberFormatException.
     */
    private int parseIntSafely(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "Invalid integer value: " + value);
            return 0;
        }
    }

    /**
     * Returns 0 for text Float.parseFloat rejects with NumberFormatException.
     */
    private float parseFloatSafely(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            Log.w(TAG, "Invalid float value: " + value);
            return 0f;
        }
    }

    /**
     * Role id, level and zone id are required: if any is null or empty, the report is dropped with
     * an error log. Every other text field is sent as "" when null. Unlike pay, the level is
     * passed as text without parsing.
     */
    private void submitRoleInfo(int event, String roleId, String roleName, String roleLevel, String zoneId,
                                String zoneName, String balance, String vip, String partyName, String attach) {
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(roleLevel) || TextUtils.isEmpty(zoneId)) {
            Log.e(TAG, "submitRoleInfo: roleId, roleLevel and zoneId are required");
            return;
        }

        ZSReportRoleInfo roleInfo = new ZSReportRoleInfo();
        roleInfo.setRole_id(roleId);
        roleInfo.setRole_name(valueOrEmpty(roleName));
        roleInfo.setRole_level(roleLevel);
        roleInfo.setZone_id(zoneId);
        roleInfo.setZone_name(valueOrEmpty(zoneName));
        roleInfo.setBalance(valueOrEmpty(balance));
        roleInfo.setVip(valueOrEmpty(vip));
        roleInfo.setParty_name(valueOrEmpty(partyName));
        roleInfo.setAttach(valueOrEmpty(attach));
        roleInfo.setEvent(event);
        ZSGameSDK.getInstance().submitRoleInfo(this, roleInfo);
    }

    /**
     * Sends event 2. Its parameter order differs from the other role wrappers, with zoneId before
     * roleId, so callers must follow each signature. jsonInfo goes into attach.
     */
    public void SDKCreateRole(String jsonInfo, String zoneId, String roleId, String roleName, String roleType, String zoneName, String roleLevel, String roleMoney, String roleGuild, String vipLevel, String flag2, String flag3) {
        Log.d(TAG, "SDKCreateRole: roleType=" + roleType);
        submitRoleInfo(2, roleId, roleName, roleLevel, zoneId, zoneName, roleMoney, vipLevel, roleGuild, jsonInfo);
    }

    /**
     * Sends event 1, the same event customizeEvent sends for DataType 3. jsonInfo goes into
     * attach.
     */
    public void SDKLoginGame(String jsonInfo, String gameAreaOnlyID, String gameAreaName, String ucRoleID,
                             String gameRoleName, String roleType, String roleLevel, String roleGuild, String vipLevel,
                             String roleMoney, String flag2, String flag3) {
        Log.d(TAG, "SDKLoginGame: roleType=" + roleType);
        submitRoleInfo(1, ucRoleID, gameRoleName, roleLevel, gameAreaOnlyID, gameAreaName, roleMoney, vipLevel,
                roleGuild, jsonInfo);
    }

    /**
     * Sends event 3, the same event customizeEvent sends for DataType 4.
     */
    public void SDKPlayerInfo(String jsonInfo, String gameAreaOnlyID, String gameAreaName, String gameRoleOnlyID,
                              String gameRoleName, String roleType, String sGameLevel, String gameGuildName, String sVipLevel,
                              String sMoney, String flag2, String flag3) {
        Log.d(TAG, "SDKPlayerInfo: roleType=" + roleType);
        submitRoleInfo(3, gameRoleOnlyID, gameRoleName, sGameLevel, gameAreaOnlyID, gameAreaName, sMoney, sVipLevel,
                gameGuildName, jsonInfo);
    }

    /**
     * Sends event 4, which customizeEvent never produces.
     */
    public void playerExit(String jsonInfo, String gameAreaOnlyID, String gameAreaName, String gameRoleOnlyID,
                           String gameRoleName, String roleType, String sGameLevel, String gameGuildName, String sVipLevel,
                           String sMoney, String flag2, String flag3) {
        Log.d(TAG, "playerExit: roleType=" + roleType);
        submitRoleInfo(4, gameRoleOnlyID, gameRoleName, sGameLevel, gameAreaOnlyID, gameAreaName, sMoney, sVipLevel,
                gameGuildName, jsonInfo);
    }

    /**
     * Sends the status number as text to the UpLoadPlayerInfo method on the game object.
     */
    public void UpLoadPlayerInfo(int msg) {
        callUnityFunc("UpLoadPlayerInfo", String.valueOf(msg));
    }

    /**
     * GPSLocationManager.getInstances returns the shared manager. Passing this as the listener
     * routes fixes to UpdateLocation.
     */
    public boolean startGpsLocate(long minTime, long minDistance) {
        return GPSLocationManager.getInstances(this).start(minTime, minDistance, this);
    }

    public void stopGpsLocate() {
        GPSLocationManager.getInstances(this).stop();
    }

    public void setGpsLocateType(int type) {
        GPSLocationManager.getInstances(this).setLocateType(type);
    }

    public boolean isGpsEnabled() {
        return GPSLocationManager.getInstances(this).isGpsEnabled();
    }

    public void openGPS() {
        GPSLocationManager.getInstances(this).openGPS();
    }

    public boolean isLocatePermissionAccess() {
        return GPSLocationManager.getInstances(this).isLocatePermissionAccess();
    }

    public void requestLocatePermission() {
        GPSLocationManager.getInstances(this).requestLocatePermission();
    }

    @Override
    public void UpdateGPSProviderStatus(int gpsStatus) {

    }

    /**
     * Builds a brace literal with bracketed quoted keys and "=" signs, which is not JSON. For
     * example longitude 10.5 and latitude 20.25 give {["longitude"] = 10.5, ["latitude"] = 20.25}.
     */
    @Override
    public void UpdateLocation(Location location) {

        callUnityFunc("OnLocationChanged",
                "{" + "[\"longitude\"] = " + location.getLongitude() + ", [\"latitude\"] = " + location.getLatitude() + "}");
    }

    @Override
    public void UpdateStatus(String provider, int status, Bundle extras) {

    }

    //渠道端获取平台ID
    public String onGetPlatFormID() {
        return platFormID;
    }

    //渠道端获取平台渠道ID
    public String onGetPlatChannelID() {
        return platChannelID;
    }

    /**
     * Static getters delegate to Themis. The IMEI and GPU getters pass mainAct, so they need
     * onCreate to have run.
     */
    public static String onGetCpuInfo() {
        return Themis.getHardWare();
    }

    public static String onGetAvailableInternalMemorySize() {
        return String.valueOf(Themis.getAvailableInternalMemorySize());
    }

    public static String onGetModelInfo() {
        return Themis.getModel();
    }

    public static String onGetIMEIInfo() {
        return Themis.getIMEIDeviceId(mainAct);
    }

    public static String onGetGpuRenderInfo() {
        return Themis.getGpuRenderer(mainAct);
    }

    /**
     * UnitySendMessage finds the target object by name, so the name must match an object in the
     * running scene.
     */
    public void callUnityFunc(String funName, String param) {
        if (TextUtils.isEmpty(gameObjectName)) {
            Log.e(TAG, "gameObject is null, please set gameObject first");
            return;
        }
        UnityPlayer.UnitySendMessage(gameObjectName, funName, param);
    }

    public void callUnitySplashFunc(String funName, String param) {
        if (TextUtils.isEmpty(SplashImgGameObjectName)) {
            Log.e(TAG, "SplashImg is null, please set gameObject first");
            return;
        }
        UnityPlayer.UnitySendMessage(SplashImgGameObjectName, funName, param);
    }

    //校验必要权限
    private void checkInitNeedPermissionState(String[] permissionstr) {
        // Runtime permissions exist only from Android 6.0. Permissions is created on first use and
        // reused, and ensureEach reports each result to mObserver. Below 6.0 nothing is done
        // because permissions are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissions == null) {
                mPermissions = new Permissions(mainAct);
            }
            mPermissions.ensureEach(mObserver, permissionstr);
        } else {

        }
    }

    public void checkNeedPermissionState() {

    }

    /**
     * Sends 118 when every network permission is granted. It then sends 119 if any storage
     * permission is missing, otherwise 120. So one call gives either two messages or one: network
     * granted with one storage permission missing gives 118 then 119.
     */
    public void checkMustPermissionState() {
        boolean isFinish = true;
        for (String perstr : PermissionManifest.Group.MustNetPermission) {
            if (!checkPermission(perstr)) {
                isFinish = false;
                break;
            }
        }
        if (isFinish) {
            UpLoadPlayerInfo(118);
        }
        for (String perstr : PermissionManifest.Group.MustStoragePermission) {
            if (!checkPermission(perstr)) {
                UpLoadPlayerInfo(119);
                return;
            }
        }
        UpLoadPlayerInfo(120);
        return;
    }

    /**
     * If any install permission is missing, the whole group is requested again, and the result
     * arrives in onRequestPermissionsResult with code 1.
     */
    public void checkInstallApkPermissionState() {
        boolean isFinish = true;
        for (String perstr : PermissionManifest.Group.InstallApkPermission) {
            if (!checkPermission(perstr)) {
                isFinish = false;
                break;
            }
        }
        if (!isFinish) {
            requestPermission(PermissionManifest.Group.InstallApkPermission);
        }
        return;
    }

    /**
     * 是否授权 6.0以下默认有权限，不需要处理
     *
     * @param permission 权限名
     * @return true为已经授权
     */
    private boolean checkPermission(String permission) {
        // Below Android 6.0 permissions are granted at install, so it returns true. An app
        // targeting 23 or later uses the activity's own check. For older targets,
        // PermissionChecker also takes app-ops into account, which the plain check does not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean ok;
        if (mainAct.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            ok = mainAct.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            ok = PermissionChecker.checkSelfPermission(mainAct, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
        return ok;
    }


    private void requestPermission(String[] permissions) {
        // Requests with a listener whose callbacks are all empty, so only
        // onRequestPermissionsResult reacts to the outcome.
        requestRunTimePermission(permissions, new PermissionListener() {
            @Override
            public void onGranted(List<String> permissionList) {

            }

            @Override
            public void onSucceed() {

            }

            @Override
            public void onDenied(List<String> deniedPermissions) {

            }
        });
    }

    protected void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        // The listener is stored in mlistener before any check.
        mlistener = listener;
        // 用于存放未允许的权限
        List<String> permissionList = new ArrayList<>();
        // Collects only the permissions not yet granted. Below Android 6.0 checkPermission returns
        // true, so the list stays empty and the else branch runs.
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() != 0) {
            // 请求没被允许的权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Code 1 ties this request to the case handled in onRequestPermissionsResult. The
                // listener is not called on this path.
                mainAct.requestPermissions(permissionList.toArray(new String[permissionList.size()]), 1);
            }
        } else {
            //所有权限已被允许
            initSDK();
            listener.onSucceed();//权限都被允许，直接onsucceed
        }
    }

    /**
     * Stores the clipboard service in the field that getTextFromClipboard reads, then puts the
     * text on it as a plain-text clip labelled "data".
     */
    public void copyTextToClipboard(String text) throws Exception {
        clipboard = (ClipboardManager) mainAct.getSystemService(CLIPBOARD_SERVICE);
        ClipData clipdata = ClipData.newPlainText("data", text);
        //将ClipData内容放到系统剪贴板里。
        clipboard.setPrimaryClip(clipdata);
    }

    /**
     * Returns the first clip item's text only if the field is set, a clip exists and it has a
     * plain-text MIME type. Otherwise it returns the four-letter string "null".
     */
    public String getTextFromClipboard() {
        String str = "null";
        if (null != clipboard && clipboard.hasPrimaryClip()) {
            if (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                str = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }
        return str;
    }

    //应用名，获取失败时返回默认值
    public String getPackageNameByPackageInfo() {
        // Returns the app's display label from labelRes, not the package name. Any lookup failure
        // leaves the empty string, which leads to the fixed fallback below.
        String pkgName = "";
        try {
            // 获取应用信息
            ApplicationInfo info = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo;
            // 获取应用名
            pkgName = getResources().getString(info.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("" == pkgName) {
            pkgName = "com.tanwan.qiji";
        }
        Log.d(TAG, "getPackageName: pkgName=" + pkgName);
        return pkgName;
    }

    //实名认证回调函数
    public void CertificationCallback(String flag) {
        // Sends a single-key object, for example {"is_real_auth":"1"} for flag "1".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("is_real_auth", flag);
            callUnityFunc("OnYlSDKCertification_Success", jsonObject.toString());
            Log.e(TAG, "CertificationCallback:" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void validUserCount(String flag, int valueCount){

    }
    //模拟器检测,1为模拟器，0为非模拟器
    public int isSimulator() {
        // Returns 1 or 0 rather than a boolean, using the same CheckSimulator test as
        // getNotchSize.
        if (CheckSimulator.isSimulator(MainActivity.mainAct)) {
            return 1;
        }
        return 0;
    }

    /**
     * Delegates to RestartAPPTool with argument 0.
     */
    public void RestartApp() {
        Log.d("ifix", "java RestartApp: called");
        RestartAPPTool.restartApplication(0);
    }

    //安装APK
    public void InstallApk(String path)
    {
        try {

            // Starts the install-permission check before the file is read.
            checkInstallApkPermissionState();
            File apkFile = new File(path);
            Log.d("Unity", "apk路径 " + path+" 文件大小 " + apkFile.length());
            if(apkFile.exists())
            {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // From Android 7 a file URI handed to another app fails with
                // FileUriExposedException. A FileProvider content URI with a read grant is used
                // instead, and its authority must match the provider declared in the manifest.
                // setFlags replaces all flags, so each branch sets only its own flag. A missing
                // file is logged and no intent is sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(UnityPlayer.currentActivity,
                            UnityPlayer.currentActivity.getPackageName() + ".provider"  // 与清单文件中的 android:authorities 保持一致
                            , apkFile);

                    Log.d("Unity", "->>apk路径 " + contentUri.getPath());
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                UnityPlayer.currentActivity.startActivity(intent);
            }else
            {
                Log.e("Unity", "强更安装,apk路径不存在");
            }
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }

    /**
     * False until the init callback reports code 1.
     */
    public boolean getIsSDKInit() {
        return isSDKInit;
    }

    /**
     * Posts the change to the UI thread and scales 0 to 255 into the window's 0 to 1 range: 255
     * gives 1.0 and 51 gives 0.2.
     */
    private void setAppScreenBrightness(final int brightnessValue) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Window localWindow = getWindow();
                    // 这里做了一个窗口管理器取得当前应用程序窗口的对象
                    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
                    // 这里看出来了应用程序窗口也是由LayoutParams来管理的
                    // 这里将设置的int值转换成float
                    localLayoutParams.screenBrightness = brightnessValue / 255.0F;

                    localWindow.setAttributes(localLayoutParams);
                    // 将LayoutParams重新赋予窗口管理器，相当于重绘其窗口
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 得到当前窗口的亮度
     */
    private int getScreenBrightness() {

        // Returns the system brightness, or 125 when the setting is absent. It stays -1 only if
        // reading the setting throws.
        int nowBrightnessValue = -1;
        try {
            nowBrightnessValue = Settings.System.getInt(mainAct.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 125);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nowBrightnessValue;
    }

    /**
     * 亮度调节需要关闭自动调节
     */
    public void setScreenManualMode() {
        // Switches to manual only when automatic mode is on, since brightness set by hand is
        // otherwise overridden. Writing system settings needs the user to have granted the app
        // write-settings access. A missing mode setting is caught and printed.
        ContentResolver contentResolver = mainAct.getContentResolver();
        try {
            int mode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns null into "" so that every optional field in a role report is sent as text.
     */
    private String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }
    public void onDeleteAccount(){}
}
