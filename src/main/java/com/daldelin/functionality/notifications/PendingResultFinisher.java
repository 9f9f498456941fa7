/*
 * Action run when the invite answer completes or fails. It starts a user storage sync and then
 * finishes the broadcast's pending result.
 */
package com.daldelin.functionality.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.daldelin.data.storage.UserStorageService;

import io.reactivex.functions.Action;

final class PendingResultFinisher implements Action {
    final Context context;
    final BroadcastReceiver.PendingResult pendingResult;

    PendingResultFinisher(Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.pendingResult = pendingResult;
    }

    @Override
    public final void run() {
        UserStorageService.Companion.startSync(this.context);
        // finish releases the broadcast; it runs after startSync, so the service is started before
        // the receiver is done.
        this.pendingResult.finish();
    }
}
