/*
 * Holds the Dagger Android subcomponent type for InvitesFragment; Dagger generates its
 * implementation.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class MainInvitesFragmentModule {
   /**
    * Dagger injector for InvitesFragment, with its Builder declared inside.
    */
   public interface InvitesFragmentSubcomponent extends AndroidInjector<InvitesFragment> {
      abstract class Builder extends AndroidInjector.Builder<InvitesFragment> {
      }
   }
}
