/*
 * Dagger Android declaration for injecting an AttendeesDialogFragment; the Builder is seeded with
 * the dialog instance before inject runs.
 */
package unnamed;

import dagger.android.AndroidInjector;

/**
 * Holds a subcomponent interface and its abstract builder, both typed to AttendeesDialogFragment.
 */
public abstract class NewEventsAttendeesDialogModule {

    public interface AttendeesDialogFragmentSubcomponent extends AndroidInjector<AttendeesDialogFragment> {

        abstract class Builder extends AndroidInjector.Builder<AttendeesDialogFragment> {}
    }
}
