package unnamed;

import com.daldelin.data.ErrorFactory;
import com.daldelin.data.http.EventsApi;

/**
 * Passes a throwable through an ErrorFactory where only the "invalidEvent" key is registered,
 * mapped to EventInvalid. Each call builds a new factory.
 */
public final class InvalidEventErrorMapper<T, R> implements ced {
    public static final InvalidEventErrorMapper INSTANCE = new InvalidEventErrorMapper();

    @Override
    public final Object a(Object it) {
        Throwable it2 = (Throwable) it;
        cmo.b(it2, "it");
        return cco.a(
                new ErrorFactory()
                        .register(
                                "invalidEvent",
                                (Throwable) new EventsApi.Errors.EventInvalid())
                        .mapError(it2));
    }

    InvalidEventErrorMapper() {
        super();
    }
}
