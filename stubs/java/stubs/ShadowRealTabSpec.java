// Part of the host's stand-in for tabbed activities under Robolectric: this empty shadow puts the
// real TabHost.TabSpec back in place of Robolectric's recording one.
package stubs;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
