// Part of the host's stand-in for tabbed activities under Robolectric, whose own TabHost shadow only
// records tabs: this empty shadow puts the real TabHost back, so its tabs start their activities.
package stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
