// Stand-in for Google's Maps add-on library (com.google.android.maps): the overlay that follows the
// device's location. The stand-in has no location device: it only records whether it is enabled.
package com.google.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;

public class MyLocationOverlay extends Overlay implements LocationListener {
    private boolean mEnabled;

    public MyLocationOverlay(Context context, MapView mapView) {
    }

    public boolean enableMyLocation() {
        mEnabled = true;
        return true;
    }

    public void disableMyLocation() {
        mEnabled = false;
    }

    public boolean isMyLocationEnabled() {
        return mEnabled;
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
