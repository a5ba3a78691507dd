// Stand-in for Google's Maps add-on library (com.google.android.maps): a layer on a MapView. The
// stand-in draws nothing; a tap that the map hands on is ignored unless a subclass takes it.
package com.google.android.maps;

public abstract class Overlay {
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
