/*
 * Rx error mapper for logout calls that returns a Completable failing with the mapped throwable.
 * Only tokenInvalid is registered, so any other server type becomes an IllegalArgumentException
 * and non-HTTP errors pass through unchanged.
 */
package com.daldelin.data;

import com.daldelin.data.http.UserApi;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

 public final class LogoutErrorMapper implements Function {
        public static final LogoutErrorMapper instance = new LogoutErrorMapper();

        LogoutErrorMapper() {
        }

        @Override
        public final Object apply(Object error) {
            Throwable throwable = (Throwable) error;
            Intrinsics.checkParameterIsNotNull(throwable, "it");
            return Completable.error((new ErrorFactory()).register("tokenInvalid", new UserApi.Errors.ProfileLogoutTokenInvalidException()).mapError(throwable));
        }
    }
