// Stand-in for Google's Maps add-on library (com.google.android.maps): moves and zooms its MapView.
// There is no animation; the map jumps to the point.
package com.google.android.maps;

public class MapController {
    private final MapView mMapView;

    MapController(MapView mapView) {
        mMapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        mMapView.setCenter(point);
    }

    public void setCenter(GeoPoint point) {
        mMapView.setCenter(point);
    }

    public int setZoom(int zoomLevel) {
        return mMapView.setZoom(zoomLevel);
    }

    /** Zooms in as far as a 256-pixel tile still covers both spans, in microdegrees. */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        int span = Math.max(Math.max(latSpanE6, lonSpanE6), 1);
        setZoom((int) Math.floor(Math.log(360e6 / span) / Math.log(2)));
    }
}
