/*
 * Maps delete failures: an EventsApi.Errors.EventInvalid error becomes normal completion, so
 * toSingle drops the event from the list, while any other error passes through unchanged to the
 * handler that keeps the item.
 */
package com.daldelin.screen.eventslist;

import com.daldelin.data.http.EventsApi;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

// An event that is already invalid counts as removed
final class RemoveEventErrorFunction implements Function<Throwable, CompletableSource> {
    public static final RemoveEventErrorFunction INSTANCE = new RemoveEventErrorFunction();
    @Override
    public final CompletableSource apply(final Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return (it instanceof EventsApi.Errors.EventInvalid) ? Completable.complete() : Completable.error(it);
    }
}
