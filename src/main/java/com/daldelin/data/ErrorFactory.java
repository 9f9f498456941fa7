/*
 * Each instance holds a type-to-throwable table filled by chained register calls, and mapError
 * reads it once per failure. Only an HttpException with a body is parsed. Every other throwable,
 * an empty list and any parse failure come back unchanged, so callers always get a throwable to
 * rethrow.
 */
package com.daldelin.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import io.reactivex.exceptions.CompositeException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;
import retrofit2.HttpException;

/**
 * Converts HTTP errors to application exceptions.
 * Parses the server's JSON error list with {@link Errors};
 * a registered throwable is returned for the matching server error type.
 */
public final class ErrorFactory {
    /**
     * Insertion-ordered map; registering a type again overwrites the earlier throwable.
     */
    private final Map<String, Throwable> errorsByType;
    public static final ErrorFactory.Companion Companion = new ErrorFactory.Companion();

    private ErrorFactory(Map<String, Throwable> errorsByType) {
        super();
        this.errorsByType = errorsByType;
    }

    public ErrorFactory() {
        this(new LinkedHashMap<>());
    }

    /**
     * Returns this so registrations can be chained; mapError later returns the stored instance
     * itself, not a new exception.
     */
    public final ErrorFactory register(String type, Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        this.errorsByType.put(type, throwable);
        return this;
    }

    public final Throwable mapError(Throwable throwable) {
        Intrinsics.checkParameterIsNotNull(throwable, "throwable");
        if (throwable instanceof HttpException) {
            try {
                // errorBody() can be null, in which case the original exception is returned.
                ResponseBody errorBody = ((HttpException) throwable).response().errorBody();
                if (errorBody != null) {
                    Gson mapper = new Gson();

                    Errors errors = mapper.fromJson(errorBody.charStream(), Errors.class);

                    Iterable<String> errorTypes = errors.errors;
                    Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(errorTypes, 10));
                    // Types with no registration become an IllegalArgumentException carrying the
                    // type string. For example, ["codeExpired","other"] with only codeExpired
                    // registered yields the registered throwable plus
                    // IllegalArgumentException("other").
                    for (String type : errorTypes) {
                        Throwable error = this.errorsByType.get(type);
                        if (error == null) {
                            error = new IllegalArgumentException(type);
                        }

                        collection.add(error);
                    }

                    List list = (List) collection;
                    // No listed types gives the original HttpException, one type gives its
                    // throwable, and more than one gives a CompositeException holding all of them
                    // in the server's order.
                    if (list.isEmpty()) {
                        return throwable;
                    }
                    if (list.size() == 1) {
                        return (Throwable) CollectionsKt.first(list);
                    }
                    return new CompositeException(list);
                }
            } catch (Throwable e) {
                // Malformed JSON or a missing errors list (a null list fails in the loop) lands
                // here, and the method then falls through to returning the original throwable.
                ErrorFactory.class.getSimpleName();
            }
        }

        return throwable;
    }

    public static final class Companion {
        private Companion() {
        }

    }

    /**
     * Gson target: a JSON object with an errors array of strings; errors stays null when the key
     * is absent.
     */
    static final class Errors {
        List<String> errors;

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (other instanceof Errors) {
                Errors otherErrors = (Errors) other;
                if (Intrinsics.areEqual(this.errors, otherErrors.errors)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public int hashCode() {
            List<String> errors = this.errors;
            return errors != null ? errors.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Errors(errors=" + this.errors + ")";
        }
    }
}
