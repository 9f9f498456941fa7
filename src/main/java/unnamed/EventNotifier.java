package unnamed;

import android.content.Context;

/**
 * Holds only the context that ResponseToastTask uses to build and show its text.
 */
public final class EventNotifier {
  final Context context;

  public EventNotifier(Context context) {
    Intrinsics.b(context, "context");

    this.context = context;
  }
}
