/*
 * Stand-in for a host gap: Robolectric's built-in shadows of android.widget.TabHost and TabHost.TabSpec, which keep
 * the tab indicators out of the TabWidget (no tab can be tapped) and call the tab listener with a null tag for an
 * index past the last tab. These two shadows implement nothing, so the device's own TabHost code runs, as on a
 * phone. Registered in robolectric.properties; used by the start and the tests.
 */
package cn.drarenia.regularbuyer.host;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

public class DeviceTabHost {

    /** TabHost as the device runs it. */
    @Implements(TabHost.class)
    public static class ShadowTabHost extends ShadowViewGroup {
    }

    /** TabHost.TabSpec as the device runs it. */
    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }
}
