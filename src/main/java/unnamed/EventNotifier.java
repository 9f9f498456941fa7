/*
 * Holds a non-null Context, which ResponseToastTask reads to resolve its string and show its
 * toast.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class EventNotifier {
  final Context context;

  public EventNotifier(Context context) {
    Intrinsics.checkParameterIsNotNull(context, "context");

    this.context = context;
  }
}
