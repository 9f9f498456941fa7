/*
 * Rx error handler that turns any error into a failed Completable, letting ErrorFactory map it
 * with the "invalidEvent" key registered to EventInvalid.
 */
package unnamed;

import com.daldelin.data.ErrorFactory;
import com.daldelin.data.http.EventsApi;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class InvalidEventErrorMapper<T, R> implements Function {
    /**
     * Stateless shared instance; a new ErrorFactory is built on every call.
     */
    public static final InvalidEventErrorMapper INSTANCE = new InvalidEventErrorMapper();

    @Override
    public final Object apply(Object it) {
        Throwable error = (Throwable) it;
        Intrinsics.checkParameterIsNotNull(error, "it");
        return Completable.error(
                new ErrorFactory()
                        .register(
                                "invalidEvent",
                                new EventsApi.Errors.EventInvalid())
                        .mapError(error));
    }

    InvalidEventErrorMapper() {
        super();
    }
}
