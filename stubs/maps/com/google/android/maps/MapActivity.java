// Stand-in for Google's Maps add-on library (com.google.android.maps): the activity base class that
// hosts a MapView. It adds nothing to Activity but the abstract route flag.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
    protected abstract boolean isRouteDisplayed();
}
