/*
 * Checks the login, logout and profile error mappers, which are Rx functions from a Throwable to a
 * failing Single or Completable. Each test wraps a JSON body in a retrofit HttpException with
 * status 400, applies a mapper, and unwraps the error that the returned source fails with.
 */
package com.daldelin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.daldelin.data.http.UserApi;

import io.reactivex.exceptions.CompositeException;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.HttpException;
import retrofit2.Response;

/** The server's {"errors":[...]} list becomes the app's typed exceptions. */
public class ErrorFactoryTest {

    /**
     * The status is fixed at 400; only the body changes from test to test.
     */
    private static Throwable httpError(String body) {
        return new HttpException(Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    /**
     * A mapper may return either a Single or a Completable. Both are reduced to a Completable,
     * whose blockingGet returns the error, or null if it completed.
     */
    private static Throwable mapped(io.reactivex.functions.Function mapper, Throwable error) throws Exception {
        Object result = mapper.apply(error);
        if (result instanceof io.reactivex.Single) {
            return ((io.reactivex.Single<?>) result).ignoreElement().blockingGet();
        }
        return ((io.reactivex.Completable) result).blockingGet();
    }

    @Test
    public void oneRegisteredTypeBecomesItsException() throws Exception {
        assertTrue(mapped(LoginErrorMapper.instance, httpError("{\"errors\":[\"codeExpired\"]}"))
                instanceof UserApi.Errors.LoginCodeExpiredException);
        assertTrue(mapped(LogoutErrorMapper.instance, httpError("{\"errors\":[\"tokenInvalid\"]}"))
                instanceof UserApi.Errors.ProfileLogoutTokenInvalidException);
    }

    @Test
    public void severalTypesBecomeACompositeAndUnknownOnesIllegalArguments() throws Exception {
        // The composite keeps the order of the list: the two known codes, then the unknown one,
        // which becomes an IllegalArgumentException with the raw code as its message.
        Throwable error = mapped(ProfileErrorMapper.instance,
                httpError("{\"errors\":[\"nameTooShort\",\"imageIncorrect\",\"somethingNew\"]}"));
        CompositeException composite = (CompositeException) error;
        assertEquals(3, composite.size());
        assertTrue(composite.getExceptions().get(0) instanceof UserApi.Errors.ProfileNameToShortException);
        assertTrue(composite.getExceptions().get(1) instanceof UserApi.Errors.ProfileImageincorrectException);
        assertTrue(composite.getExceptions().get(2) instanceof IllegalArgumentException);
        assertEquals("somethingNew", composite.getExceptions().get(2).getMessage());
    }

    @Test
    public void otherErrorsAndBodiesWithoutTypesPassUnchanged() throws Exception {
        Throwable io = new java.io.IOException("offline");
        // assertSame requires the very same instance back. Errors that are not HTTP errors, an
        // empty errors list and a body that is not JSON are all passed through untouched.
        assertSame(io, mapped(LoginErrorMapper.instance, io));
        Throwable empty = httpError("{\"errors\":[]}");
        assertSame(empty, mapped(LoginErrorMapper.instance, empty));
        Throwable garbage = httpError("<html>");
        assertSame(garbage, mapped(LoginErrorMapper.instance, garbage));
    }
}
