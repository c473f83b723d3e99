/*
 * Runs this class's single test through JUnit from main so that the activity can be driven by
 * hand. run builds MainActivity once, then for each input line dispatches to grant, location or a
 * reflective call, drains the main looper and lets showScreen print any new dialog or toast.
 * shownDialog and shownToasts carry what was already printed from one line to the next. The loop
 * ends at end of input, and the exit code tells whether the test passed.
 */
package com.dalsara.xxqj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The start: launches MainActivity under Robolectric, then plays Unity's part. Each line read is a
 * public method of MainActivity and its arguments, called on the running activity; "grant P ..."
 * answers the system's permission dialog, and "location LATITUDE LONGITUDE" is the device reporting
 * where it is. Started by mvn -q test-compile exec:java@start.
 */
@RunWith(RobolectricTestRunner.class)
public class Console {

    /**
     * Going through JUnitCore lets RobolectricTestRunner build the simulated Android environment
     * that run needs; calling run directly would skip it.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Console.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to the console, including the lines logged for messages to
        // the game.
        ShadowLog.stream = System.out;
        // setup takes the activity through create, start and resume and makes it visible, so its
        // startup work has run before the prompt appears.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("ready: type a method of MainActivity and its arguments, grant PERMISSION ..., or location LAT LON");
        String line;
        while ((line = in.readLine()) != null) {
            // Words are split on runs of whitespace, so an argument can't contain a space, and a
            // blank line leaves one empty word.
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            try {
                if (words[0].equals("grant")) {
                    grant(activity, Arrays.copyOfRange(words, 1, words.length));
                } else if (words[0].equals("location") && words.length == 3) {
                    location(activity, words[1], words[2]);
                } else {
                    System.out.println("=> " + call(activity, words));
                }
            } catch (InvocationTargetException e) {
                System.out.println("=> threw " + e.getCause());
            } catch (Exception e) {
                // Bad numbers, unknown methods and other failures print their message instead of
                // ending the loop.
                System.out.println("=> " + e.getMessage());
            }
            // Runs what the call handed to the main thread, such as UI work, before the screen is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            showScreen();
        }
    }

    private Dialog shownDialog;
    private int shownToasts;

    /** Prints what the call put on the screen: a new dialog or toast. */
    private void showScreen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is newer than the last one printed and still showing is reported; one
        // opened and closed within the same call is not printed.
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            System.out.println("=> shows dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " / "
                    + shadowOf((AlertDialog) dialog).getMessage());
        }
        // Counts are compared, not text, so the same message shown twice prints twice; of several
        // toasts from one call only the latest is printed.
        if (ShadowToast.shownToastCount() != shownToasts) {
            shownToasts = ShadowToast.shownToastCount();
            System.out.println("=> shows toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private Object call(MainActivity activity, String[] words) throws Exception {
        // Takes the first public method, inherited ones included, whose name matches and whose
        // non-Context parameters equal the argument words in number; "getNetLevel 5" calls
        // getNetLevel(int) with 5. getMethods has no set order, so among same-name overloads with
        // equal counts the winner is not fixed.
        for (Method method : MainActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            long typed = Arrays.stream(types).filter(type -> type != Context.class).count();
            if (!method.getName().equals(words[0]) || typed != words.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0, word = 1; i < types.length; i++) {
                // A Context parameter takes the activity and uses up no word; the other parameters
                // take words from left to right.
                args[i] = types[i] == Context.class ? activity : parse(types[i], words[word++]);
            }
            Object result = method.invoke(activity, args);
            return method.getReturnType() == void.class ? "(void)" : result;
        }
        throw new NoSuchMethodException("no public method " + words[0] + " with " + (words.length - 1) + " arguments");
    }

    /**
     * Converts one word to a parameter type. Array types take comma-separated lists, so "1,2"
     * becomes {1, 2}; booleans are true only for "true" in any case; any other type, String among
     * them, gets the word itself.
     */
    private static Object parse(Class<?> type, String word) {
        if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == long.class) {
            return Long.parseLong(word);
        } else if (type == float.class) {
            return Float.parseFloat(word);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(word);
        } else if (type == String[].class) {
            return word.split(",");
        } else if (type == int[].class) {
            return Arrays.stream(word.split(",")).mapToInt(Integer::parseInt).toArray();
        }
        return word;
    }

    /** Grants the permissions, then answers the activity's pending requests as the system would. */
    static void grant(MainActivity activity, String[] names) {
        for (int i = 0; i < names.length; i++) {
            // Short names get the android.permission. prefix, so "CAMERA" becomes
            // "android.permission.CAMERA", while names with a dot stay as given; the caller's
            // array is rewritten in place.
            names[i] = names[i].contains(".") ? names[i] : "android.permission." + names[i];
        }
        shadowOf(activity.getApplication()).grantPermissions(names);
        System.out.println("=> granted " + String.join(" ", names));
        ShadowActivity.IntentForResult request;
        // Drains every pending start-for-result record: permission requests are answered, and
        // anything else is consumed and dropped.
        while ((request = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
                continue;
            }
            String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[asked.length];
            for (int i = 0; i < asked.length; i++) {
                // Each asked permission is answered with its state now, so one not granted here or
                // earlier comes back denied.
                results[i] = activity.checkSelfPermission(asked[i]);
            }
            // The answer goes back under the request's own intent, so the activity handles it as
            // the system's reply to that request code.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
            System.out.println("=> answered request " + request.requestCode + ": " + Arrays.toString(results));
        }
    }

    /** The device reports a location from its GPS and network providers. */
    private static void location(MainActivity activity, String latitude, String longitude) {
        // Both providers report the same point with the current time, so the listener gets it
        // whichever provider setLocateType chose; coordinates that are not numbers throw
        // NumberFormatException, which run prints.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
            location.setTime(System.currentTimeMillis());
            shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
        }
    }
}
