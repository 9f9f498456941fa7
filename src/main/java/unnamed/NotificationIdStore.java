/*
 * Maps string keys to stable notification ids kept in a private SharedPreferences file. A key seen
 * for the first time gets the stored counter plus one, and both the key and the counter are saved,
 * so later calls for that key return the same id.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationIdStore implements NotificationHelper.NotificationIdStorage {
   private final SharedPreferences prefs;
   public static final NotificationIdStore.Companion companion = new NotificationIdStore.Companion((byte) 0);

   public NotificationIdStore(Context context) {
      Intrinsics.checkParameterIsNotNull(context, "context");
      SharedPreferences sharedPreferences = context.getSharedPreferences("NotificationId", Context.MODE_PRIVATE);
      Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "context.getSharedPrefere…ME, Context.MODE_PRIVATE)");
      prefs = sharedPreferences;
   }

   @Override
   public final int getNotificationId(String key) {
      Intrinsics.checkParameterIsNotNull(key, "key");
      // 0 is the default for a missing key, so it stands for "not yet assigned" and ids start at
      // 1.
      int id = this.prefs.getInt(key, 0);
      if (id == 0) {
         // Hands out the next id from the shared counter and remembers it for this key
         id = this.prefs.getInt("NotificationId", 0) + 1;
         // Example: with the counter at 4, a new key gets 5, saved both for the key and as the
         // counter. apply() writes to disk later but updates the in-memory values at once, so an
         // immediate second call for that key returns 5.
         this.prefs.edit().putInt(key, id).putInt("NotificationId", id).apply();
      }

      return id;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte marker) {
         this();
      }
   }
}
