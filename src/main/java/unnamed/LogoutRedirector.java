package unnamed;

import android.app.Activity;
import android.content.Context;

import com.daldelin.screen.login.SplashActivity;

import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

final class LogoutRedirector<T> implements Consumer {
  final Activity activity;

  LogoutRedirector(Activity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object it) {
    RxBus.RxIntent intent = (RxBus.RxIntent) it;
    SplashActivity.SplashLauncher launcher = SplashActivity.launcher;
    // The fourth launcher argument is true for REFRESH_TOKEN_ERROR and false for USER_LOGOUT.
    this.activity.startActivity(
        SplashActivity.SplashLauncher.createIntent((Context) this.activity, true, null,
            Intrinsics.areEqual((Object) intent.tag, (Object) "REFRESH_TOKEN_ERROR"), null));
    // Finishing keeps Back from returning to the logged-out screen.
    this.activity.finish();
  }
}
