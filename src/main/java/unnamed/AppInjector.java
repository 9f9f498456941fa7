package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.daldelin.CheersApplication;

public final class AppInjector {
    public static final AppInjector INSTANCE = new AppInjector();

    private AppInjector() {
    }

    public static final void injectActivity(Activity activity) {
        // Only activities of these two types go to cbw.a; any other activity skips it.
        if (activity instanceof cce || activity instanceof ViewCacheHolder) {
            cbw.a(activity);
        }

        // An en activity also gets a FragmentInjectionCallback registered, so its fragments are
        // handled as they come.
        if (activity instanceof en) {
            ((en)activity).c().a((er.a) new FragmentInjectionCallback());
        }

    }

    public static void inject(CheersApplication myApplication) {
        cmo.b(myApplication, "myApplication");
        // The application is injected before the lifecycle callbacks are registered, so its
        // injection is done before any activity callback can run.
        CheersAppComponent.builder().application((Application)myApplication).build().inject(myApplication);
        myApplication.registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks)(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                cmo.b(activity, "activity");
                // Injection happens only at creation; the other lifecycle hooks just pass the
                // activity to cmo.b.
                AppInjector.INSTANCE.injectActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                cmo.b(activity, "activity");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                cmo.b(activity, "activity");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                cmo.b(activity, "activity");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                cmo.b(activity, "activity");
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                cmo.b(activity, "activity");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                cmo.b(activity, "activity");
            }
        }));
    }
 }
