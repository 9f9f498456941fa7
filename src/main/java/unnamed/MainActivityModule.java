/*
 * Declares the Dagger Android subcomponent that injects a MainActivity; Dagger generates the
 * implementation from these types.
 */
package unnamed;

import dagger.android.AndroidInjector;
import com.daldelin.screen.MainActivity;

/**
 * Injector and builder types bound to MainActivity; Builder is abstract and must be subclassed.
 */
public abstract class MainActivityModule {
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
    }
}
