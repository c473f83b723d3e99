/*
 * A process-wide singleton around LocationManager with at most one registered listener at a time.
 * getInstances rebinds it to the caller's context and setLocateType picks the provider for the
 * next start. start checks permission and provider state, drops any earlier registration and
 * registers a listener that forwards every callback to the given GPSLocationListener until stop.
 * requestLocatePermission casts the stored context to Activity, so the latest getInstances call
 * must have passed one.
 */
package unity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Location updates from one provider, GPS or network, passed on to a GPSLocationListener.
 */
public class GPSLocationManager {
    public static final int LOCATE_TYPE_GPS = 0;
    public static final int LOCATE_TYPE_NETWORK = 1;

    public static final int PROVIDER_DISABLED = 0;
    public static final int PROVIDER_ENABLED = 1;

    /**
     * The permission answer goes to the activity's onRequestPermissionsResult under this code, not
     * to this class.
     */
    private static final int LOCATE_PERMISSION_REQUEST_CODE = 2;
    private static GPSLocationManager instance;

    /** The context of the latest getInstances call: the activity that asks. */
    private Context context;
    private String provider = LocationManager.GPS_PROVIDER;
    private LocationManager locationManager;
    private LocationListener locationListener;

    public static synchronized GPSLocationManager getInstances(Context context) {
        if (instance == null) {
            instance = new GPSLocationManager();
        }
        // The context is replaced on every call, even when the instance already exists, so later
        // calls use the newest caller's context and the singleton keeps it referenced.
        instance.context = context;
        return instance;
    }

    public void setLocateType(int type) {
        provider = type == LOCATE_TYPE_NETWORK ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
    }

    /** False when location permission is missing or the chosen provider is off. */
    public boolean start(long minTime, long minDistance, final GPSLocationListener listener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A failed check returns before stop, so an earlier registration keeps running.
        if (!isLocatePermissionAccess() || !manager.isProviderEnabled(provider)) {
            return false;
        }
        // Removing the old listener keeps exactly one registration, so repeated starts don't
        // deliver every location twice.
        stop();
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.UpdateLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                // LocationManager no longer calls onStatusChanged from API 29 on, so UpdateStatus
                // only fires on older releases.
                listener.UpdateStatus(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.UpdateGPSProviderStatus(PROVIDER_ENABLED);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.UpdateGPSProviderStatus(PROVIDER_DISABLED);
            }
        };
        locationManager = manager;
        // With no Looper argument, callbacks arrive on the calling thread's Looper, so start must
        // run on a thread that has one, such as the main thread. minTime is in milliseconds and
        // minDistance, widened to float, is in meters.
        locationManager.requestLocationUpdates(provider, minTime, minDistance, locationListener);
        return true;
    }

    public void stop() {
        // When nothing is registered only the fields are cleared, so stop may be called any number
        // of times.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        locationManager = null;
        locationListener = null;
    }

    public boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Always asks about GPS, whichever provider setLocateType chose.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public void openGPS() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK lets the settings screen open even when the stored context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean isLocatePermissionAccess() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocatePermission() {
        ((Activity) context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATE_PERMISSION_REQUEST_CODE);
    }
}
