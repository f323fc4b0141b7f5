/*
 * Keeps the map markers in its own list and serves them to the ItemizedOverlay base class, which
 * asks size() for the count and createItem(i) for each item. Items must be added through
 * addOverlay, because populate() there makes the base class read the list again.
 */
package ua.evsalor.android.frontend;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The items drawn with one marker, anchored at its bottom centre, on MyMapActivity's map.
 */
public class MapItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	public MapItemizedOverlay(Drawable defaultMarker, Context context) {
		super(boundCenterBottom(defaultMarker));
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// Without this call the base class keeps its old item count and the new marker is not
		// drawn.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}
}
