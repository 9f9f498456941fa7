/*
 * Rx error mapper for login calls. It builds an ErrorFactory with four login error types and
 * returns a Single that fails with the mapped throwable, so onErrorResumeNext replaces the HTTP
 * failure with a typed login exception. A new factory and set of exceptions is created for each
 * failure.
 */
package com.daldelin.data;

import com.daldelin.data.http.UserApi;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

 final class LoginErrorMapper implements Function {
        public static final LoginErrorMapper instance = new LoginErrorMapper();

        LoginErrorMapper() {
        }

        @Override
        public final Object apply(Object error) {
            Throwable throwable = (Throwable) error;
            Intrinsics.checkParameterIsNotNull(throwable, "it");
            return Single.error((new ErrorFactory()).register("fbTokenExpired", new UserApi.Errors.LoginFbTokenExpiredException()).register("codeExpired", new UserApi.Errors.LoginCodeExpiredException()).register("refreshTokenNotExist", new UserApi.Errors.LoginRefreshTokenNotExistException()).register("invalidCode", new UserApi.Errors.LoginInvalidCodeException()).mapError(throwable));
        }
    }
