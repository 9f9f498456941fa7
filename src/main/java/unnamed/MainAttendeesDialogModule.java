/*
 * Holds the Dagger Android subcomponent type for AttendeesDialogFragment; Dagger generates its
 * implementation.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class MainAttendeesDialogModule {
  /**
   * Dagger injector for AttendeesDialogFragment, with its Builder declared inside.
   */
  public interface AttendeesDialogFragmentSubcomponent extends AndroidInjector<AttendeesDialogFragment> {
    abstract class Builder extends AndroidInjector.Builder<AttendeesDialogFragment> {
    }
  }
}
