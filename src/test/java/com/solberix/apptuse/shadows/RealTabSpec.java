package com.solberix.apptuse.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets the real TabHost.TabSpec run, so that its indicator views reach the TabWidget. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
