package unnamed;

/**
 * Provides a ContactsManager that wraps a ConnectionsApi taken from the ApiClient's retrofit
 * field.
 */
public final class ConnectionsApiProvider implements ccg {
    private final AppModule module;
    private final cjk<ApiClient> webServiceProvider;

    @Override
    public final Object a() {
        ApiClient webService = (ApiClient)this.webServiceProvider.a();
        cmo.b(webService, "webService");
        // The API object is requested from the client anew on every call to a().
        Object created = webService.retrofit.a(ConnectionsApi.class);
        cmo.a(created, "webService.retrofit.crea…nnectionsApi::class.java)");
        ConnectionsApi api = (ConnectionsApi)created;
        return (ContactsManager) ccj.a(new ContactsManager(api), "Cannot return null from a non-@Nullable @Provides method");
    }

    public ConnectionsApiProvider(AppModule module, cjk<ApiClient> webServiceProvider) {
        this.module = module;
        this.webServiceProvider = webServiceProvider;
    }
}
