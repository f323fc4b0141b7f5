/*
 * Centres a map on the coordinates held in UILApplication.coords, zooms to level 12 and marks that
 * point with a home-icon overlay. The comma-separated string is split by delimitary_parse_coords,
 * and each part is converted to microdegrees for the GeoPoint. The back image closes the screen.
 */
package ua.evsalor.android.frontend;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.List;

public class MyMapActivity extends MapActivity {

	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        MapView mapView = (MapView) findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        MapController mapController = mapView.getController();
        // coordinates are stored as "longitude,latitude"; GeoPoint expects microdegrees
        int latitude= (int) (Double.parseDouble(delimitary_parse_coords()[1])* 1000000);
        // The cast truncates toward zero, so 12.3456789 becomes 12345678.9 and then 12345678. Both
        // lines split the string again, and a non-numeric part makes parseDouble throw.
        int longitude= (int) (Double.parseDouble(delimitary_parse_coords()[0])* 1000000);
        GeoPoint point = new GeoPoint(latitude,longitude);
        mapController.setCenter(point);
       	mapController.setZoom(12);
       	
       	ImageView back = (ImageView)findViewById(R.id.imageView3);
    	
    	back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
       	
       	
       	// The itemized overlay holds one item at the centre point, and adding it to the map's
       	// overlay list is what draws the marker.
       	List<Overlay> mapOverlays = mapView.getOverlays();
       	Drawable drawable = this.getResources().getDrawable(R.drawable.home);
       	MapItemizedOverlay itemizedOverlay = new MapItemizedOverlay(drawable, this);
       	OverlayItem overlayitem = new OverlayItem(point, null, null);
       	
       	itemizedOverlay.addOverlay(overlayitem);
       	mapOverlays.add(itemizedOverlay);
	}

	/**
	 * MapActivity requires this override, and false reports that no route is shown.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * The regex "[,]" splits on every comma. A string without a comma yields a one-element array,
	 * so index 1 in onCreate throws.
	 */
	private String[] delimitary_parse_coords(){
		String delims = "[,]";
		return UILApplication.coords.split(delims);
	}

}
