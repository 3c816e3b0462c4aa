/*
 * Stand-in for Firebase Cloud Messaging, which cannot run here (it needs a FirebaseApp and
 * Google's servers). It has only the calls the app makes: getInstance() and getToken(), which
 * answers a play-services Task holding a device token that this stand-in makes itself, the same
 * for the life of the process.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging sInstance;
    private final String mToken = UUID.randomUUID().toString().replace("-", "");

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(mToken);
    }
}
