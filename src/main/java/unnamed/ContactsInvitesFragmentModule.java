/*
 * Dagger Android declaration for injecting an InvitesFragment; the Builder is seeded with the
 * fragment instance before inject runs.
 */
package unnamed;

import dagger.android.AndroidInjector;

/**
 * Holds a subcomponent interface and its abstract builder, both typed to InvitesFragment.
 */
public abstract class ContactsInvitesFragmentModule {

    public interface InvitesFragmentSubcomponent extends AndroidInjector<InvitesFragment> {

        abstract class Builder extends AndroidInjector.Builder<InvitesFragment> {}
    }
}
