/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2:rxpermissions): answers a permission
 * request from the permissions the app already holds (the check ContextCompat.checkSelfPermission
 * makes), without showing the system dialog.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;


import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits once, on subscription: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        // An empty request emits true here; the library throws.
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (activity.checkPermission(permission, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
