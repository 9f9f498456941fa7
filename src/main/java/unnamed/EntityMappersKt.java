/*
 * Static converters between stored entities and domain models for users and events, copying fields
 * one to one; event conversion maps the nested owner through the user converters.
 */
package unnamed;

import com.daldelin.data.model.Event;
import com.daldelin.data.model.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class EntityMappersKt {
    public static final User toUser(UserEntity user) {
        // Kotlin-style null check: a null receiver throws here instead of failing later on field
        // access.
        Intrinsics.checkParameterIsNotNull(user, "$receiver");
        return new User(
                user.id,
                user.name,
                user.imageUrl
        );
    }

    public static final UserEntity toUserEntity(User user) {
        Intrinsics.checkParameterIsNotNull(user, "$receiver");
        return new UserEntity(
                user.id,
                user.name,
                user.imageUrl
        );
    }

    public static final Event toEvent(EventEntity event) {
        Intrinsics.checkParameterIsNotNull(event, "$receiver");
        String id = event.id;
        User owner = toUser(event.owner);
        String name = event.name;
        String address = event.address;
        String googlePlaceId = event.googlePlaceId;
        long eventTime = event.eventTime;
        // The entity has no value for the last Event argument, so it is always null after
        // conversion and is dropped again by toEventEntity.
        return new Event(id, owner, name, address, googlePlaceId, eventTime, null);
    }

    public static final EventEntity toEventEntity(Event event) {
        Intrinsics.checkParameterIsNotNull(event, "$receiver");

        return new EventEntity(
                event.id,
                toUserEntity(event.owner),
                event.name,
                event.address,
                event.googlePlaceId,
                event.eventTime
        );
    }

    public static final List<Event> toEvents(List<EventEntity> events) {
        Intrinsics.checkParameterIsNotNull(events, "$receiver");
        Iterable<EventEntity> entities = events;
        // Presizes the list to the input size, with collectionSizeOrDefault falling back to 10
        // only for non-collections; input order is kept, and an empty input gives an empty list.
        Collection<Event> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
        for (EventEntity entity : entities) {
            Event mapped = toEvent(entity);
            result.add(mapped);
        }
        return (List<Event>) result;
    }
}
