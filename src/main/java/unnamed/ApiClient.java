package unnamed;

import android.text.TextUtils;

import com.daldelin.data.http.UserApi;
import com.google.gson.internal.bind.TreeTypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Every request gets a JSON content type and a bearer header. A 401 leads to at most one token
 * refresh and one retry.
 */
public final class ApiClient {
    public final cuk retrofit;
    /**
     * May be null. Then no Authorization header is added and 401 responses come back unchanged.
     */
    public AuthSession authSession;

    public ApiClient() {
        super();
        cuk.a retrofitBuilder = new cuk.a();
        cqn okHttpClient = new cqn.a()
                .a((cqk) new ApiClient.AuthInterceptor())
                .a();
        cmo.a(okHttpClient, "OkHttpClient.Builder().a…estInterceptor()).build()");
        cuk.a configuredBuilder = retrofitBuilder.a(okHttpClient).a("https://api.app.example/");

        // register the login params serializer
        btz gsonBuilder = new btz();
        UserApi.LoginParams.Companion companion = UserApi.LoginParams.Companion;
        Type type = companion.getLoginParamsType();
        UserApi.LoginParams.Serializer serializer = new UserApi.LoginParams.Serializer();
        boolean matchRawType = true;
        buu.a(true);
        if ((Object) serializer instanceof bua) {
            gsonBuilder.d.put(type, (bua) (Object) serializer);
        }
        bvo typeToken = bvo.a(type);
        List<buo> factories = gsonBuilder.e;
        // exactType is true only for a non-generic type, where the type token's type equals its
        // raw type.
        boolean exactType = typeToken.type != typeToken.rawType ? false : matchRawType;
        factories.add(new TreeTypeAdapter.SingleTypeFactory(serializer, typeToken, exactType));
        if ((Object) serializer instanceof bun) {
            gsonBuilder.e.add(bvm.a(bvo.a(type), (bun) (Object) serializer));
        }

        // build the Gson instance
        List allFactories = new ArrayList<>(gsonBuilder.e.size() + gsonBuilder.f.size() + 3);
        allFactories.addAll(gsonBuilder.e);
        Collections.reverse(allFactories);
        ArrayList hierarchyFactories = new ArrayList<>(gsonBuilder.f);
        Collections.reverse(hierarchyFactories);
        allFactories.addAll(hierarchyFactories);
        String datePattern = gsonBuilder.h;
        int dateStyle = gsonBuilder.i;
        int timeStyle = gsonBuilder.j;
        btt dateAdapter;
        btt timestampAdapter;
        btt sqlDateAdapter;
        // Date adapters are added only for a non-blank pattern, which takes priority, or when
        // neither style equals 2. Otherwise none are added.
        if (datePattern != null && !"".equals(datePattern.trim())) {
            dateAdapter = new btt(Date.class, datePattern);
            timestampAdapter = new btt(Timestamp.class, datePattern);
            sqlDateAdapter = new btt(java.sql.Date.class, datePattern);
            allFactories.add(bvm.a(Date.class, dateAdapter));
            allFactories.add(bvm.a(Timestamp.class, timestampAdapter));
            allFactories.add(bvm.a(java.sql.Date.class, sqlDateAdapter));
        } else if (dateStyle != 2 && timeStyle != 2) {
            dateAdapter = new btt(Date.class, dateStyle, timeStyle);
            timestampAdapter = new btt(Timestamp.class, dateStyle, timeStyle);
            sqlDateAdapter = new btt(java.sql.Date.class, dateStyle, timeStyle);
            allFactories.add(bvm.a(Date.class, dateAdapter));
            allFactories.add(bvm.a(Timestamp.class, timestampAdapter));
            allFactories.add(bvm.a(java.sql.Date.class, sqlDateAdapter));
        }

        cuk builtRetrofit = configuredBuilder
                .a((cub.a) cuv.a(new bty(gsonBuilder.a, gsonBuilder.c, gsonBuilder.d, gsonBuilder.g,
                        gsonBuilder.k, gsonBuilder.o, gsonBuilder.m, gsonBuilder.n, gsonBuilder.p,
                        gsonBuilder.l, gsonBuilder.b, allFactories)))
                .a((ctz.a) cuu.a())
                .a();
        cmo.a(builtRetrofit,
                "Retrofit.Builder()\n     …e())\n            .build()");
        this.retrofit = builtRetrofit;
    }

