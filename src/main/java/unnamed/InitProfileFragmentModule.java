/*
 * Dagger generates this subcomponent; its Builder takes the ProfileFragment instance and returns
 * the injector that fills the fragment's fields.
 */
package unnamed;

import dagger.android.AndroidInjector;

/**
 * Declares the Dagger injector for ProfileFragment under InitProfileActivity, with its Builder.
 */
public abstract class InitProfileFragmentModule {

    public interface ProfileFragmentSubcomponent extends AndroidInjector<ProfileFragment> {

        abstract class Builder extends AndroidInjector.Builder<ProfileFragment> {
        }
    }
}
