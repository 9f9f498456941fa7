/*
 * Consumer that, for each logout event, starts SplashActivity from the given activity and then
 * finishes that activity. The fourth createIntent argument is true only for a REFRESH_TOKEN_ERROR
 * tag, so a USER_LOGOUT event passes false.
 */
package unnamed;

import android.app.Activity;

import com.daldelin.screen.login.SplashActivity;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

final class LogoutRedirector implements Consumer {
  final Activity activity;

  LogoutRedirector(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object value) {
    RxBus.RxIntent event = (RxBus.RxIntent) value;
    this.activity.startActivity(
        SplashActivity.SplashLauncher.createIntent(this.activity, true, null,
            Intrinsics.areEqual(event.tag, "REFRESH_TOKEN_ERROR"), null));
    this.activity.finish();
  }
}
