/*
 * Declares no members, only nested types: a Dagger Android subcomponent interface that injects
 * SplashActivity, and its builder.
 */
package unnamed;

import dagger.android.AndroidInjector;
import com.daldelin.screen.login.SplashActivity;

/**
 * Injector and builder types bound to SplashActivity; Builder is abstract and must be subclassed.
 */
public abstract class SplashActivityModule {
    public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
        abstract class Builder extends AndroidInjector.Builder<SplashActivity> {}
    }
}
