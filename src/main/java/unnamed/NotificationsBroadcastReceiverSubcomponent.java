package unnamed;

import com.daldelin.functionality.notifications.NotificationsBroadcastReceiver;

/**
 * Builder types bound to NotificationsBroadcastReceiver; BuilderImpl is abstract and must be
 * subclassed.
 */
public abstract class NotificationsBroadcastReceiverSubcomponent {
    public interface Builder extends cbx<NotificationsBroadcastReceiver> {
        abstract class BuilderImpl extends cbx.a<NotificationsBroadcastReceiver> {}
    }
}
