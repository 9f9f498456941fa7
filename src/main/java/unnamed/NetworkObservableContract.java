package unnamed;

import dagger.android.AndroidInjector;

public abstract class NetworkObservableContract {
   /**
    * Dagger injector for InvitesFragment, with its Builder declared inside.
    */
   public interface NetworkObservable extends AndroidInjector<InvitesFragment> {
      abstract class BuilderImpl extends AndroidInjector.Builder<InvitesFragment> {
      }
   }
}
