/*
 * Handles the accept and decline actions from an invite notification. It maps the action to a
 * "yes" or "no" answer and sends it for the event carried in the intent, on the I/O scheduler.
 * goAsync keeps the broadcast alive until the call ends. On success it clears the new invites
 * notification and removes the event locally; in every case PendingResultFinisher starts a user
 * storage sync and finishes the broadcast.
 */
package com.daldelin.functionality.notifications;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldelin.data.model.Event;

import dagger.android.AndroidInjection;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;
import unnamed.EventRepository;
import unnamed.NotificationHelper;

public final class NotificationsBroadcastReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion((byte) 0);
    public EventRepository eventsManager;
    public NotificationHelper notifications;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    @Override
    @SuppressLint({"CheckResult"})
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        // Injection must come first, because the fields read below are null until it runs.
        AndroidInjection.inject(this, context);
        new StringBuilder().append("Action: " + intent.getAction() + "\n").append("URI: " + intent.toUri(Intent.URI_INTENT_SCHEME).toString() + "\n");
        final NotificationHelper notifications = this.notifications;
        if (notifications == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notifications");
        }
        // goAsync lets the broadcast outlive onReceive until finish is called on the pending
        // result.
        BroadcastReceiver.PendingResult pendingResult = goAsync();
        // Any action other than accept_event counts as a decline.
        final String answer = Intrinsics.areEqual(intent.getAction(), "accept_event") ? "yes" : "no";
        // The event must be present in the intent, since its id is read straight away.
        final Event event = (Event) intent.getParcelableExtra("event");
        EventRepository eventRepository = this.eventsManager;
        if (eventRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventsManager");
        }
        // doFinally runs on success and on error, so the pending result is always finished. The
        // new invites notification is cleared and the event removed locally only after the call
        // succeeds, so a failed answer can be given again from the notification.
        eventRepository.acceptInvite(event.id, answer).subscribeOn(Schedulers.io()).doFinally(new PendingResultFinisher(context, pendingResult)).subscribe(new Action() {
            @Override
            public final void run() {
                notifications.getNotificationManager().cancel(notifications.notificationIdStorage.getNotificationId("new_notifications"));
                EventRepository eventRepository = NotificationsBroadcastReceiver.this.eventsManager;
                if (eventRepository == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventsManager");
                }
                eventRepository.removeEvent(event.id);
            }
        }, NoOpConsumer.INSTANCE);
        eventRepository = this.eventsManager;
        if (eventRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventsManager");
        }
        // Set right after subscribing, while the answer may still be in flight, so it is true
        // whatever the call's outcome.
        eventRepository.hasPendingChanges = true;
    }
}
