/* Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics): reported exceptions go to the log; no network. */
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
