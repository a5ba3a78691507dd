/*
 * Shows the device location on a map view through MyLocationOverlay, keeping a reference to the
 * map view.
 */
package se.meltaren.karlssonuddare.util;

import android.content.Context;
import android.location.Location;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

public class LocationOverlay extends MyLocationOverlay {

    @SuppressWarnings("unused")
    private MapView mMapView;
    
    public LocationOverlay(Context context, MapView mapView) {
        super(context, mapView);
        mMapView = mapView;
    }
    
    @Override
    public synchronized void onLocationChanged(Location location) {
        super.onLocationChanged(location);
    }
}
