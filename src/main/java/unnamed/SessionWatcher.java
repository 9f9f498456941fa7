/*
 * Activity callbacks that listen on RxBus for logout events while an activity is resumed. For each
 * event, all local session state is cleared on an io thread and the user is then sent to the
 * splash screen on the main thread. Because the subscription is made on resume and disposed on
 * pause, only the foreground activity reacts and is finished by LogoutRedirector. logout clears
 * the user session, deletes the stored new, removed and responded events, logs out of Facebook and
 * cancels all notifications.
 */
package unnamed;

import android.app.Activity;

import com.daldelin.data.UserManager;
import com.facebook.login.LoginManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableDoOnEach;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.Intrinsics;

public final class SessionWatcher extends EmptyActivityCallbacks {
  private Disposable subscription;
  private final UserManager userManager;
  private final EventRepository eventsManager;
  private final NotificationHelper notifications;

  public SessionWatcher(UserManager userManager, EventRepository eventsManager,
                        NotificationHelper notifications) {
    super();

    Intrinsics.checkParameterIsNotNull(userManager, "userManager");
    Intrinsics.checkParameterIsNotNull(eventsManager, "eventsManager");
    Intrinsics.checkParameterIsNotNull(notifications, "notifications");
    this.userManager = userManager;
    this.eventsManager = eventsManager;
    this.notifications = notifications;
  }

  /**
   * Static and taking the watcher, so the anonymous consumer can call it with SessionWatcher.this.
   */
  public static final void logout(SessionWatcher watcher) {
    watcher.userManager.clearSession();
    EventRepository events = watcher.eventsManager;
    events.newEventsStorage.deleteAll();
    events.removedEventsStorage.deleteAll();
    events.eventsResponsesStorage.deleteAll();
    LoginManager.getInstance().logOut();
    watcher.notifications.getNotificationManager().cancelAll();
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    // Disposing stops a paused activity from being redirected; the field keeps the disposed object
    // until the next resume replaces it.
    if (this.subscription != null) {
      this.subscription.dispose();
    }

  }

  @Override
  public final void onActivityResumed(final Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    // Switching to Schedulers.io() moves the logout work, including the storage deletes, off the
    // thread that posted the event.
    Observable logoutEvents = RxBus.toObservable()
        .filter(LogoutEventFilter.INSTANCE).observeOn(Schedulers.io());
    // Clears the session before redirecting, the inlined form of doOnNext
    Consumer onNext = new Consumer() {
      @Override
      public final void accept(Object it) {
        SessionWatcher.logout(SessionWatcher.this);
      }
    };
    Consumer onError = Functions.emptyConsumer();
    Action onComplete = Functions.EMPTY_ACTION;
    Action onAfterTerminate = Functions.EMPTY_ACTION;
    ObjectHelper.requireNonNull(onNext, "onNext is null");
    ObjectHelper.requireNonNull(onError, "onError is null");
    ObjectHelper.requireNonNull(onComplete, "onComplete is null");
    ObjectHelper.requireNonNull(onAfterTerminate, "onAfterTerminate is null");
    // Order matters: logout runs on the io thread for each event before observeOn(mainThread)
    // hands that event to LogoutRedirector, so SplashActivity starts only after local state is
    // cleared. No error callback is given, so an exception in logout ends the subscription through
    // RxJavaPlugins.onError.
    this.subscription = RxJavaPlugins.onAssembly(new ObservableDoOnEach(logoutEvents, onNext, onError, onComplete, onAfterTerminate))
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new LogoutRedirector(activity));
  }
}
