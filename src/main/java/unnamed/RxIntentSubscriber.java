/*
 * Base class for a bus listener. Subclasses name their tags and handle events in onEvent, while
 * subscribe registers this object with RxBus at most once until subscription is cleared. accept is
 * the BiConsumer entry the bus calls, and it forwards straight to onEvent.
 */
package unnamed;

import android.content.Intent;

import java.util.Arrays;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

public abstract class RxIntentSubscriber implements BiConsumer<String, Intent> {
  public Disposable subscription;

  protected abstract String[] tags();

  public abstract void onEvent(String eventTag, Intent intent);

  @Override
  public final void accept(String eventTag, Intent intent) {
    this.onEvent(eventTag, intent);
  }

  public final void subscribe() {
    if (this.subscription == null) {
      // tags() is called twice, once for the copy and once for its length; Arrays.copyOf gives
      // RxBus its own array.
      this.subscription = RxBus.subscribe(this, Arrays.copyOf(this.tags(), this.tags().length));
    }

  }
}
