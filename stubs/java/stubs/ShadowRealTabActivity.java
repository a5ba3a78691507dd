// Part of the host's stand-in for tabbed activities under Robolectric: this empty shadow puts the
// real TabActivity back, so it finds the TabHost of its own layout.
package stubs;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowRealActivityGroup {
}
