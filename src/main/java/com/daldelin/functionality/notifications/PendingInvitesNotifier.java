/*
 * Consumer created by the messaging service for responses that arrive in the background. The
 * service, event and user are captured at construction, while the list passed to accept supplies
 * the content.
 */
package com.daldelin.functionality.notifications;

import android.app.PendingIntent;

import com.daldelin.R;
import com.daldelin.data.model.Event;
import com.daldelin.data.model.EventResponse;
import com.daldelin.data.model.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import android.support.v4.app.NotificationCompat;
import io.reactivex.functions.Consumer;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AttendingFirstComparator;
import unnamed.NotificationHelper;

/**
 * Builds one notification for all responses to one event, from the list emitted by findByEventId.
 */
final class PendingInvitesNotifier implements Consumer {
    final Event event;
    final User user;
    final CheersFirebaseMessagingService service;

    PendingInvitesNotifier(CheersFirebaseMessagingService service, Event event, User user) {
        this.service = service;
        this.event = event;
        this.user = user;
    }

    @Override
    public final void accept(Object value) {
        List list = (List) value;
        NotificationHelper notifications = this.service.getNotifications();
        Intrinsics.checkExpressionValueIsNotNull(list, "list");
        Intrinsics.checkParameterIsNotNull(list, "list");
        // AttendingFirstComparator orders the list before both the inbox lines and the collapsed
        // text are built from it.
        List sorted = CollectionsKt.sortedWith(list, new AttendingFirstComparator());
        PendingIntent pendingIntent = NotificationHelper.createDefaultPendingIntent(notifications);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        Iterable iterable = sorted;
        // One line for each of the first five responses
        for (Iterator iterator = CollectionsKt.take(iterable, 5).iterator(); iterator.hasNext();) {
            EventResponse response = (EventResponse) iterator.next();
            inboxStyle.addLine(notifications.formatResponse(response));
        }
        // Example: 8 responses give five inbox lines and a summary counting the other 3.
        if (sorted.size() > 5) {
            int more = sorted.size() - 5;
            inboxStyle.setSummaryText(notifications.context.getString(R.string.notification_more, Integer.valueOf(more)));
        }
        // Up to two responses are shown in full, otherwise only the names
        boolean showFullText = sorted.size() <= 2;
        // Example: 2 responses are joined as two formatted responses, while 3 are joined as three
        // user names, using the localized separator.
        Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (EventResponse response : (Iterable<EventResponse>) iterable) {
            collection.add(showFullText ? notifications.formatResponse(response) : response.user.name);
        }
        Iterable texts = collection;
        String separator = notifications.context.getString(R.string.list_separator);
        Intrinsics.checkExpressionValueIsNotNull(separator, "context.getString(R.string.list_separator)");
        // A limit of -1 means no limit, so every entry is joined and the "..." truncation text
        // never appears.
        String text = CollectionsKt.joinToString(texts, separator, "", "", -1, "...", null);
        // The title and the notification ID both come from the first sorted response's event, with
        // the ID looked up from that event's ID.
        NotificationCompat.Builder builder = notifications.createChannelBuilder().setContentIntent(pendingIntent)
                .setContentTitle(notifications.context.getString(R.string.notification_responses_title, ((EventResponse) sorted.get(0)).event.name))
                .setContentText(text).setStyle(inboxStyle);
        notifications.getNotificationManager().notify(notifications.notificationIdStorage.getNotificationId(((EventResponse) sorted.get(0)).event.id), builder.build());
    }
}
