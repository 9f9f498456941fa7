package unnamed;

import android.app.Activity;

import com.daldelin.data.UserManager;

/**
 * Tracks the resumed activity so that a logout or refresh-token error clears the session and sends
 * that activity to the splash screen.
 */
public final class SessionWatcher extends EmptyActivityCallbacks {
  private Disposable subscription;
  private final UserManager userManager;
  private final EventRepository eventsManager;
  private final NotificationHelper notifications;

  public SessionWatcher(UserManager userManager, EventRepository eventsManager,
                        NotificationHelper notifications) {
    super();

    Intrinsics.b(userManager, "userManager");
    Intrinsics.b(eventsManager, "eventsManager");
    Intrinsics.b(notifications, "notifications");
    this.userManager = userManager;
    this.eventsManager = eventsManager;
    this.notifications = notifications;
  }

  /**
   * Clears the user, all stored events and responses, and every shown notification. It runs in the
   * doOnEach step, which comes before the step that redirects.
   */
  public static final void logout(SessionWatcher receiver) {
    receiver.userManager.logout();
    EventRepository events = receiver.eventsManager;
    events.newEventsStorage.clear();
    events.removedEventsStorage.clearAll();
    events.eventsResponsesStorage.clearAll();
    LoginHelper.Companion companion = LoginHelper.Companion;
    ajb.a().b();
    receiver.notifications.getNotificationManager().cancelAll();
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    Intrinsics.b(activity, "activity");
    // A pause can arrive before any resume has stored a subscription.
    if (this.subscription != null) {
      this.subscription.a();
    }

  }

  @Override
  public final void onActivityResumed(final Activity activity) {
    Intrinsics.b(activity, "activity");
    RxBus bus = RxBus.INSTANCE;
    // Only refresh-token errors and user logouts reach the logout step.
    Observable logoutEvents = RxBus.toObservable()
        .a((Predicate) LogoutEventFilter.INSTANCE).a(Schedulers.b());
    // Clears the session before redirecting, the inlined form of doOnNext
    Consumer onNext = (Consumer) (new Consumer() {
      @Override
      public final void a(Object it) {
        SessionWatcher.logout(SessionWatcher.this);
      }
    });
    Consumer onError = Functions.b();
    Action onComplete = Functions.c;
    Action onAfterTerminate = Functions.c;
    ObjectHelper.a(onNext, "onNext is null");
    ObjectHelper.a(onError, "onError is null");
    ObjectHelper.a(onComplete, "onComplete is null");
    ObjectHelper.a(onAfterTerminate, "onAfterTerminate is null");
    // Each resume makes a new subscription tied to this activity. The field keeps only the latest
    // one.
    this.subscription = RxJavaPlugins.a(new ObservableDoOnEach(logoutEvents, onNext, onError, onComplete, onAfterTerminate))
        .a(AndroidSchedulers.a()).a((Consumer) (new LogoutRedirector(activity)));
  }
}
