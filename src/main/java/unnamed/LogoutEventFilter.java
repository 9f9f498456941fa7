/*
 * RxJava predicate that lets through only bus events tagged REFRESH_TOKEN_ERROR or USER_LOGOUT.
 * SessionWatcher uses its single instance to pick logout events off RxBus.
 */
package unnamed;

import io.reactivex.functions.Predicate;
import kotlin.jvm.internal.Intrinsics;

final class LogoutEventFilter implements Predicate {
  public static final LogoutEventFilter INSTANCE = new LogoutEventFilter();

  @Override
  public final boolean test(Object value) {
    RxBus.RxIntent event = (RxBus.RxIntent) value;
    Intrinsics.checkParameterIsNotNull(event, "it");
    return Intrinsics.areEqual(event.tag, "REFRESH_TOKEN_ERROR") || Intrinsics.areEqual(event.tag, "USER_LOGOUT");
  }
}
