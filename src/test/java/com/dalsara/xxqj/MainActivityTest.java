/*
 * Robolectric tests of MainActivity, driven through the same public methods the game calls. setUp
 * builds a fresh activity for each test. Messages the activity sends to the game and calls it
 * makes to the SDK are logged as "prefix: message" lines, and logged, sent and sdk read them back
 * in order, relying on the log starting empty for each test. Other effects are read through
 * Robolectric shadows of alarms, started activities, dialogs, toasts, settings and system
 * services. idle runs posted main-thread work and must come before checking anything the activity
 * hands to the main looper.
 */
package com.dalsara.xxqj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;
import com.zsyx.zssuper.protocol.response.ZSUserInfo;
import com.zsyx.zssuper.protocol.sdk.IZSGameCallBack;
import com.zsyx.zssuper.protocol.sdk.ZSGameSDK;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are the role fields every role test expects, in the order the SDK logs them; attach
     * comes last, and each test appends its own value.
     */
    private static final String REPORT = "role_id=r1, role_name=Hero, role_level=5, zone_id=z1, zone_name=Zone, "
            + "balance=100, vip=2, party_name=Guild, attach=";

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The messages logged under this tag as "prefix: message", in order. */
    private static List<String> logged(String tag, String prefix) {
        // The prefix plus ": " must match exactly, so "GameManager.Xy" does not pick up
        // "GameManager.XyloginSuccess: ..."; the kept text starts prefix length plus 2 characters
        // in.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix + ": ")) {
                messages.add(item.msg.substring(prefix.length() + 2));
            }
        }
        return messages;
    }

    /** What the game received through UnitySendMessage for this object and method. */
    private static List<String> sent(String gameObjectMethod) {
        return logged(UnityPlayer.TAG, gameObjectMethod);
    }

    /** What the SDK stand-in received through this call. */
    private static List<String> sdk(String call) {
        return logged(ZSGameSDK.TAG, call);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startInitsSdkLoadsIniAndTellsTheGame() {
        // Startup alone sends each of the three messages once; "0" is the player-info code it
        // sends, which is also first in mustPermissionCodesFollowWhatIsGranted's list.
        assertTrue(activity.getIsSDKInit());
        assertEquals(Arrays.asList(""), sent("SplashImg.AndroidNotifyEndWait"));
        assertEquals(Arrays.asList(""), sent("GameManager.StartAfterSDKInit"));
        assertEquals(Arrays.asList("0"), sent("GameManager.UpLoadPlayerInfo"));
        assertEquals("100", activity.onGetPlatFormID());
        assertEquals("200", activity.onGetPlatChannelID());
    }

    @Test
    public void loginSendsUidAndToken() throws Exception {
        activity.SDKLogin();
        JSONObject login = new JSONObject(sent("GameManager.XyloginSuccess").get(0));
        assertFalse(login.getString("uid").isEmpty());
        assertFalse(login.getString("token").isEmpty());
        // success travels as the string "1" but overTime as the number 0, and assertEquals tells
        // the two apart.
        assertEquals("1", login.get("success"));
        assertEquals(0, login.get("overTime"));
        assertEquals(login.getString("uid"), activity.OpenId);
    }

    @Test
    public void logoutTellsTheGameAndLogsInAgain() throws Exception {
        activity.SDKLogin();
        activity.SDKLogout();
        assertEquals(Arrays.asList(""), sent("GameManager.OnTanwanlogout_Success"));
        List<String> logins = sent("GameManager.XyloginSuccess");
        assertEquals(2, logins.size());
        JSONObject first = new JSONObject(logins.get(0));
        JSONObject second = new JSONObject(logins.get(1));
        // The second login comes from the logout itself: it keeps the same uid and gets a new
        // token.
        assertEquals(first.getString("uid"), second.getString("uid"));
        assertNotEquals(first.getString("token"), second.getString("token"));
    }

    @Test
    public void sdkCallbacksOtherThanSuccessSendNothing() throws Exception {
        // Reaches the SDK's private callBack by reflection to feed it answers directly; code 1001,
        // code 1000 with no user info and logout code 3001 must all send the game nothing.
        Field field = ZSGameSDK.class.getDeclaredField("callBack");
        field.setAccessible(true);
        IZSGameCallBack callBack = (IZSGameCallBack) field.get(ZSGameSDK.getInstance());
        callBack.LoginState(1001, new ZSUserInfo("u", "t"));
        callBack.LoginState(1000, null);
        callBack.onLogout(3001);
        assertTrue(sent("GameManager.XyloginSuccess").isEmpty());
        assertTrue(sent("GameManager.OnTanwanlogout_Success").isEmpty());
    }

    @Test
    public void payHandsTheOrderToTheSdkWhichAnswersUnpaid() throws Exception {
        // Arguments reach pay by position: product_id, cp_order_sn, attach, amount, zone id, role
        // id, role name, then role_level as the eighth. The ninth and last, "3" and "uc", appear
        // nowhere in the logged order.
        activity.SDKPay("p1", "order1", "http://cb", "6.5", "z1", "r1", "Hero", "12", "3", "Gems", "Zone", "extra", "uc");
        assertEquals(Arrays.asList("amount=6.5, role_id=r1, role_name=Hero, role_level=12, cp_order_sn=order1, "
                + "attach=http://cb, product_id=p1, product_name=Gems, zone_id=z1, zone_name=Zone"), sdk("pay"));
        // The SDK's answer is logged under "unity.support wk" as onPayState, and the test only
        // needs it to end in success=false.
        assertTrue(ShadowLog.getLogsForTag("unity.support wk").stream()
                .anyMatch(item -> item.msg.startsWith("onPayState:") && item.msg.endsWith("success=false")));
    }

    @Test
    public void payWithBadNumbersSendsZeroAndExtrasAsAttach() throws Exception {
        // An unparseable amount and level go out as 0.0 and 0 instead of failing the order, and
        // with the third argument empty the twelfth, "extra", becomes attach.
        activity.SDKPay("p1", "order1", "", "six", "z1", "r1", "Hero", "twelve", "3", "Gems", "Zone", "extra", "uc");
        assertEquals(Arrays.asList("amount=0.0, role_id=r1, role_name=Hero, role_level=0, cp_order_sn=order1, "
                + "attach=extra, product_id=p1, product_name=Gems, zone_id=z1, zone_name=Zone"), sdk("pay"));
    }

    @Test
    public void roleReportsReachTheSdkWithTheirEvents() {
        // SDKCreateRole orders its arguments unlike the other three, with role id before zone name
        // and balance before guild and vip, yet all four yield the same REPORT; the first
        // argument, "{}", becomes attach.
        activity.SDKCreateRole("{}", "z1", "r1", "Hero", "t", "Zone", "5", "100", "Guild", "2", "", "");
        activity.SDKLoginGame("{}", "z1", "Zone", "r1", "Hero", "t", "5", "Guild", "2", "100", "", "");
        activity.SDKPlayerInfo("{}", "z1", "Zone", "r1", "Hero", "t", "5", "Guild", "2", "100", "", "");
        activity.playerExit("{}", "z1", "Zone", "r1", "Hero", "t", "5", "Guild", "2", "100", "", "");
        // Events 2, 1, 3 and 4 follow the call order: create, login, player info, exit.
        assertEquals(Arrays.asList("event=2, " + REPORT + "{}", "event=1, " + REPORT + "{}",
                "event=3, " + REPORT + "{}", "event=4, " + REPORT + "{}"), sdk("submitRoleInfo"));
    }

    @Test
    public void roleReportWithoutRoleIdLevelOrZoneIsDropped() {
        // Each call blanks one field in turn: role id, then level, then zone id; any one of them
        // empty drops the whole report.
        activity.SDKCreateRole("{}", "z1", "", "Hero", "t", "Zone", "5", "100", "Guild", "2", "", "");
        activity.SDKCreateRole("{}", "z1", "r1", "Hero", "t", "Zone", "", "100", "Guild", "2", "", "");
        activity.SDKCreateRole("{}", "", "r1", "Hero", "t", "Zone", "5", "100", "Guild", "2", "", "");
        assertTrue(sdk("submitRoleInfo").isEmpty());
    }

    /**
     * Builds JSON-like text with unquoted keys and single-quoted strings, as customizeEvent
     * receives it; more is spliced in just before the closing brace.
     */
    private static String event(int dataType, String more) {
        return "{DataType:" + dataType + ", UserID:7, ServerID:'z1', ServerName:'Zone', RoleName:'Hero', RoleLevel:'5',"
                + " RoleID:'r1', RoleCreateTime:1700000000" + more + "}";
    }

    @Test
    public void customizeEventMapsDataTypesToEvents() throws Exception {
        // DataTypes 2, 3, 4 and 7 come out as events 2, 1, 3 and 5, with RoleCreateTime as attach
        // and UserID left out of the report.
        for (int dataType : new int[]{2, 3, 4, 7}) {
            activity.customizeEvent(0, event(dataType, ", Balance:'100', Vip:'2', GuildName:'Guild'"));
        }
        assertEquals(Arrays.asList("event=2, " + REPORT + "1700000000", "event=1, " + REPORT + "1700000000",
                "event=3, " + REPORT + "1700000000", "event=5, " + REPORT + "1700000000"), sdk("submitRoleInfo"));
    }

    @Test
    public void customizeEventDropsOtherTypesAndMissingFields() throws Exception {
        // DataType 1 is ignored and a report missing RoleID is dropped, whereas missing Balance,
        // Vip and GuildName only leave those fields empty.
        activity.customizeEvent(0, event(1, ""));
        activity.customizeEvent(0, event(2, "").replace("RoleID:'r1',", ""));
        assertTrue(sdk("submitRoleInfo").isEmpty());
        activity.customizeEvent(0, event(2, ""));
        assertEquals(Arrays.asList("event=2, role_id=r1, role_name=Hero, role_level=5, zone_id=z1, zone_name=Zone, "
                + "balance=, vip=, party_name=, attach=1700000000"), sdk("submitRoleInfo"));
    }

    @Test
    public void channelNameComesFromTheManifest() {
        assertEquals("dalsara", MainActivity.getChannelName(activity));
        // A null context gives null rather than an exception.
        assertNull(MainActivity.getChannelName(null));
    }

    @Test
    public void brightnessFollowsTheWindowThenTheSystem() {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        // With no window override, the level read is the system setting.
        assertEquals(200, activity.TryGetBrightness());
        // The new level only shows after idle, so the window change is posted to the main thread;
        // a negative value, -5, then brings back the system's 200.
        assertTrue(activity.TrySetBrightness(128));
        idle();
        assertEquals(128, activity.TryGetBrightness());
        activity.TrySetBrightness(-5);
        idle();
        assertEquals(200, activity.TryGetBrightness());

        // Starting from automatic mode, setScreenManualMode writes the manual mode into system
        // settings.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        activity.setScreenManualMode();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void installPermissionAnswerRunsInitSdkAndPermissionCheck() {
        activity.checkInstallApkPermissionState();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(android.Manifest.permission.REQUEST_INSTALL_PACKAGES),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // Answering through Console.grant lets the activity's permission handler run: it sends
        // code 119 and registers the battery receiver and signal listener used below.
        Console.grant(activity, new String[]{"REQUEST_INSTALL_PACKAGES"});
        assertEquals(Arrays.asList("0", "119"), sent("GameManager.UpLoadPlayerInfo"));
        // The broadcast's level extra, 42, is read only once idle delivers it.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42));
        idle();
        assertEquals(42, activity.getBatteryLevel());
        assertEquals(4, activity.getNetLevel(5));
        // A weak GSM signal (-103 dBm) reaches the level through the listener initSDK registers.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSignalStrength(new SignalStrength(
                new CellSignalStrengthCdma(), new CellSignalStrengthGsm(-103, 0, Integer.MAX_VALUE),
                new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(), new CellSignalStrengthLte(),
                new CellSignalStrengthNr()));
        assertEquals(1, activity.getNetLevel(5));
    }

    @Test
    public void mustPermissionCodesFollowWhatIsGranted() {
        // Four checks run with grants growing, then shrinking: none, the net group, net plus
        // storage, then storage only. Together they send the six codes that follow startup's "0",
        // in order, so changing what any state sends shows up here.
        activity.checkMustPermissionState();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.ACCESS_WIFI_STATE);
        activity.checkMustPermissionState();
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.checkMustPermissionState();
        shadowOf(activity.getApplication()).denyPermissions(android.Manifest.permission.INTERNET);
        activity.checkMustPermissionState();
        assertEquals(Arrays.asList("0", "119", "118", "119", "118", "120", "120"), sent("GameManager.UpLoadPlayerInfo"));
    }

    @Test
    public void wifiAndNetworkLevels() {
        // The level is -1 while there is no Wi-Fi connection info; an RSSI of -50 dBm then gives 4
        // of 5.
        assertEquals(-1, activity.getWifiLevel(5));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setRssi(-50);
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(info);
        assertEquals(4, activity.getWifiLevel(5));

        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // getNetWorkType answers with codes matching NetWorkUtil's: Wi-Fi 1, LTE 4, and 0 with no
        // active network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, activity.getNetWorkType());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(4, activity.getNetWorkType());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, activity.getNetWorkType());
    }

    @Test
    public void netLevelBands() {
        // Each pair is a dBm reading and the expected level out of 5: -1 and -90 give 4, -100
        // gives 2, -113 and lower give 0, and a positive reading, 85, also gives 0.
        int[][] dbmToLevel = {{-1, 4}, {-90, 4}, {-100, 2}, {-113, 0}, {-120, 0}, {85, 0}};
        for (int[] band : dbmToLevel) {
            // Writing NetDbm directly bypasses the signal listener.
            activity.NetDbm = band[0];
            assertEquals("dBm " + band[0], band[1], activity.getNetLevel(5));
        }
    }

    @Test
    public void notchAndSimulator() {
        // Robolectric's default Build values hit no emulator check and there is no cutout; a
        // "generic" fingerprint then flips isSimulator to 1.
        assertEquals(0, activity.isSimulator());
        assertEquals(0, activity.getNotchSize());
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:15/AE3A/1:userdebug/dev-keys");
        assertEquals(1, activity.isSimulator());
    }

    @Test
    public void gpsLocationReachesTheGameUntilStopped() {
        // start fails without location permission, and again with permission but GPS off; it
        // succeeds only with both.
        assertFalse(activity.startGpsLocate(1000, 0));
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(activity.isLocatePermissionAccess());
        LocationManager lm = activity.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(activity.startGpsLocate(1000, 0));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(activity.startGpsLocate(0, 0));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(2.5);
        location.setLongitude(1.5);
        // This point reaches the game as Lua-style table text; the one sent after stopGpsLocate
        // never does, so exactly one message is expected.
        shadowOf(lm).simulateLocation(location);
        idle();
        activity.stopGpsLocate();
        location.setLatitude(3.5);
        shadowOf(lm).simulateLocation(location);
        idle();
        assertEquals(Arrays.asList("{[\"longitude\"] = 1.5, [\"latitude\"] = 2.5}"), sent("GameManager.OnLocationChanged"));
    }

    @Test
    public void deviceFacts() {
        assertFalse(MainActivity.onGetCpuInfo().isEmpty());
        // registerStats takes total, free and available blocks; the expected bytes use the 5
        // available blocks times a 4096-byte block.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 5);
        assertEquals(String.valueOf(5L * 4096), MainActivity.onGetAvailableInternalMemorySize());
        ShadowBuild.setModel("Pixel 9");
        assertEquals("Pixel 9", MainActivity.onGetModelInfo());
        // ANDROID_ID is the answer until READ_PHONE_STATE is granted and telephony has an id,
        // which then wins.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", MainActivity.onGetIMEIInfo());
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        assertEquals("356938035643809", MainActivity.onGetIMEIInfo());
        // The renderer comes back as "" in this environment.
        assertEquals("", MainActivity.onGetGpuRenderInfo());
        assertEquals("15", activity.getSystemVersion());
    }

    @Test
    public void clipboardReadsOnlyAfterACopy() throws Exception {
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("data", "elsewhere"));
        // A clip this app did not copy reads back as the four-letter text "null", not a null
        // reference.
        assertEquals("null", activity.getTextFromClipboard());
        activity.copyTextToClipboard("hello");
        assertEquals("hello", activity.getTextFromClipboard());
    }

    @Test
    public void packageNameIsTheAppLabel() {
        // Expects "xxqj", not the full package name com.dalsara.xxqj.
        assertEquals("xxqj", activity.getPackageNameByPackageInfo());
    }

    @Test
    public void certificationCallbackTellsTheGame() {
        // The argument is passed on as the string value of is_real_auth in a one-field JSON
        // object.
        activity.CertificationCallback("1");
        assertEquals(Arrays.asList("{\"is_real_auth\":\"1\"}"), sent("GameManager.OnYlSDKCertification_Success"));
    }

    @Test
    public void restartSchedulesTheLaunchIntentAndEndsTheProcess() {
        activity.RestartApp();
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        // The alarm's PendingIntent is unwrapped to the launch intent it carries; Robolectric
        // records the process kill rather than ending the test JVM.
        Intent launch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private Intent nextView() {
        Intent intent;
        // Consumes started activities until it finds an ACTION_VIEW one, and returns null once
        // none are left.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void installApkViewsTheFileThroughTheProvider() throws Exception {
        // A path to a missing file starts nothing.
        activity.InstallApk(new File(activity.getCacheDir(), "missing.apk").getPath());
        assertNull(nextView());

        File apk = new File(activity.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());
        activity.InstallApk(apk.getPath());
        Intent view = nextView();
        assertEquals("content://com.dalsara.xxqj.provider/cache/update.apk", view.getData().toString());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void toasts() {
        // ShowToast posts its toast, so it needs idle; Show's toast, with its fixed prefix, is
        // there at once.
        activity.ShowToast("hi");
        idle();
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        activity.Show("x");
        assertEquals("调试了android中的函数：x", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backKeyAsksBeforeFinishing() {
        // Back is consumed, returning true, and asks first: the negative button just closes the
        // dialog, while onBackPressed followed by the positive button finishes the activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
