/*
 * Holds the current tokens and user in public fields; the application restores these from storage
 * at start, and the login, profile and logout flows rewrite them. login and updateProfile return
 * Completables whose success callbacks write the response into these fields, after server errors
 * have been translated by the matching error mapper. Nothing here persists automatically;
 * saveToStorage has to be called for changes to survive a restart.
 */
package com.daldelin.data;

import android.text.TextUtils;

import com.daldelin.data.http.UserApi;
import com.daldelin.data.model.User;

import io.reactivex.Completable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AuthSession;
import unnamed.UserStorage;

/**
 * Maintain auth session state, persist user tokens across app sessions.
 *
 */
public final class UserManager implements AuthSession {
    /**
     * Marked transient, so serializers that honour the modifier, such as Gson by default, leave
     * out the API and storage references and keep only the session fields.
     */
    public final transient UserApi userApi;
    public final transient UserStorage userStorage;
    public String token;
    public String refreshToken;
    public User user;
    public String notificationsToken;
    public static final String TAG = "UserManager";
    public static final Companion Companion = new Companion();

    /**
     * Nothing happens until subscription, and each subscription sends a new request because the
     * result is not cached. On success both tokens and the user are replaced; on failure the
     * fields keep their old values.
     */
    public final Completable login(UserApi.LoginParams loginParams) {
        Completable completable = this.userApi.login(loginParams).onErrorResumeNext(LoginErrorMapper.instance).doOnSuccess(new Consumer() {
            @Override
            public final void accept(Object value) {
            UserApi.LoginResponse response = (UserApi.LoginResponse) value;

            setToken(response.token);
            setRefreshToken(response.refreshToken);
            user = response.user;
            }
        }).ignoreElement();

        Intrinsics.checkExpressionValueIsNotNull(completable, "userApi.login(loginParam\u2026        }.ignoreElement()");
        return completable;
    }

    public final Completable updateProfile(String imageFile, String name) {
        // Sends the current notifications token along with the profile data. cache() runs the
        // request once, on the first subscription, and replays its outcome to later subscribers.
        Completable completable = this.userApi.updateProfile(new UserApi.UpdateProfileParams(imageFile, name, this.notificationsToken)).onErrorResumeNext(ProfileErrorMapper.instance).doOnSuccess(new Consumer() {
            @Override
            public final void accept(Object value) {
            User updatedUser = (User) value;

            user = updatedUser;
            }
        }).ignoreElement().cache();
        Intrinsics.checkExpressionValueIsNotNull(completable, "userApi.updateProfile(Us\u2026}.ignoreElement().cache()");
        return completable;
    }

    public final void setToken(String token) {
        Intrinsics.checkParameterIsNotNull(token, "<set-?>");
        this.token = token;
    }

    /**
     * Logged in means a non-empty access token; the constructor and clearSession both leave it
     * empty.
     */
    public final boolean isLoggedIn() {
        return !TextUtils.isEmpty(this.token);
    }

    /**
     * No method in this class calls this, so changes made by login, refresh or logout are kept
     * across a restart only when a caller invokes it.
     */
    public final void saveToStorage() {
        this.userStorage.setUserManager(this);
    }

    public final void setRefreshToken(String refreshToken) {
        Intrinsics.checkParameterIsNotNull(refreshToken, "<set-?>");
        this.refreshToken = refreshToken;
    }


    /**
     * Same effect as LogoutAction; the notifications token is kept.
     */
    public final void clearSession() {
        this.token = "";
        this.refreshToken = "";
        this.user = null;
    }

    @Override
    public final String getAccessToken() {
        return this.token;
    }

    /**
     * Logs in again with the stored refresh token, so a successful refresh replaces the refresh
     * token and the user as well as the access token.
     */
    @Override
    public final Completable refreshAccessToken() {
        return this.login(new UserApi.LoginParams.RefreshLoginParams(this.refreshToken, this.notificationsToken));
    }


    /**
     * Tokens start empty rather than null, so isLoggedIn is false for a fresh instance; the user
     * and the notifications token start null.
     */
    public UserManager(UserApi userApi, UserStorage userStorage) {
        super();
        Intrinsics.checkParameterIsNotNull(userApi, "userApi");
        Intrinsics.checkParameterIsNotNull(userStorage, "userStorage");
        this.userApi = userApi;
        this.userStorage = userStorage;
        this.token = "";
        this.refreshToken = "";
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
