/* Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the service told when the push token changes; no network. */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when FirebaseInstanceId's token is new; subclasses send it on. */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
