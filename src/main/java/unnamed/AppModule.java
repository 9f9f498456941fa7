/*
 * Holds a factory method that builds a NotificationIdStore from a Context, typed as
 * NotificationIdStorage.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class AppModule {

    public static NotificationHelper.NotificationIdStorage createNotificationIdStorage(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new NotificationIdStore(context);
    }
}
