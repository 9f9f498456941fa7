// Stand-in for Firebase Messaging's FirebaseMessagingService: the host creates it and hands it messages and tokens.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    /** Called for each push message, after onCreate. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** Called when the device gets a new push token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
