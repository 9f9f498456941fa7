/*
 * Dagger generates this subcomponent; its Builder takes the LoginFragment instance and returns the
 * injector that fills its fields.
 */
package unnamed;

import dagger.android.AndroidInjector;

/**
 * Declares the Dagger injector for LoginFragment under SplashActivity, with its Builder.
 */
public abstract class LoginFragmentModule {

    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {

        abstract class Builder extends AndroidInjector.Builder<LoginFragment> {
        }
    }
}
