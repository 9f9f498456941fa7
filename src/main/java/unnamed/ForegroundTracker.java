/*
 * Counts activities between onActivityStarted and onActivityStopped to tell whether the app is in
 * the background. When an activity resumes while exactly one is started, it cancels every
 * notification through the helper.
 */
package unnamed;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class ForegroundTracker extends EmptyActivityCallbacks {
  private final NotificationHelper notifications;
  private int startedActivities;

  public ForegroundTracker(NotificationHelper notifications) {
    super();

    Intrinsics.checkParameterIsNotNull(notifications, "notifications");
    this.notifications = notifications;
  }

  public final boolean isInBackground() {
    // Zero started activities means none is visible; the count is only correct if every start is
    // matched by a stop.
    return this.startedActivities == 0;
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    // A count of 1 means the resumed activity is the only started one. While a second activity is
    // also started, for example a count of 2 during a switch, notifications are left alone.
    if (this.startedActivities == 1) {
      this.notifications.getNotificationManager().cancelAll();
    }

  }

  @Override
  public final void onActivityStarted(Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    this.startedActivities++;
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    Intrinsics.checkParameterIsNotNull(activity, "activity");
    this.startedActivities--;
  }
}
