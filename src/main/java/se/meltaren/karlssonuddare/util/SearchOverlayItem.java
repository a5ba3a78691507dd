/*
 * Map marker that also carries an integer id, which SearchOverlay passes on when the item is
 * tapped.
 */
package se.meltaren.karlssonuddare.util;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class SearchOverlayItem extends OverlayItem {

	private int mId;

	public SearchOverlayItem(GeoPoint p, String title, String snippet, int id) {
		super(p, title, snippet);

		mId = id;
	}

	public int getId() {
		return mId;
	}

}
