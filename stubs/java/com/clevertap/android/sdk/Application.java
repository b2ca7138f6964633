/*
 * Stand-in for the CleverTap SDK's application base class (see CleverTapAPI for why the SDK is
 * replaced). The app's UIApplication extends it and registers the lifecycle callbacks itself, so
 * it adds nothing to android.app.Application.
 */
package com.clevertap.android.sdk;

public class Application extends android.app.Application {
}
