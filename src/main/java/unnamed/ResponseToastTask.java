/*
 * Runnable that shows a warning toast about a user's reply to an event. A status of "yes" picks
 * response_yes, and any other status, null included, picks response_no. The user name and then the
 * event name fill the string's format arguments.
 */
package unnamed;

import com.daldelin.R;

import com.daldelin.data.model.EventResponse;

import es.dmoral.toasty.Toasty;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseToastTask implements Runnable {
  final EventNotifier notifier;
  final EventResponse response;

  public ResponseToastTask(EventNotifier notifier, EventResponse response) {
    this.notifier = notifier;
    this.response = response;
  }

  @Override
  public final void run() {
    String message = this.notifier.context
        .getString(Intrinsics.areEqual(this.response.status, "yes") ? R.string.response_yes : R.string.response_no,
            new Object[]{this.response.user.name, this.response.event.name});
    Toasty.warning(this.notifier.context, message).show();
  }
}
