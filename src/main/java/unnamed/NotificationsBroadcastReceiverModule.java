/*
 * Declares the Dagger Android subcomponent that injects a NotificationsBroadcastReceiver; Dagger
 * generates its implementation, and the Builder is seeded with the receiver instance.
 */
package unnamed;

import dagger.android.AndroidInjector;
import com.daldelin.functionality.notifications.NotificationsBroadcastReceiver;

/**
 * Injector and builder types bound to NotificationsBroadcastReceiver; Builder is abstract and
 * must be subclassed.
 */
public abstract class NotificationsBroadcastReceiverModule {
    public interface NotificationsBroadcastReceiverSubcomponent extends AndroidInjector<NotificationsBroadcastReceiver> {
        abstract class Builder extends AndroidInjector.Builder<NotificationsBroadcastReceiver> {}
    }
}
