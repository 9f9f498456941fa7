package unnamed;

/**
 * Passes only bus intents tagged REFRESH_TOKEN_ERROR or USER_LOGOUT. Every other tag is dropped.
 */
final class LogoutEventFilter<T> implements Predicate {
  public static final LogoutEventFilter INSTANCE = new LogoutEventFilter();

  @Override
  public final boolean a(Object o) {
    RxBus.RxIntent it = (RxBus.RxIntent) o;
    Intrinsics.b(it, "it");
    return Intrinsics.a((Object) it.tag, (Object) "REFRESH_TOKEN_ERROR") || Intrinsics.a((Object) it.tag, (Object) "USER_LOGOUT");
  }
}
