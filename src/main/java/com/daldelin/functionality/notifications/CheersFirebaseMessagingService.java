/*
 * Receives push messages and keeps local event storage and notifications in step with them. Each
 * message carries a type and an event as JSON. "invite" stores a new event, "delete" moves an
 * event from the new store to the removed store, and "response" stores a user's answer to an
 * event. In the background, each case also posts a system notification. In the foreground, a
 * response is shown through the in-app notifier on the main thread, while invites and deletes show
 * nothing. onNewToken stores a refreshed token and, for a logged-in user, triggers a profile
 * update.
 */
package com.daldelin.functionality.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;

import com.daldelin.R;
import com.daldelin.data.EmptyAction;
import com.daldelin.data.EmptyConsumer;
import com.daldelin.data.UserManager;
import com.daldelin.data.model.Event;
import com.daldelin.data.model.EventResponse;
import com.daldelin.data.model.User;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;
import java.util.Map;

import dagger.android.AndroidInjection;
import io.reactivex.functions.Consumer;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import unnamed.DateFormatting;
import unnamed.EventNotifier;
import unnamed.EventRepository;
import unnamed.ForegroundTracker;
import com.google.gson.Gson;
import android.support.v4.app.NotificationCompat;
import unnamed.NotificationHelper;
import com.google.firebase.messaging.RemoteMessage;
import unnamed.ResponseToastTask;

