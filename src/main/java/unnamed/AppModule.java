package unnamed;

import android.content.Context;

public final class AppModule {

    /**
     * Returns a new NotificationIdStore on the given context, typed as NotificationIdStorage.
     */
    public static NotificationHelper.NotificationIdStorage createViewModelFactory(Context context) {
        cmo.b(context, "context");
        return (NotificationHelper.NotificationIdStorage)(new NotificationIdStore(context));
    }
}
