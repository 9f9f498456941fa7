/*
 * Rx error mapper for profile updates that returns a failing Single carrying the throwable
 * ErrorFactory picks for imageIncorrect, nameTooShort or nameTooLong. Unknown types become
 * IllegalArgumentException, and several types together become a CompositeException.
 */
package com.daldelin.data;

import com.daldelin.data.http.UserApi;

import io.reactivex.Single;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class ProfileErrorMapper implements Function {
        public static final ProfileErrorMapper instance = new ProfileErrorMapper();

        ProfileErrorMapper() {
        }

        @Override
        public final Object apply(Object error) {
            Throwable throwable = (Throwable) error;
            Intrinsics.checkParameterIsNotNull(throwable, "it");
            return Single.error((new ErrorFactory()).register("imageIncorrect", new UserApi.Errors.ProfileImageincorrectException()).register("nameTooShort", new UserApi.Errors.ProfileNameToShortException()).register("nameTooLong", new UserApi.Errors.ProfileNameToLongException()).mapError(throwable));
        }
    }
