/*
 * A Factory whose get() assembles an EventRepository. It combines an EventsApi, created from the
 * ApiClient's Retrofit instance, with the new-event, removed-event and event-response storages,
 * each taken from its own provider. Every call fetches all four dependencies again and returns a
 * new repository. Any null dependency, or a null API from Retrofit, stops it with an exception.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import com.daldelin.data.http.EventsApi;

public final class NewEventsRepositoryProvider implements Factory {
    private final AppModule module;
    /**
     * Each of these four providers supplies one constructor input; whether the values are shared
     * depends on the providers given.
     */
    private final Provider<ApiClient> webServiceProvider;
    private final Provider<EventDao> newEventsStorageProvider;
    private final Provider<RemovedEventDao> removedEventsStorageProvider;
    private final Provider<EventResponseDao> eventResponsesStorageProvider;

    @Override
    public final Object get() {
        // All four providers are called before any null check, so each one runs whatever the
        // earlier values turn out to be.
        ApiClient webService = this.webServiceProvider.get();
        EventDao newEventsStorage = this.newEventsStorageProvider.get();
        RemovedEventDao removedEventsStorage = this.removedEventsStorageProvider.get();
        EventResponseDao eventResponsesStorage = this.eventResponsesStorageProvider.get();
        Intrinsics.checkParameterIsNotNull(webService, "webService");
        Intrinsics.checkParameterIsNotNull(newEventsStorage, "newEventsStorage");
        Intrinsics.checkParameterIsNotNull(removedEventsStorage, "removedEventsStorage");
        Intrinsics.checkParameterIsNotNull(eventResponsesStorage, "eventResponsesStorage");
        // A new EventsApi object is requested from Retrofit per call, not reused between
        // repositories.
        EventsApi api = webService.retrofit.create(EventsApi.class);
        Intrinsics.checkExpressionValueIsNotNull(api, "webService.retrofit.create(EventsApi::class.java)");
        // Argument order is fixed by the constructor: API, then new, removed and response
        // storages; swapping two same-typed values would not be caught.
        EventRepository eventRepository = new EventRepository(api, newEventsStorage, removedEventsStorage, eventResponsesStorage);
        // The repository was just created, so this check never fails.
        return Preconditions.checkNotNull(eventRepository, "Cannot return null from a non-@Nullable @Provides method");
    }

    public NewEventsRepositoryProvider(AppModule module, Provider<ApiClient> webServiceProvider, Provider<EventDao> newEventsStorageProvider, Provider<RemovedEventDao> removedEventsStorageProvider, Provider<EventResponseDao> eventResponsesStorageProvider) {
        this.module = module;
        this.webServiceProvider = webServiceProvider;
        this.newEventsStorageProvider = newEventsStorageProvider;
        this.removedEventsStorageProvider = removedEventsStorageProvider;
        this.eventResponsesStorageProvider = eventResponsesStorageProvider;
    }
}
