/*
 * Dagger Android declaration for injecting an EventsFragment; the Builder is seeded with the
 * fragment instance before inject runs.
 */
package unnamed;

import dagger.android.AndroidInjector;

/**
 * Holds a subcomponent interface and its abstract builder, both typed to EventsFragment.
 */
public abstract class NewEventsEventsFragmentModule {

    public interface EventsFragmentSubcomponent extends AndroidInjector<EventsFragment> {

        abstract class Builder extends AndroidInjector.Builder<EventsFragment> {}
    }
}
