/*
 * Declares the Dagger Android subcomponent that injects a LaunchActivity; Dagger generates the
 * implementation from these types.
 */
package unnamed;

import dagger.android.AndroidInjector;
import com.daldelin.functionality.LaunchActivity;

/**
 * Injector and builder types bound to LaunchActivity; Builder is abstract and must be subclassed.
 */
public abstract class LaunchActivityModule {
    public interface LaunchActivitySubcomponent extends AndroidInjector<LaunchActivity> {
        abstract class Builder extends AndroidInjector.Builder<LaunchActivity> {}
    }
}
