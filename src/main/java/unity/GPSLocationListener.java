/*
 * The caller's side of GPSLocationManager.start: its three methods take what LocationListener
 * reports, with provider on and provider off folded into one int.
 */
package unity;

import android.location.Location;
import android.os.Bundle;

/**
 * Receives what GPSLocationManager hears from the location provider.
 */
public interface GPSLocationListener {
    /** GPSLocationManager.PROVIDER_ENABLED or PROVIDER_DISABLED. */
    void UpdateGPSProviderStatus(int gpsStatus);

    void UpdateLocation(Location location);

    void UpdateStatus(String provider, int status, Bundle extras);
}
