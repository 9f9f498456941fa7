/*
 * Stateless failure callback for the dynamic-link lookup. After a non-null check it takes no
 * action, so guestId keeps its earlier value.
 */
package com.daldelin.screen.login;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

final class DynamicLinkFailureListener implements OnFailureListener {
    public static final DynamicLinkFailureListener INSTANCE = new DynamicLinkFailureListener();

    @Override
    public final void onFailure(Exception exception) {
        Intrinsics.checkParameterIsNotNull(exception, "e");
    }
}
