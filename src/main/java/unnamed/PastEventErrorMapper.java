package unnamed;

import com.daldelin.data.ErrorFactory;
import com.daldelin.data.http.EventsApi;

/**
 * Passes a throwable through an ErrorFactory where only the "timeHasPast" key is registered,
 * mapped to EventTimeHasPastException. Each call builds a new factory.
 */
public final class PastEventErrorMapper<T, R> implements ced {
    public static final PastEventErrorMapper INSTANCE = new PastEventErrorMapper();

    @Override
    public final Object a(Object it) {
        Throwable it2 = (Throwable) it;
        cmo.b(it2, "it");
        return cdd.b(
                new ErrorFactory()
                        .register(
                                "timeHasPast",
                                (Throwable) new EventsApi.Errors.EventTimeHasPastException())
                        .mapError(it2));
    }

    PastEventErrorMapper() {
        super();
    }
}
