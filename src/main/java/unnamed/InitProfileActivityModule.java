/*
 * Declares the Dagger Android subcomponent that injects an InitProfileActivity; Dagger generates
 * the implementation from these types.
 */
package unnamed;

import dagger.android.AndroidInjector;
import com.daldelin.screen.profile.InitProfileActivity;

/**
 * Injector and builder types bound to InitProfileActivity; Builder is abstract and must be subclassed.
 */
public abstract class InitProfileActivityModule {
    public interface InitProfileActivitySubcomponent extends AndroidInjector<InitProfileActivity> {
        abstract class Builder extends AndroidInjector.Builder<InitProfileActivity> {}
    }
}
