/*
 * Stand-in for the CleverTap SDK's activity tracking (see CleverTapAPI for why the SDK is
 * replaced): it tells CleverTapAPI which activity is in front.
 */
package com.clevertap.android.sdk;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityLifecycleCallback {
    private ActivityLifecycleCallback() {
    }

    public static synchronized void register(android.app.Application application) {
        // Only the resumed and paused callbacks act here, and they just record the front
        // activity's class name.
        application.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
                CleverTapAPI.getInstance(activity).setCurrentActivity(activity.getClass().getName());
            }

            public void onActivityPaused(Activity activity) {
                CleverTapAPI.getInstance(activity).setCurrentActivity(null);
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
