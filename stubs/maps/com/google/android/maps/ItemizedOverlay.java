// Stand-in for Google's Maps add-on library (com.google.android.maps): a layer of items sharing one
// marker. populate() reads the items from the subclass; a tap that the map hands on through
// onTap(GeoPoint, MapView) goes to the item whose marker covers the point, at the map's zoom.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable mDefaultMarker;
    private final ArrayList<Item> mItems = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        mDefaultMarker = defaultMarker;
    }

    /** Centres the marker on its point. */
    protected static Drawable boundCenter(Drawable marker) {
        int w = marker.getIntrinsicWidth();
        int h = marker.getIntrinsicHeight();
        marker.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        return marker;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        mItems.clear();
        for (int i = 0; i < size(); i++) {
            mItems.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return mItems.get(position);
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        // A map tile is 256 pixels wide and spans 360 degrees at zoom 0, half as much at each level.
        double microdegreesPerPixel = 360e6 / (256.0 * Math.pow(2, mapView.getZoomLevel()));
        double reach = Math.max(mDefaultMarker.getBounds().width(), 1) / 2.0 * microdegreesPerPixel;
        int hit = -1;
        double nearest = Double.MAX_VALUE;
        for (int i = 0; i < mItems.size(); i++) {
            GeoPoint q = mItems.get(i).getPoint();
            double d = Math.hypot(q.getLatitudeE6() - p.getLatitudeE6(), q.getLongitudeE6() - p.getLongitudeE6());
            if (d <= reach && d < nearest) {
                nearest = d;
                hit = i;
            }
        }
        return hit >= 0 && onTap(hit);
    }
}
