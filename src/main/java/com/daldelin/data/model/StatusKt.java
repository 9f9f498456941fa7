/*
 * String values an attendee status takes; Event falls back to UNKNOWN.
 */
package com.daldelin.data.model;

public final class StatusKt {

    public static final String UNKNOWN = "unknown";
    public static final String ACCEPTED = "yes";
    public static final String REJECTED = "no";
}
