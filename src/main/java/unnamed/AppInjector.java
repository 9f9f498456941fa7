/*
 * Wires dependency injection into the app's lifecycle. inject builds the application component,
 * injects the application, then registers activity callbacks. At each activity's creation, those
 * callbacks send the activity through injectActivity, which injects qualifying activities and
 * attaches a FragmentInjectionCallback to any FragmentActivity. Its fragments are then injected as
 * they attach. Nothing is stored between calls.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daldelin.CheersApplication;

import dagger.android.AndroidInjection;
import dagger.android.support.HasSupportFragmentInjector;
import kotlin.jvm.internal.Intrinsics;

public final class AppInjector {
    /**
     * Single shared instance; the constructor is private and both methods are static, so they are
     * called without it.
     */
    public static final AppInjector INSTANCE = new AppInjector();

    private AppInjector() {
    }

    public static final void injectActivity(Activity activity) {
        // Only activities of these two types are injected; any other activity skips it.
        if (activity instanceof HasSupportFragmentInjector || activity instanceof Injectable) {
            // Dagger's AndroidInjection resolves the activity's injector through its Application,
            // so the component must already be built.
            AndroidInjection.inject(activity);
        }

        // A FragmentActivity also gets a FragmentInjectionCallback registered, so its fragments are
        // handled as they come.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity)activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentInjectionCallback(), true);
        }

    }

    /**
     * Order matters: the application is injected before the callbacks are registered, so only
     * activities created after this call are covered. Each call builds a new component and adds
     * one more callback, so a second call would inject every later activity twice.
     */
    public static void inject(CheersApplication myApplication) {
        // A null application fails here, before any component is built.
        Intrinsics.checkParameterIsNotNull(myApplication, "myApplication");
        CheersAppComponent.builder().application(myApplication).build().inject(myApplication);
        // The anonymous callback keeps no state; only onActivityCreated does any work.
        myApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
                // Injection happens only at creation; the other lifecycle hooks just pass the
                // activity to the null check.
                AppInjector.injectActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Intrinsics.checkParameterIsNotNull(activity, "activity");
            }
        });
    }
 }
