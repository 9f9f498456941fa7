/*
 * Dagger Android declaration for injecting a DaldeLinFragment; the Builder is seeded with the
 * fragment instance before inject runs.
 */
package unnamed;

import dagger.android.AndroidInjector;

/**
 * Holds a subcomponent interface and its abstract builder, both typed to DaldeLinFragment.
 */
public abstract class ContactsDaldeLinFragmentModule {

    public interface DaldeLinFragmentSubcomponent extends AndroidInjector<DaldeLinFragment> {

        abstract class Builder extends AndroidInjector.Builder<DaldeLinFragment> {}
    }
}
