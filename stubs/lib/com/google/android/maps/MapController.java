/*
 * Stand-in for Google Maps v1's MapController (com.google.android.maps), which no registry serves:
 * keeps the centre and zoom level its MapView reports.
 */
package com.google.android.maps;

public class MapController {

	GeoPoint center;
	int zoom;

	MapController() {
	}

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void setZoom(int zoomLevel) {
		zoom = zoomLevel;
	}
}
