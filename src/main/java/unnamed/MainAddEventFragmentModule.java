/*
 * Holds the Dagger Android subcomponent type for AddEventFragment; Dagger generates its
 * implementation.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class MainAddEventFragmentModule {
  /**
   * Dagger injector for AddEventFragment, with its Builder declared inside.
   */
  public interface AddEventFragmentSubcomponent extends AndroidInjector<AddEventFragment> {
    abstract class Builder extends AndroidInjector.Builder<AddEventFragment> {
    }
  }
}
