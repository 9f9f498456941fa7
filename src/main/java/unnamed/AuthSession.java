package unnamed;

/**
 * Token source for ApiClient. The interceptor asks it to refresh after a 401.
 */
public interface AuthSession {
    public abstract cco refreshAccessToken();

    public abstract String getAccessToken();
}
