/* Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the push token of this install, made once per process; no network. */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase's.
     */
    public String getToken() {
        return token;
    }
}
