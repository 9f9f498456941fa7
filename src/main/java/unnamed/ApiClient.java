/*
 * Builds one Retrofit instance whose OkHttp client sends every request through an inner
 * interceptor that reads the outer authSession field on each call, so a session assigned after
 * construction applies to later requests. The interceptor adds headers and sends the request. On a
 * 401 that is not itself a follow-up response, it takes a lock, refreshes the token through the
 * session if the token it sent is still current, and resends the request once. Gson gets a custom
 * serializer for the login parameter type, and calls can return RxJava 2 types.
 */
package unnamed;

import android.text.TextUtils;

import com.daldelin.data.http.UserApi;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every request gets a JSON content type and a bearer header. A 401 leads to at most one token
 * refresh and one retry. The base URL is the system property "daldelin.api.url" when it is set.
 */
public final class ApiClient {
    public final Retrofit retrofit;
    /**
     * Null until assigned; while null, requests go out without an Authorization header and a 401
     * is returned as is.
     */
    public AuthSession authSession;

    public ApiClient() {
        super();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ApiClient.AuthInterceptor())
                .build();
        Intrinsics.checkExpressionValueIsNotNull(okHttpClient, "OkHttpClient.Builder().a…estInterceptor()).build()");
        Retrofit.Builder configuredBuilder = retrofitBuilder.client(okHttpClient).baseUrl(System.getProperty("daldelin.api.url", "https://api.app.example/"));

        // register the login params serializer
        Type type = UserApi.LoginParams.Companion.getLoginParamsType();
        UserApi.LoginParams.Serializer serializer = new UserApi.LoginParams.Serializer();
        Gson gson = new GsonBuilder().registerTypeAdapter(type, serializer).create();

        Retrofit builtRetrofit = configuredBuilder
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        Intrinsics.checkExpressionValueIsNotNull(builtRetrofit,
                "Retrofit.Builder()\n     …e())\n            .build()");
        this.retrofit = builtRetrofit;
    }

    final class AuthInterceptor implements Interceptor {
        /**
         * Shared by all requests through this client, so only one refresh-and-retry runs at a
         * time; the retry itself is also sent while holding it.
         */
        private final Object refreshLock = new Object();

        public AuthInterceptor() {
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Intrinsics.checkParameterIsNotNull(chain, "chain");
            Request.Builder request = chain.request().newBuilder()
                    .addHeader("Content-Type", "Application/json");
            Intrinsics.checkExpressionValueIsNotNull(request, "builder");
            // Remembers which token this attempt carried, so after a 401 it can be compared with
            // the session's current token.
            String failedToken = this.addAuthHeader(request);
            Response response = chain.proceed(request.build());
            // on 401, refresh the token once and retry the request
            if (response.code() == 401) {
                Response priorResponse = response != null ? response.priorResponse() : null;
                int priorCalls;
                // Counts this response plus each earlier one in its priorResponse chain; a
                // response with no prior gives 1, so only a first-hand 401 is handled, while one
                // that followed a redirect gives 2 and is returned unchanged.
                for (priorCalls = 1; priorResponse != null; priorResponse = priorResponse.priorResponse()) {
                    ++priorCalls;
                }

                if (priorCalls <= 1) {
                    synchronized (this.refreshLock) {
                        AuthSession authSession = ApiClient.this.authSession;
                        if (authSession != null) {
                            String accessToken = authSession.getAccessToken();
                            // Refreshes only when the current token is non-empty and still the one
                            // that failed; if another thread refreshed while this one waited for
                            // the lock, the tokens differ and the request is just retried with the
                            // newer token.
                            if (!TextUtils.isEmpty(accessToken) && Intrinsics.areEqual(accessToken, failedToken)) {
                                try {
                                    Completable refresh = authSession.refreshAccessToken();
                                    refresh.blockingAwait();
                                } catch (RuntimeException e) {
                                    // REFRESH_TOKEN_ERROR is posted only when the cause is the
                                    // missing-refresh-token error; in every failure case the
                                    // original 401 goes back to the caller with no retry.
                                    Throwable cause = e.getCause();
                                    if (cause instanceof UserApi.Errors.LoginRefreshTokenNotExistException) {
                                        RxBus.post("REFRESH_TOKEN_ERROR");
                                    }
                                    Intrinsics.checkExpressionValueIsNotNull(response, "response");
                                    return response;
                                }
                            }

                            if (!TextUtils.isEmpty(authSession.getAccessToken())) {
                                // Starts from the request that got the 401; header() replaces the
                                // stale Authorization value rather than adding a second one.
                                Request.Builder reqBuilder = response.request().newBuilder();
                                Intrinsics.checkExpressionValueIsNotNull(reqBuilder, "reqBuilder");
                                this.addAuthHeader(reqBuilder);
                                Response retried = chain.proceed(reqBuilder.build());
                                Intrinsics.checkExpressionValueIsNotNull(retried, "chain.proceed(reqBuilder.build())");
                                return retried;
                            }
                        }
                    }
                }
            }

            Intrinsics.checkExpressionValueIsNotNull(response, "response");
            return response;
        }

        /**
         * Sets Authorization from the session's current token and returns that token, or returns
         * null without touching the builder when there is no session.
         */
        private String addAuthHeader(Request.Builder reqBuilder) {
            AuthSession session = ApiClient.this.authSession;
            String accessToken = null;
            if (session != null) {
                accessToken = session.getAccessToken();
                String authValue = String.format("Bearer %s", accessToken);
                Intrinsics.checkExpressionValueIsNotNull(authValue, "java.lang.String.format(format, *args)");
                reqBuilder.header("Authorization", authValue);
            }

            return accessToken;
        }
    }
}