public final class CheersFirebaseMessagingService extends FirebaseMessagingService {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * All five fields are filled by AndroidInjection in onCreate; each use below throws if its
     * field is still null.
     */
    public EventRepository eventsManager;
    public EventNotifier foregroundNotifications;
    public ForegroundTracker lifecycleObserver;
    public NotificationHelper notifications;
    public UserManager userManager;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    /**
     * Throwing accessor used by the callbacks below, which run after injection.
     */
    public final NotificationHelper getNotifications() {
        NotificationHelper notificationHelper = this.notifications;
        if (notificationHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notifications");
        }
        return notificationHelper;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        AndroidInjection.inject(this);
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        new StringBuilder("From: ").append(remoteMessage.getFrom());
        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            String type = data.get("type");
            // The event is parsed for every message before the type is checked. Gson returns null
            // for a missing event value, and the check below then throws, so every message with
            // data must carry an event.
            Object parsedEvent = new Gson().fromJson(data.get("event"), Event.class);
            Intrinsics.checkExpressionValueIsNotNull(parsedEvent, "Gson().fromJson(it[\"event\"], Event::class.java)");
            Event event = (Event) parsedEvent;
            // A null or unknown type changes nothing.
            if (type != null) {
                // Dispatch on the message type: "delete", "invite" or "response"
                int hashCode = type.hashCode();
                if (hashCode != -1335458389) {
                    if (hashCode != -1183699191) {
                        if (hashCode == -340323263 && type.equals("response")) {
                            Object parsedUser = new Gson().fromJson(data.get("user"), User.class);
                            Intrinsics.checkExpressionValueIsNotNull(parsedUser, "Gson().fromJson(remoteMe\u2026user\"], User::class.java)");
                            User user = (User) parsedUser;
                            String status = data.get("status");
                            // A response without a status is dropped after the user has been
                            // parsed.
                            if (status != null) {
                                EventResponse eventResponse = new EventResponse(event, user, status);
                                EventRepository eventRepository = this.eventsManager;
                                if (eventRepository == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("eventsManager");
                                }
                                Intrinsics.checkParameterIsNotNull(eventResponse, "eventResponse");
                                // The response is stored first; the background branch then reads
                                // every stored response for this event.
                                eventRepository.eventsResponsesStorage.insert(eventResponse);
                                ForegroundTracker foregroundTracker = this.lifecycleObserver;
                                if (foregroundTracker == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("lifecycleObserver");
                                }
                                if (foregroundTracker.isInBackground()) {
                                    EventRepository eventRepository2 = this.eventsManager;
                                    if (eventRepository2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("eventsManager");
                                    }
                                    String eventId = event.id;
                                    Intrinsics.checkParameterIsNotNull(eventId, "eventId");
                                    // PendingInvitesNotifier builds one notification from all
                                    // stored responses for this event, not only the new one.
                                    eventRepository2.eventsResponsesStorage.findByEventId(eventId).subscribe(new PendingInvitesNotifier(this, event, user));
                                } else {
                                    EventNotifier eventNotifier = this.foregroundNotifications;
                                    if (eventNotifier == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("foregroungNotifications");
                                    }
                                    Intrinsics.checkParameterIsNotNull(eventResponse, "eventResponse");
                                    // Push callbacks run off the main thread, so the in-app notice
                                    // is posted to the main looper.
                                    new Handler(Looper.getMainLooper()).post(new ResponseToastTask(eventNotifier, eventResponse));
                                }
                            }
                        }
                    } else if (type.equals("invite")) {
                        EventRepository eventRepository = this.eventsManager;
                        if (eventRepository == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("eventsManager");
                        }
                        Intrinsics.checkParameterIsNotNull(event, "event");
                        // In the foreground an invite is only stored; in the background the
                        // summary of every stored new event is shown again.
                        eventRepository.newEventsStorage.insert(event);
                        ForegroundTracker foregroundTracker = this.lifecycleObserver;
                        if (foregroundTracker == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("lifecycleObserver");
                        }
                        if (foregroundTracker.isInBackground()) {
                            showPendingInvites();
                        }
                    }
                } else if (type.equals("delete")) {
                    EventRepository eventRepository = this.eventsManager;
                    if (eventRepository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("eventsManager");
                    }
                    Intrinsics.checkParameterIsNotNull(event, "event");
                    // A deleted event leaves the new events store and is added to the removed
                    // store.
                    eventRepository.newEventsStorage.deleteById(event.id);
                    eventRepository.removedEventsStorage.insert(event);
                    ForegroundTracker foregroundTracker = this.lifecycleObserver;
                    if (foregroundTracker == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lifecycleObserver");
                    }
                    if (foregroundTracker.isInBackground()) {
                        NotificationHelper notificationHelper = this.notifications;
                        if (notificationHelper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("notifications");
                        }
                        Intrinsics.checkParameterIsNotNull(event, "event");
                        // Tapping opens the default screen. The collapsed text is "name -
                        // formatted time", and the expanded text puts the time on its own line.
                        PendingIntent pendingIntent = NotificationHelper.createDefaultPendingIntent(notificationHelper);
                        CharSequence title = notificationHelper.context.getString(R.string.remote_bigTextStyle_removed, event.owner.name);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(event.name);
                        stringBuilder.append(" - ");
                        stringBuilder.append(DateFormatting.format(event.eventTime, notificationHelper.context));
                        NotificationCompat.Builder builder = notificationHelper.createChannelBuilder().setContentTitle(title).setContentText(stringBuilder.toString()).setStyle(new NotificationCompat.BigTextStyle().bigText(event.name + "\n" + DateFormatting.format(event.eventTime, notificationHelper.context))).setContentIntent(pendingIntent);
                        Intrinsics.checkExpressionValueIsNotNull(builder, "notificationBuilder.setC\u2026tentIntent(pendingIntent)");
                        // The owner's image is attached, and the notification joins the removed
                        // events group.
                        Notification notification = notificationHelper.withImage(builder, event.owner.imageUrl).setGroup("REMOVED_EVENTS_GROUP").build();
                        // Android replaces an existing notification posted with the same ID; here
                        // the ID is looked up from the event ID.
                        notificationHelper.getNotificationManager().notify(notificationHelper.notificationIdStorage.getNotificationId(event.id), notification);
                        // The new-events summary is refreshed, since the deleted event has just
                        // left that store.
                        showPendingInvites();
                    }
                }
            }
        }
        StringBuilder stringBuilder = new StringBuilder("Message Data: ");
        stringBuilder.append(remoteMessage.getData());
    }

    @Override
    public final void onNewToken(String token) {
        // A null token is ignored.
        if (token != null) {
            UserManager userManager = this.userManager;
            if (userManager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("userManager");
            }
            Intrinsics.checkParameterIsNotNull(token, "token");
            // The token is kept even when logged out. Only a logged-in user also triggers a
            // profile update, whose completion and errors are both ignored.
            userManager.notificationsToken = token;
            if (userManager.isLoggedIn()) {
                userManager.updateProfile(null, null).subscribe(EmptyAction.instance, EmptyConsumer.instance);
            }
        }
    }

    @SuppressLint({"CheckResult"})
    private final void showPendingInvites() {
        EventRepository eventRepository = this.eventsManager;
        if (eventRepository == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventsManager");
        }
        eventRepository.allNewEvents.subscribe(new Consumer() {
            @Override
            public final void accept(Object value) {
                List list = (List) value;
                NotificationHelper notifications = CheersFirebaseMessagingService.this.getNotifications();
                if (list == null) {
                    list = EmptyList.INSTANCE;
                }
                notifications.showNewEvents(list);
            }
        }, new Consumer() {
            @Override
            public final void accept(Object error) {
                CheersFirebaseMessagingService.this.getNotifications().showNewEvents((List) EmptyList.INSTANCE);
            }
        });
    }
}
