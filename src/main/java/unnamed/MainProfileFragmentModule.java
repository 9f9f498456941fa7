/*
 * Holds the Dagger Android subcomponent type for ProfileFragment; Dagger generates its
 * implementation.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class MainProfileFragmentModule {
  /**
   * Dagger injector for ProfileFragment, with its Builder declared inside.
   */
  public interface ProfileFragmentSubcomponent extends AndroidInjector<ProfileFragment> {
    abstract class Builder extends AndroidInjector.Builder<ProfileFragment> {
    }
  }
}
