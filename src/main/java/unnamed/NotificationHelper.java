/*
 * Turns event data into system notifications. In showNewEvents, a lasting id comes from
 * NotificationIdStorage and a base builder from createChannelBuilder. A launch intent is attached,
 * and for a single invite so are accept and decline broadcasts and the owner's picture from
 * withImage. The notification is then posted or cancelled through getNotificationManager.
 * formatResponse only produces text for response notifications and posts nothing. withImage blocks
 * until Glide delivers the image, so showNewEvents belongs off the main thread.
 */
package unnamed;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.daldelin.R;
import com.daldelin.data.model.Event;
import com.daldelin.data.model.EventResponse;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Builds and posts the app's notifications on the "EVENTS_CHANNEL" channel. Tapping one opens the
 * launcher activity (LaunchActivity) with "notification"=true and, for new invites, their ids in
 * "events".
 */
public final class NotificationHelper {
    /**
     * Supplies resources, the package manager and system services for every notification built
     * here.
     */
    public final Context context;
    /**
     * The only source of notification ids, so the same key always maps to the same posted
     * notification.
     */
    public final NotificationIdStorage notificationIdStorage;

    @Inject
    public NotificationHelper(Context context, NotificationIdStorage notificationIdStorage) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(notificationIdStorage, "notificationIdStorage");
        this.context = context;
        this.notificationIdStorage = notificationIdStorage;
    }

    public final NotificationManager getNotificationManager() {
        return (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Opens the app without event ids, so LaunchActivity picks the screen from the login state.
     */
    public static final PendingIntent createDefaultPendingIntent(NotificationHelper helper) {
        // Request code 0 and the same launch intent make every default intent the same
        // PendingIntent, whose extras FLAG_UPDATE_CURRENT refreshes each time.
        return helper.createLaunchPendingIntent(null, 0);
    }

    private PendingIntent createLaunchPendingIntent(ArrayList<String> eventIds, int requestCode) {
        // The package manager resolves the app's launcher activity, so no activity class is named
        // here.
        Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        intent.putExtra("notification", true);
        // A null list is still put, as a null extra.
        intent.putStringArrayListExtra("events", eventIds);
        // Extras do not tell PendingIntents apart, but the request code does; FLAG_UPDATE_CURRENT
        // swaps in these extras when a matching one already exists.
        return PendingIntent.getActivity(this.context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A broadcast to NotificationsBroadcastReceiver answering the invite: "accept_event" answers
     * yes, "decline_event" no.
     */
    private PendingIntent createAnswerPendingIntent(String action, Event event) {
        // setPackage keeps the broadcast inside this app, and the whole Event travels as a
        // Parcelable, so the receiver gets the event itself.
        Intent intent = new Intent(action).setPackage(this.context.getPackageName()).putExtra("event", (Parcelable) event);
        // Accept and decline share request code 0 but differ in action, so they stay two
        // PendingIntents; a later invite with the same action updates the event the earlier one
        // carries.
        return PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public final NotificationCompat.Builder createChannelBuilder() {
        // Where the platform has notification channels, nothing shows unless a channel with this
        // id exists. Auto-cancel removes the notification once it is tapped.
        return new NotificationCompat.Builder(this.context, "EVENTS_CHANNEL")
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true);
    }

    /**
     * Sets the image at the URL as the large icon. The image is fetched before returning; without a
     * URL, or when it cannot be fetched, the builder is returned as it was.
     */
    public final NotificationCompat.Builder withImage(NotificationCompat.Builder builder, String imageUrl) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        if (imageUrl == null) {
            return builder;
        }
        try {
            // submit().get() waits for Glide to fetch and decode the image, blocking the calling
            // thread until then.
            Bitmap image = Glide.with(this.context).asBitmap().load(imageUrl).submit().get();
            return builder.setLargeIcon(image);
        } catch (Exception e) {
            return builder;
        }
    }

    /**
     * "<user> is coming to <event>" for a "yes", "<user> can't come to <event>" otherwise.
     */
    public final String formatResponse(EventResponse response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        // The user's name and the event's name fill the format arguments in that order; a null
        // status counts as not "yes".
        return this.context.getString(Intrinsics.areEqual(response.status, "yes") ? R.string.response_yes : R.string.response_no,
                response.user.name, response.event.name);
    }

    /**
     * Posts one notification for all pending invites under the id of "new_notifications", or clears
     * it when the list is empty. A single invite can be answered from the notification; several are
     * listed one per line.
     */
    public final void showNewEvents(List<Event> events) {
        Intrinsics.checkParameterIsNotNull(events, "events");
        // The id is fetched first because an empty list needs it to cancel the notification posted
        // earlier.
        int id = this.notificationIdStorage.getNotificationId("new_notifications");
        if (events.isEmpty()) {
            getNotificationManager().cancel(id);
            return;
        }
        // One pass builds three views of the same events: ids for the launch intent, names for the
        // collapsed text and one inbox line per invite for the expanded view.
        ArrayList<String> eventIds = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        for (Event event : events) {
            eventIds.add(event.id);
            names.add(event.name);
            inboxStyle.addLine(this.context.getString(R.string.new_event_invite, event.owner.name, event.name));
        }
        // The plural gets the count both to choose its form and as its argument, so three invites
        // pick the plural form filled with 3. The notification id is also the launch intent's
        // request code.
        NotificationCompat.Builder builder = createChannelBuilder()
                .setContentTitle(this.context.getResources().getQuantityString(R.plurals.new_invites, events.size(), events.size()))
                .setContentIntent(createLaunchPendingIntent(eventIds, id))
                .setGroup("NEW_EVENTS_GROUP");
        // With one invite the text is that invite's line and two buttons answer it directly; the
        // owner's picture is fetched last, after the rest is set.
        if (events.size() == 1) {
            Event event = events.get(0);
            builder.setContentText(this.context.getString(R.string.new_event_invite, event.owner.name, event.name))
                    .addAction(R.drawable.status_yes, this.context.getString(R.string.action_accept), createAnswerPendingIntent("accept_event", event))
                    .addAction(R.drawable.status_no, this.context.getString(R.string.action_decline), createAnswerPendingIntent("decline_event", event));
            // withImage may hand back the same builder unchanged, so this assignment is correct
            // either way.
            builder = withImage(builder, event.owner.imageUrl);
        } else {
            // Collapsed, the names are joined with the list separator; expanded, the inbox shows
            // one line per invite.
            builder.setContentText(TextUtils.join(this.context.getString(R.string.list_separator), names))
                    .setStyle(inboxStyle);
        }
        // Posting under the same id replaces the previous notification, so each call shows the
        // whole current list.
        getNotificationManager().notify(id, builder.build());
    }

    /**
     * Gives each notification key (an event id, or "new_notifications") a lasting notification id.
     */
    public interface NotificationIdStorage {
        /**
         * Must return the same number for the same key each time, or showNewEvents would cancel or
         * replace the wrong notification.
         */
        int getNotificationId(String key);
    }
}
