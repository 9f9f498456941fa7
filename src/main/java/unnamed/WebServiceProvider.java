package unnamed;

/**
 * Each call to a() creates a new ApiClient; it needs no other dependency.
 */
public final class WebServiceProvider implements ccg {
    private final AppModule module;

    @Override
    public final Object a() {
        ApiClient webService = new ApiClient();
        return (ApiClient)ccj.a(webService, "Cannot return null from a non-@Nullable @Provides method");
    }

    public WebServiceProvider(AppModule module) {
        this.module = module;
    }
}
