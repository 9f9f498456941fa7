package unnamed;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes only bus intents tagged REFRESH_TOKEN_ERROR or USER_LOGOUT. Every other tag is dropped.
 */
final class LogoutEventFilter<T> implements Predicate {
  public static final LogoutEventFilter INSTANCE = new LogoutEventFilter();

  @Override
  public final boolean test(Object o) {
    RxBus.RxIntent it = (RxBus.RxIntent) o;
    Intrinsics.checkParameterIsNotNull(it, "it");
    return Intrinsics.areEqual((Object) it.tag, (Object) "REFRESH_TOKEN_ERROR") || Intrinsics.areEqual((Object) it.tag, (Object) "USER_LOGOUT");
  }
}
