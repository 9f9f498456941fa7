/*
 * Declares the Retrofit HTTP endpoints for events and the objects sent as their request bodies.
 * Retrofit builds each request from the relative path, the path values and an optional body
 * object, and returns an RxJava Single for calls that yield events or a Completable for calls that
 * only report success or failure. The nested value classes carry request data and supply
 * field-based equals, hashCode and toString. Errors groups string error codes with exception types
 * whose message is that code, and its single instance is exposed through the interface constant
 * errors.
 */
package com.daldelin.data.http;

import com.daldelin.data.model.Event;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EventsApi {

    /**
     * Interface fields are implicitly public static final, so this is the same object as
     * Errors.INSTANCE and only gives callers a way to reach the nested error members.
     */
    Errors errors = Errors.INSTANCE;

    @POST("events")
    Single<Event> createEvent(@Body EventToCreate eventToCreate);

    /**
     * getEventsFrom and getEventsByIds share the template events/{…}, so both send a GET to
     * events/ followed by one path segment, and the server's handling of that segment decides
     * which list comes back.
     */
    @GET("events/{from}")
    Single<List<Event>> getEventsFrom(@Path("from") String lastId);

    /**
     * The whole ids string becomes one path segment; Retrofit URL-encodes path values by default,
     * so characters such as the | of Errors.EVENTS_DELIMITER are sent percent-encoded.
     */
    @GET("events/{ids}")
    Single<List<Event>> getEventsByIds(@Path("ids") String ids);

    @DELETE("events/{id}")
    Completable deleteEvent(@Path("id") String eventId);

    /**
     * invite and acceptInvite name the event by id in the path and send their parameters as the
     * request body; as Completables they give the caller only completion or the error, with no
     * response data.
     */
    @POST("events/{id}/invite")
    Completable invite(@Path("id") String eventId, @Body InviteParams params);

    @POST("events/{id}/accept")
    Completable acceptInvite(@Path("id") String eventId, @Body AcceptInviteParams params);

    /**
     * Request body for invite: the users list is stored as given, and the constructor rejects a
     * null list by throwing.
     */
    final class InviteParams {
        private final List<String> users;

        public InviteParams(List<String> users) {
            Intrinsics.checkParameterIsNotNull(users, "users");
            this.users = users;
        }

        /**
         * Equality and hash depend only on the users list through List.equals and List.hashCode,
         * so two params whose lists hold equal strings in the same order are equal.
         */
        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof InviteParams)) return false;
            InviteParams other = (InviteParams) o;
            return Intrinsics.areEqual(users, other.users);
        }

        @Override
        public final int hashCode() {
            return users != null ? users.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "InviteParams(users=" + users + ")";
        }
    }

    /**
     * Request body for acceptInvite with one status string, required non-null by the constructor;
     * its equals, hashCode and toString follow the single-field pattern of InviteParams.
     */
    final class AcceptInviteParams {
        private final String status;

        public AcceptInviteParams(String status) {
            Intrinsics.checkParameterIsNotNull(status, "status");
            this.status = status;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AcceptInviteParams)) return false;
            AcceptInviteParams other = (AcceptInviteParams) o;
            return Intrinsics.areEqual(status, other.status);
        }

        @Override
        public final int hashCode() {
            return status != null ? status.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "AcceptInviteParams(status=" + status + ")";
        }
    }

    /**
     * Request body for createEvent. Only name is checked for null; googlePlaceId and address may
     * be null, and equals and hashCode treat two nulls as equal through Intrinsics.areEqual and
     * the zero hash branch.
     */
    final class EventToCreate {
        private final String name;
        private final long eventTime;
        private final String googlePlaceId;
        private final String address;

        public EventToCreate(String name, long eventTime, String googlePlaceId, String address) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            this.name = name;
            this.eventTime = eventTime;
            this.googlePlaceId = googlePlaceId;
            this.address = address;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EventToCreate)) return false;
            EventToCreate other = (EventToCreate) o;
            return Intrinsics.areEqual(name, other.name)
                    && eventTime == other.eventTime
                    && Intrinsics.areEqual(googlePlaceId, other.googlePlaceId)
                    && Intrinsics.areEqual(address, other.address);
        }

        @Override
        public final int hashCode() {
            int result = name != null ? name.hashCode() : 0;
            // The long time is folded into an int by XOR-ing its high and low 32-bit halves, as
            // Long.hashCode does; for example 0x1_0000_0002 gives 0x1_0000_0003, whose low 32 bits
            // are 3.
            result = result * 31 + (int) (eventTime ^ (eventTime >>> 32));
            result = result * 31 + (googlePlaceId != null ? googlePlaceId.hashCode() : 0);
            result = result * 31 + (address != null ? address.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return "EventToCreate(name=" + name + ", eventTime=" + eventTime + ", googlePlaceId=" + googlePlaceId
                    + ", address=" + address + ")";
        }
    }

    /**
     * Holder for event error codes and matching exceptions; the private constructor leaves
     * INSTANCE as the only instance.
     */
    final class Errors {
        public static final String EVENTS_DELIMITER = "|";

        public static final String NAME_TOO_SHORT = "nameTooShort";
        public static final String NAME_TOO_LONG = "nameTooLong";
        public static final String INCORRECT_TIME = "incorrectTime";
        public static final String TIME_HAS_PAST = "timeHasPast";
        public static final String ADDRESS_TOO_LONG = "addressTooLong";
        public static final String INVALID_STATUS = "invalidStatus";
        public static final String INVALID_EVENT = "invalidEvent";
        static final Errors INSTANCE = new Errors();

        private Errors() {
        }

        /**
         * Each exception keeps its code in its own field and overrides getMessage to return it,
         * because the implicit no-argument Exception super call sets no message.
         */
        public static final class EventInvalid extends Exception {

            private final String message;

            public EventInvalid() {
                this(INVALID_EVENT);
            }

            private EventInvalid(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class EventNameTooShortException extends Exception {
            private final String message;

            /**
             * A private constructor on a nested class is still reachable anywhere inside
             * EventsApi, so this and the other privately built exceptions can be created only by
             * code within this interface; EventInvalid and EventTimeHasPastException are the two
             * with public constructors.
             */
            private EventNameTooShortException() {
                this(NAME_TOO_SHORT);
            }

            private EventNameTooShortException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class EventNameTooLongException extends Exception {
            private final String message;

            private EventNameTooLongException() {
                this(NAME_TOO_LONG);
            }

            private EventNameTooLongException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class EventIncorrectTimeException extends Exception {
            private final String message;

            private EventIncorrectTimeException() {
                this(INCORRECT_TIME);
            }

            private EventIncorrectTimeException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class EventTimeHasPastException extends Exception {
            private final String message;

            public EventTimeHasPastException() {
                this(TIME_HAS_PAST);
            }

            private EventTimeHasPastException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class EventAddressToLongException extends Exception {

            private final String message;

            private EventAddressToLongException() {
                this(ADDRESS_TOO_LONG);
            }

            private EventAddressToLongException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class EventInvalidStatusException extends Exception {
            private final String message;

            private EventInvalidStatusException() {
                this(INVALID_STATUS);
            }

            private EventInvalidStatusException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }
    }

    final class DefaultImpls {
        // Fetches events starting from the beginning (empty "from" id).
        @GET("events/{from}")
        public static Single getEventsFrom(EventsApi eventsApi) {
            // Delegates to the Retrofit method, so the request and its Single come from the proxy
            // behind eventsApi; the raw Single return type gives callers no element type.
            return eventsApi.getEventsFrom("");
        }
    }
}
