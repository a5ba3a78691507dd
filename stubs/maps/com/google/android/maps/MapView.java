// Stand-in for Google's Maps add-on library (com.google.android.maps): a map view that keeps its
// centre, zoom level, street and satellite flags and overlays, and renders no tiles.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 21;

    private final MapController mController = new MapController(this);
    private final List<Overlay> mOverlays = new ArrayList<Overlay>();
    private GeoPoint mCenter = new GeoPoint(0, 0);
    private int mZoom = MIN_ZOOM;
    private boolean mSatellite;
    private boolean mStreetView;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapController getController() {
        return mController;
    }

    public List<Overlay> getOverlays() {
        return mOverlays;
    }

    public GeoPoint getMapCenter() {
        return mCenter;
    }

    void setCenter(GeoPoint center) {
        mCenter = center;
    }

    public int getZoomLevel() {
        return mZoom;
    }

    int setZoom(int zoom) {
        mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        return mZoom;
    }

    /** The stand-in draws no zoom controls. */
    public void setBuiltInZoomControls(boolean on) {
    }

    public void setSatellite(boolean on) {
        mSatellite = on;
    }

    public boolean isSatellite() {
        return mSatellite;
    }

    public void setStreetView(boolean on) {
        mStreetView = on;
    }

    public boolean isStreetView() {
        return mStreetView;
    }

    /** Loads the tiles around the centre in the real library; the stand-in has none to load. */
    public void preLoad() {
    }
}
