/*
 * Reads a pending Firebase dynamic link for SplashActivity and, when the link's last path segment
 * carries a guest id, stores it on that activity. A null anywhere along data, link or segment ends
 * the callback with no change.
 */
package com.daldelin.screen.login;

import android.net.Uri;

import java.util.List;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

final class DynamicLinkListener implements OnSuccessListener<PendingDynamicLinkData> {

    final SplashActivity activity;

    DynamicLinkListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        String lastPathSegment;
        List parts;
        StringBuilder stringBuilder = new StringBuilder("firebase dynamic link data = ");
        Object guestId = null;
        stringBuilder.append(pendingDynamicLinkData != null ? pendingDynamicLinkData.getLink() : null);
        if (pendingDynamicLinkData != null) {
            Uri link = pendingDynamicLinkData.getLink();
            if (link != null) {
                lastPathSegment = link.getLastPathSegment();
                if (lastPathSegment != null) {
                    // The last path segment has the form "guestId=<id>"
                    parts = StringsKt.split(lastPathSegment, new String[]{"="}, false, 0);
                    if (parts != null) {
                        // For example, "guestId=42" splits into ["guestId", "42"] and 42 is
                        // stored. "token=42" or a bare "guestId" leaves guestId null, so nothing
                        // is stored. "guestId=a=b" gives three parts and stores "a".
                        if (parts.size() > 1 && Intrinsics.areEqual(parts.get(0), "guestId")) {
                            guestId = parts.get(1);
                        }
                        if (guestId != null) {
                            SplashActivity.setGuestId(activity, (String) guestId);
                        }
                    }
                }
            }
        }

    }
}
