package com.daldelin.screen.login;

import android.net.Uri;

import java.util.List;

import unnamed.Intrinsics;
import unnamed.OnSuccessListener;
import unnamed.PendingDynamicLinkData;
import unnamed.StringsKt;

final class DynamicLinkListener<TResult> implements OnSuccessListener<PendingDynamicLinkData> {

    final SplashActivity activity;

    DynamicLinkListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    /**
     * Only a link whose last path segment starts with "guestId" before the "=" updates the
     * activity. A null result, link or segment, or any other segment, leaves guestId unchanged.
     */
    @Override
    public final void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        String lastPathSegment;
        List listData;
        StringBuilder stringBuilder = new StringBuilder("firebase dynamic link data = ");
        Object guestId = null;
        stringBuilder.append(pendingDynamicLinkData != null ? pendingDynamicLinkData.a() : null);
        if (pendingDynamicLinkData != null) {
            Uri link = pendingDynamicLinkData.a();
            if (link != null) {
                lastPathSegment = link.getLastPathSegment();
                if (lastPathSegment != null) {
                    // The last path segment has the form "guestId=<id>"
                    listData = StringsKt.a(lastPathSegment, new String[]{"="});
                    if (listData != null) {
                        if (Intrinsics.areEqual(listData.get(0), (Object) "guestId")) {
                            guestId = listData.get(1);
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
