package unnamed;

import com.daldelin.data.http.EventsApi;

/**
 * Builds an EventRepository from an EventsApi and the new-event, removed-event and response
 * storages.
 */
public final class NewEventsRepositoryProvider implements ccg {
    private final AppModule module;
    private final cjk<ApiClient> webServiceProvider;
    private final cjk<EventDao> newEventsStorageProvider;
    private final cjk<RemovedEventDao> removedEventsStorageProvider;
    private final cjk<EventResponseDao> eventResponsesStorageProvider;

    @Override
    public final Object a() {
        // All four providers are called before any cmo.b call, so each one runs whatever the
        // earlier values turn out to be.
        ApiClient webService = (ApiClient)this.webServiceProvider.a();
        EventDao newEventsStorage = (EventDao)this.newEventsStorageProvider.a();
        RemovedEventDao removedEventsStorage = (RemovedEventDao)this.removedEventsStorageProvider.a();
        EventResponseDao eventResponsesStorage = (EventResponseDao)this.eventResponsesStorageProvider.a();
        cmo.b(webService, "webService");
        cmo.b(newEventsStorage, "newEventsStorage");
        cmo.b(removedEventsStorage, "removedEventsStorage");
        cmo.b(eventResponsesStorage, "eventResponsesStorage");
        Object created = webService.retrofit.a(EventsApi.class);
        cmo.a(created, "webService.retrofit.create(EventsApi::class.java)");
        EventsApi api = (EventsApi)created;
        // The constructor takes the API first, then new-event, removed-event and response storage
        // in that order; keep them aligned when adding a storage.
        EventRepository eventRepository = new EventRepository(api, newEventsStorage, removedEventsStorage, eventResponsesStorage);
        return (EventRepository)ccj.a(eventRepository, "Cannot return null from a non-@Nullable @Provides method");
    }

    public NewEventsRepositoryProvider(AppModule module, cjk<ApiClient> webServiceProvider, cjk<EventDao> newEventsStorageProvider, cjk<RemovedEventDao> removedEventsStorageProvider, cjk<EventResponseDao> eventResponsesStorageProvider) {
        this.module = module;
        this.webServiceProvider = webServiceProvider;
        this.newEventsStorageProvider = newEventsStorageProvider;
        this.removedEventsStorageProvider = removedEventsStorageProvider;
        this.eventResponsesStorageProvider = eventResponsesStorageProvider;
    }
}
