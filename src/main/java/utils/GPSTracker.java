/*
 * Reads a location once, in the constructor, from the providers' cached last fixes. It does not
 * ask for a new one, so the result can be old. Callers check canGetLocation before using the
 * getters.
 */
package utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location: GPS, else network. canGetLocation is false when neither
 * gives one.
 */
public class GPSTracker {

	public boolean canGetLocation = false;
	private Location location;

	public GPSTracker(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			// GPS is tried first. The network provider is only asked when GPS has no cached fix.
			location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException | IllegalArgumentException e) {
			location = null;
		}
		canGetLocation = location != null;
	}

	public double getLatitude() {
		// Returns 0 when there is no fix, which cannot be told apart from a real 0 without
		// canGetLocation.
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}
}
