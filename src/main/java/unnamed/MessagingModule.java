/*
 * Declares the injector interface and abstract builder the component uses to inject
 * CheersFirebaseMessagingService instances.
 */
package unnamed;

import dagger.android.AndroidInjector;
import com.daldelin.functionality.notifications.CheersFirebaseMessagingService;

public abstract class MessagingModule {
  public interface MessagingSubcomponent extends AndroidInjector<CheersFirebaseMessagingService> {

    abstract class Builder extends AndroidInjector.Builder<CheersFirebaseMessagingService> {}
  }
}
