/*
 * Same pattern as the invalid-event mapper but for Single chains: any error becomes a failed
 * Single after ErrorFactory maps it, with "timeHasPast" registered to EventTimeHasPastException.
 */
package unnamed;

import com.daldelin.data.ErrorFactory;
import com.daldelin.data.http.EventsApi;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class PastEventErrorMapper<T, R> implements Function {
    /**
     * Stateless shared instance; each call builds its own ErrorFactory.
     */
    public static final PastEventErrorMapper INSTANCE = new PastEventErrorMapper();

    @Override
    public final Object apply(Object it) {
        Throwable error = (Throwable) it;
        Intrinsics.checkParameterIsNotNull(error, "it");
        return Single.error(
                new ErrorFactory()
                        .register(
                                "timeHasPast",
                                new EventsApi.Errors.EventTimeHasPastException())
                        .mapError(error));
    }

    PastEventErrorMapper() {
        super();
    }
}
