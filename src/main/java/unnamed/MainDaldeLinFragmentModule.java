/*
 * Holds the Dagger Android subcomponent type for DaldeLinFragment; Dagger generates its
 * implementation.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class MainDaldeLinFragmentModule {
  /**
   * Dagger injector for DaldeLinFragment, with its Builder declared inside.
   */
  public interface DaldeLinFragmentSubcomponent extends AndroidInjector<DaldeLinFragment> {
    abstract class Builder extends AndroidInjector.Builder<DaldeLinFragment> {
    }
  }
}
