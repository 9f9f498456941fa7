// Stand-in for Firebase Dynamic Links: the link an app was opened with is the data of its intent.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    /** Succeeds with null when the intent carries no link. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        // Any intent data becomes the link at once; Firebase resolves dynamic links remotely.
        return Tasks.forResult(intent.getData() != null ? new PendingDynamicLinkData(intent.getData()) : null);
    }
}
