package unnamed;

public abstract class NetworkObservableContract {
   /**
    * Dagger injector for InvitesFragment, with its Builder declared inside.
    */
   public interface NetworkObservable extends AndroidInjector<InvitesFragment> {
      abstract class Builder extends AndroidInjector.Builder<InvitesFragment> {
      }
   }
}