    final class AuthInterceptor implements cqk {
        private final Object refreshLock = new Object();

        public AuthInterceptor() {
        }

        @Override
        public final cqs a(cqk.a chain) throws IOException {
            cmo.b(chain, "chain");
            // Every request is sent with a JSON content type.
            cqq.a request = chain.a().a()
                    .b("Content-Type", "Application/json");
            cmo.a(request, "builder");
            // The token that was sent is kept. A refresh happens only if the session still holds
            // that same token, so a token already refreshed by another call is not refreshed
            // again.
            String failedToken = this.addAuthHeader(request);
            cqs response = chain.a(request.a());
            // on 401, refresh the token once and retry the request
            if (response.b() == 401) {
                // Counts this response plus its prior responses. A count above 1 means the request
                // was already retried, so there is no second refresh.
                cqs priorResponse = response != null ? response.e() : null;
                int priorCalls;
                for (priorCalls = 1; priorResponse != null; priorResponse = priorResponse.e()) {
                    ++priorCalls;
                }

                if (priorCalls <= 1) {
                    // Refreshes are serialized, so concurrent 401s trigger one refresh and the
                    // others retry with its result.
                    synchronized (this.refreshLock) {
                        AuthSession authSession = ApiClient.this.authSession;
                        if (authSession != null) {
                            String udid = authSession.getAccessToken();
                            if (!TextUtils.isEmpty((CharSequence) udid) && cmo.a((Object) udid, (Object) failedToken)) {
                                // If the refresh throws, the original 401 is returned. A missing
                                // refresh token is also posted as REFRESH_TOKEN_ERROR.
                                try {
                                    cco refresh = authSession.refreshAccessToken();
                                    cez observer = new cez<>();
                                    refresh.a(observer);
                                    observer.a();
                                } catch (RuntimeException e) {
                                    Throwable cause = e.getCause();
                                    if (cause instanceof UserApi.Errors.LoginRefreshTokenNotExistException) {
                                        RxBus.INSTANCE.post("REFRESH_TOKEN_ERROR");
                                    }
                                    cmo.a(response, "response");
                                    return response;
                                }
                            }

                            // Retries with whatever token the session now holds, even if this
                            // thread did not refresh. An empty token leaves the 401 as the result.
                            if (!TextUtils.isEmpty((CharSequence) authSession.getAccessToken())) {
                                cqq.a reqBuilder = response.a().a();
                                cmo.a(reqBuilder, "reqBuilder");
                                this.addAuthHeader(reqBuilder);
                                cqs retried = chain.a(reqBuilder.a());
                                cmo.a(retried, "chain.proceed(reqBuilder.build())");
                                return retried;
                            }

                            cjs unit = cjs.a;
                        }
                    }
                }
            }

            cmo.a(response, "response");
            return response;
        }

        /**
         * Returns the token that was sent, or null without a session. With a session the header is
         * added whatever the token value is.
         */
        private String addAuthHeader(cqq.a reqBuilder) {
            AuthSession session = ApiClient.this.authSession;
            String udidValue = null;
            if (session != null) {
                udidValue = session.getAccessToken();
                cmt stringCompanion = cmt.a;
                String authValue = String.format("Bearer %s", Arrays.copyOf(new Object[]{ udidValue }, 1));
                cmo.a(authValue, "java.lang.String.format(format, *args)");
                reqBuilder.a("Authorization", authValue);
            }

            return udidValue;
        }
    }
}
