/*
 * Stand-in for Google Maps v1's OverlayItem (com.google.android.maps), which no registry serves:
 * a marked position. Its title and snippet are shown nowhere, so they are not kept.
 */
package com.google.android.maps;

public class OverlayItem {

	private final GeoPoint point;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}
}
