/*
 * Items are kept in a list; each addOverlay calls populate so ItemizedOverlay reads size and
 * createItem again for every item.
 */
package se.meltaren.karlssonuddare.util;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Map layer showing an estate's pin; unlike SearchOverlay it does nothing on a tap.
 */
public class RoomOverlay extends ItemizedOverlay<OverlayItem> {
    private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

    public RoomOverlay(Drawable defaultMarker) {
        // boundCenter sets the marker's bounds so its centre sits on each item's point.
        super(boundCenter(defaultMarker));
    }

    public void addOverlay(OverlayItem overlay) {
        mOverlays.add(overlay);
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return mOverlays.get(i);
    }

    public int size() {
        return mOverlays.size();
    }
}
