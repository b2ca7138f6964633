package com.solberix.apptuse.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets the real TabHost run (Robolectric's own shadow keeps tabs apart from the TabWidget that TabsFragment styles). */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
