/*
 * Declares the injector interface and abstract builder the component implements for
 * UserStorageService instances.
 */
package unnamed;

import dagger.android.AndroidInjector;
import com.daldelin.data.storage.UserStorageService;

public abstract class UserStorageModule {
  public interface UserStorageSubcomponent extends AndroidInjector<UserStorageService> {

    abstract class Builder extends AndroidInjector.Builder<UserStorageService> {}
  }
}
