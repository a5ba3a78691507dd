// Part of the host's stand-in for tabbed activities under Robolectric: this empty shadow puts the
// real ActivityGroup back, so it hands its children to its LocalActivityManager.
package stubs;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowActivity {
}
