/*
 * Immutable bundle of an event, a user and a status string, with value equality over all three
 * fields.
 */
package com.daldelin.data.model;

import kotlin.jvm.internal.Intrinsics;

public final class EventResponse {

    public final Event event;

    public final User user;

    public final String status;


    public EventResponse(Event event, User user, String status) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        Intrinsics.checkParameterIsNotNull(user, "user");
        Intrinsics.checkParameterIsNotNull(status, "status");
        this.event = event;
        this.user = user;
        this.status = status;
    }

    @Override
    public String toString() {
        return "EventResponse(event=" + event + ", user=" + user + ", status=" + status + ")";
    }

    @Override
    public boolean equals(Object o) {
        // Identity returns true at once; otherwise only another EventResponse with equal event,
        // user and status matches.
        if (this != o) {
            if (o instanceof EventResponse) {
                EventResponse response = (EventResponse) o;
                if (Intrinsics.areEqual(event, response.event) &&
                        Intrinsics.areEqual(user, response.user) &&
                        Intrinsics.areEqual(status, response.status)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Event event = this.event;
        // Combines the field hashes as (event*31 + user)*31 + status; e.g. hashes 1, 2 and 3 give
        // (31 + 2)*31 + 3 = 1026.
        int result = (event != null ? event.hashCode() : 0) * 31;
        User user = this.user;
        result = (result + (user != null ? user.hashCode() : 0)) * 31;
        String status = this.status;
        return result + (status != null ? status.hashCode() : 0);
    }
}
