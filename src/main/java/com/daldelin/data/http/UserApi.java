/*
 * Declares the Retrofit HTTP endpoints for login, profile update, account deletion and logout,
 * together with the objects sent and received. A login call takes one of three LoginParams
 * subclasses, built from a code, an fbToken or a refresh token, and yields a LoginResponse with
 * two tokens and the user. Each request class fixes its platform field to Android through a public
 * constructor that forwards to a private one, where required fields are checked for null.
 * LoginParams.Serializer and Companion.getLoginParamsType let Gson write a LoginParams by its
 * concrete class. Errors holds string error codes and exceptions whose message is the matching
 * code, reached through the errors constant.
 */
package com.daldelin.data.http;

import com.daldelin.data.model.User;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import io.reactivex.Completable;
import io.reactivex.Single;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface UserApi {

    /**
     * Same object as Errors.INSTANCE, held in an implicitly static interface constant; it is a
     * different type from EventsApi.errors despite the shared name.
     */
    Errors errors = Errors.INSTANCE;

    /**
     * The body is declared as the abstract LoginParams, so its written form depends on the
     * converter; when LoginParams.Serializer handles this type, the concrete subclass's fields are
     * what get sent.
     */
    @POST("user/login")
    Single<LoginResponse> login(@Body LoginParams loginParams);

    @POST("user/profile")
    Single<User> updateProfile(@Body UpdateProfileParams params);

    /**
     * deleteUser and logout send no body and return Completable, so the caller sees only
     * completion or the error; logout is sent as a GET.
     */
    @DELETE("user")
    Completable deleteUser();

    @GET("user/logout")
    Completable logout();

    /**
     * Response for login with public, non-final fields and only the default constructor, so values
     * arrive by field assignment; any field may be null, and equals, hashCode and toString all
     * handle that.
     */
    final class LoginResponse {
        public String token;
        public String refreshToken;
        public User user;

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LoginResponse)) return false;
            LoginResponse other = (LoginResponse) o;
            return Intrinsics.areEqual(token, other.token)
                    && Intrinsics.areEqual(refreshToken, other.refreshToken)
                    && Intrinsics.areEqual(user, other.user);
        }

        @Override
        public final int hashCode() {
            int result = token != null ? token.hashCode() : 0;
            result = result * 31 + (refreshToken != null ? refreshToken.hashCode() : 0);
            result = result * 31 + (user != null ? user.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return "LoginResponse(token=" + token + ", refreshToken=" + refreshToken + ", user=" + user + ")";
        }
    }


    /**
     * Base of the three login request bodies; it has no fields of its own, so all request data
     * lives in the subclasses.
     */
    abstract class LoginParams {

        private LoginParams() {
        }

        /**
         * The byte argument is ignored; this constructor only forwards to the private one, and
         * each subclass calls it with 0.
         */
        public LoginParams(byte marker) {
            this();
        }

        /**
         * Shared holder for getLoginParamsType, created once when LoginParams is initialized.
         */
        public static final Companion Companion = new Companion((byte) 0);

        public static final class CodeLoginParams extends LoginParams {


            /**
             * Fixes platform to "Android" and forwards to the private constructor, which rejects a
             * null code; notificationsToken and guestId may be null and are kept as given.
             */
            public CodeLoginParams(String code, String notificationsToken, String guestId) {
                this(code, notificationsToken, guestId, "Android");
            }

            private CodeLoginParams(String code, String notificationsToken, String guestId, String platform) {
                super((byte) 0);
                Intrinsics.checkParameterIsNotNull(code, "code");
                Intrinsics.checkParameterIsNotNull(platform, "platform");
                this.code = code;
                this.notificationsToken = notificationsToken;
                this.guestId = guestId;
                this.platform = platform;
            }

            private final String code;
            private final String notificationsToken;
            private final String guestId;
            private final String platform;

            @Override
            public final boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof CodeLoginParams)) return false;
                CodeLoginParams other = (CodeLoginParams) o;
                // Compares field by field through Intrinsics.areEqual, which treats two nulls as
                // equal, so params that differ only by a null versus a non-null guestId are
                // unequal.
                return Intrinsics.areEqual(code, other.code)
                        && Intrinsics.areEqual(notificationsToken, other.notificationsToken)
                        && Intrinsics.areEqual(guestId, other.guestId)
                        && Intrinsics.areEqual(platform, other.platform);
            }

            @Override
            public final int hashCode() {
                // Combines field hashes with multiplier 31 in field order: for a code with hash h
                // and null notificationsToken and guestId, the result is h*29791 plus platform's
                // hash, with int overflow wrapping.
                int result = code != null ? code.hashCode() : 0;
                result = result * 31 + (notificationsToken != null ? notificationsToken.hashCode() : 0);
                result = result * 31 + (guestId != null ? guestId.hashCode() : 0);
                result = result * 31 + (platform != null ? platform.hashCode() : 0);
                return result;
            }

            @Override
            public final String toString() {
                return "CodeLoginParams(code=" + code + ", notificationsToken=" + notificationsToken + ", guestId="
                        + guestId + ", platform=" + platform + ")";
            }
        }


        public static final class FbLoginParams extends LoginParams {

            /**
             * Same shape as CodeLoginParams, with fbToken as the required credential; fbToken and
             * the fixed platform must be non-null.
             */
            public FbLoginParams(String fbToken, String notificationsToken, String guestId) {
                this(fbToken, notificationsToken, guestId, "Android");
            }

            private FbLoginParams(String fbToken, String notificationsToken, String guestId, String platform) {
                super((byte) 0);
                Intrinsics.checkParameterIsNotNull(fbToken, "fbToken");
                Intrinsics.checkParameterIsNotNull(platform, "platform");
                this.fbToken = fbToken;
                this.notificationsToken = notificationsToken;
                this.guestId = guestId;
                this.platform = platform;
            }

            private final String fbToken;
            private final String notificationsToken;
            private final String guestId;
            private final String platform;

            @Override
            public final boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof FbLoginParams)) return false;
                FbLoginParams other = (FbLoginParams) o;
                return Intrinsics.areEqual(fbToken, other.fbToken)
                        && Intrinsics.areEqual(notificationsToken, other.notificationsToken)
                        && Intrinsics.areEqual(guestId, other.guestId)
                        && Intrinsics.areEqual(platform, other.platform);
            }

            @Override
            public final int hashCode() {
                int result = fbToken != null ? fbToken.hashCode() : 0;
                result = result * 31 + (notificationsToken != null ? notificationsToken.hashCode() : 0);
                result = result * 31 + (guestId != null ? guestId.hashCode() : 0);
                result = result * 31 + (platform != null ? platform.hashCode() : 0);
                return result;
            }

            @Override
            public final String toString() {
                return "FbLoginParams(fbToken=" + fbToken + ", notificationsToken=" + notificationsToken + ", guestId="
                        + guestId + ", platform=" + platform + ")";
            }
        }


        public static final class RefreshLoginParams extends LoginParams {

            /**
             * The refresh variant carries no guestId; refreshToken is required and
             * notificationsToken may be null.
             */
            public RefreshLoginParams(String refreshToken, String notificationsToken) {
                this(refreshToken, notificationsToken, "Android");
            }

            private RefreshLoginParams(String refreshToken, String notificationsToken, String platform) {
                super((byte) 0);
                Intrinsics.checkParameterIsNotNull(refreshToken, "refreshToken");
                Intrinsics.checkParameterIsNotNull(platform, "platform");
                this.refreshToken = refreshToken;
                this.notificationsToken = notificationsToken;
                this.platform = platform;
            }

            private final String refreshToken;
            private final String notificationsToken;
            private final String platform;

            @Override
            public final boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof RefreshLoginParams)) return false;
                RefreshLoginParams other = (RefreshLoginParams) o;
                return Intrinsics.areEqual(refreshToken, other.refreshToken)
                        && Intrinsics.areEqual(notificationsToken, other.notificationsToken)
                        && Intrinsics.areEqual(platform, other.platform);
            }

            @Override
            public final int hashCode() {
                // Three-field form of the same hash: (r*31+n)*31+p for the field hashes r, n and
                // p, with n taken as 0 for a null notificationsToken.
                int result = refreshToken != null ? refreshToken.hashCode() : 0;
                result = result * 31 + (notificationsToken != null ? notificationsToken.hashCode() : 0);
                result = result * 31 + (platform != null ? platform.hashCode() : 0);
                return result;
            }

            @Override
            public final String toString() {
                return "RefreshLoginParams(refreshToken=" + refreshToken + ", notificationsToken=" + notificationsToken
                        + ", platform=" + platform + ")";
            }
        }


        // Serializes login params as their concrete subtype.
        public static final class Serializer implements JsonSerializer<LoginParams> {

            @Override
            public final JsonElement serialize(LoginParams src, Type typeOfSrc, JsonSerializationContext context) {
                Intrinsics.checkParameterIsNotNull(src, "src");
                Intrinsics.checkParameterIsNotNull(context, "context");
                // Only the three known subclasses are accepted; any other subclass, possible
                // because the byte-marker constructor is public, ends in
                // NoWhenBranchMatchedException, and typeOfSrc is never consulted.
                if (src instanceof CodeLoginParams || src instanceof FbLoginParams || src instanceof RefreshLoginParams) {
                    // serialize without a type argument takes the type from src's runtime class,
                    // so the subclass fields are written; if this serializer were also registered
                    // for that subclass, this call would re-enter it.
                    JsonElement element = context.serialize(src);
                    Intrinsics.checkExpressionValueIsNotNull(element, "context.serialize(src)");
                    return element;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            }
        }

        public static final class Companion {
            /**
             * The anonymous TypeToken subclass captures LoginParams as a runtime Type; since
             * LoginParams has no type parameters, this Type names the same class as
             * LoginParams.class.
             */
            public static Type getLoginParamsType() {
                Type type = new TypeToken<LoginParams>() {
                }.getType();
                Intrinsics.checkExpressionValueIsNotNull(type, "object : TypeToken<LoginParams>() {}.type");
                return type;
            }

            private Companion() {
            }

            /**
             * Public entry that ignores its byte; LoginParams.Companion is created through it with
             * 0.
             */
            public Companion(byte marker) {
                this();
            }
        }
    }

    /**
     * Request body for updateProfile. The constructor's imagePath argument is stored in the image
     * field, image, name and notificationsToken may each be null, and platform is always "Android"
     * because the only public constructor supplies it.
     */
    final class UpdateProfileParams {
        private final String image;
        private final String name;
        private final String notificationsToken;
        private final String platform;

        public UpdateProfileParams(String imagePath, String name, String notificationsToken) {
            this(imagePath, name, notificationsToken, "Android");
        }

        private UpdateProfileParams(String image, String name, String notificationsToken, String platform) {
            Intrinsics.checkParameterIsNotNull(platform, "platform");
            this.image = image;
            this.name = name;
            this.notificationsToken = notificationsToken;
            this.platform = platform;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UpdateProfileParams)) return false;
            UpdateProfileParams other = (UpdateProfileParams) o;
            return Intrinsics.areEqual(image, other.image)
                    && Intrinsics.areEqual(name, other.name)
                    && Intrinsics.areEqual(notificationsToken, other.notificationsToken)
                    && Intrinsics.areEqual(platform, other.platform);
        }

        @Override
        public final int hashCode() {
            int result = image != null ? image.hashCode() : 0;
            result = result * 31 + (name != null ? name.hashCode() : 0);
            result = result * 31 + (notificationsToken != null ? notificationsToken.hashCode() : 0);
            result = result * 31 + (platform != null ? platform.hashCode() : 0);
            return result;
        }

        @Override
        public final String toString() {
            return "UpdateProfileParams(image=" + image + ", name=" + name + ", notificationsToken="
                    + notificationsToken + ", platform=" + platform + ")";
        }
    }

    /**
     * Error codes for user calls and the exceptions that carry them. The constants are declared
     * after the exception classes yet usable in their constructors, because they are compile-time
     * constants of the enclosing class.
     */
    final class Errors {

        public static final class LoginInvalidCodeException extends Exception {
            private final String message;

            /**
             * Like every exception here, the public no-argument constructor passes its code to a
             * private one, and getMessage returns that stored code because the implicit Exception
             * super call sets no message.
             */
            public LoginInvalidCodeException() {
                this(INVALID_CODE);
            }

            private LoginInvalidCodeException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class LoginCodeExpiredException extends Exception {
            private final String message;

            public LoginCodeExpiredException() {
                this(CODE_EXPIRED);
            }

            private LoginCodeExpiredException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class LoginFbTokenExpiredException extends Exception {
            private final String message;

            public LoginFbTokenExpiredException() {
                this(FB_TOKEN_EXPIRED);
            }

            private LoginFbTokenExpiredException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class ProfileImageincorrectException extends Exception {
            private final String message;

            public ProfileImageincorrectException() {
                this(IMAGE_INCORRECT);
            }

            private ProfileImageincorrectException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class ProfileNameToShortException extends Exception {
            private final String message;

            public ProfileNameToShortException() {
                this(NAME_TOO_SHORT);
            }

            private ProfileNameToShortException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class ProfileNameToLongException extends Exception {
            private final String message;

            public ProfileNameToLongException() {
                this(NAME_TOO_LONG);
            }

            private ProfileNameToLongException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class ProfileImageLoadingFailedUnknownErrorException extends Exception {
            private final String message;

            public ProfileImageLoadingFailedUnknownErrorException() {
                this(IMAGE_LOADING_FAILED_UNKNOWN_ERROR);
            }

            private ProfileImageLoadingFailedUnknownErrorException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final class ProfileImageLoadingSuccessNoResourceException extends Exception {
            private final String message;

            public ProfileImageLoadingSuccessNoResourceException() {
                this(IMAGE_LOADING_SUCCESS_NO_RESOURCE);
            }

            private ProfileImageLoadingSuccessNoResourceException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public final static class ProfileLogoutTokenInvalidException extends Exception {

            private final String message;

            public ProfileLogoutTokenInvalidException() {
                this(TOKEN_INVALID);
            }

            private ProfileLogoutTokenInvalidException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public final static class LoginRefreshTokenNotExistException extends Exception {
            private final String message;

            public LoginRefreshTokenNotExistException() {
                this(REFRESH_TOKEN_NOT_EXISTS);
            }

            private LoginRefreshTokenNotExistException(String message) {
                this.message = message;
            }

            @Override
            public final String getMessage() {
                return message;
            }
        }

        public static final String INVALID_CODE = "invalidCode";
        public static final String CODE_EXPIRED = "codeExpired";
        public static final String FB_TOKEN_EXPIRED = "fbTokenExpired";

        public static final String IMAGE_INCORRECT = "imageIncorrect";
        /**
         * Same strings as the codes of the same names in EventsApi.Errors, but declared
         * separately, so changing one set leaves the other unchanged.
         */
        public static final String NAME_TOO_SHORT = "nameTooShort";
        public static final String NAME_TOO_LONG = "nameTooLong";
        public static final String IMAGE_LOADING_FAILED_UNKNOWN_ERROR = "imageLoadingFailedUnknownError";
        public static final String IMAGE_LOADING_SUCCESS_NO_RESOURCE = "imageLoadingSuccessNoResource";

        public static final String TOKEN_INVALID = "tokenInvalid";

        public static final String REFRESH_TOKEN_NOT_EXISTS = "refreshTokenNotExist";

        /**
         * The only instance, reachable as UserApi.errors; the private constructor stops other code
         * from making more.
         */
        static final Errors INSTANCE = new Errors();

        private Errors() {
        }
    }

}
