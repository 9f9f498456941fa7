/*
 * Process-wide event bus. It is a serialized PublishSubject of RxIntent values, each a string tag
 * plus an optional Intent. post emits only to current observers, so nothing is buffered or
 * replayed. subscribe filters by a list of tags and hands tag and intent to a BiConsumer;
 * toObservable exposes the raw stream for callers that filter it themselves, as SessionWatcher
 * does. RxIntentSubscriber and BaseFragment build on subscribe to tie a listener to a fragment's
 * life.
 */
package unnamed;

import android.content.Intent;

import java.io.Serializable;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import kotlin.jvm.internal.Intrinsics;

public final class RxBus {
  public static final RxBus INSTANCE = new RxBus();
  private static final Subject<RxBus.RxIntent> bus;

  private RxBus() {
  }

  public static Observable<RxBus.RxIntent> toObservable() {
    Subject<RxBus.RxIntent> subject = bus;
    Intrinsics.checkExpressionValueIsNotNull(subject, "bus");
    return subject;
  }

  public static final Disposable subscribe(final BiConsumer<String, Intent> onNext, final String... tags) {
    Intrinsics.checkParameterIsNotNull(onNext, "onNext");
    Intrinsics.checkParameterIsNotNull(tags, "tags");
    // Tags match by equality against each given tag, so an empty tags array lets nothing through.
    Disposable disposable = bus.filter(new Predicate() {
      @Override
      public final boolean test(Object value) {
        RxBus.RxIntent intent = (RxBus.RxIntent) value;
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        for (String tag : tags) {
          if (Intrinsics.areEqual(intent.tag, tag)) {
            return true;
          }
        }

        return false;
      }
    }).subscribe(new Consumer() {
      @Override
      public final void accept(Object value) throws Exception {
        RxBus.RxIntent rxIntent = (RxBus.RxIntent) value;
        onNext.accept(rxIntent.tag, rxIntent.intent);
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(disposable, "bus.filter(Predicate { i…t.tag, rxIntent.intent) }");
    return disposable;
  }

  public static final void post(String tag) {
    // Posts with a null Intent, which subscribers receive as their second argument.
    post(tag, null);
  }

  /**
   * Posting happens only when bus.hasObservers() is true. Otherwise the event is dropped.
   */
  public static final void post(String tag, Intent intent) {
    Intrinsics.checkParameterIsNotNull(tag, "tag");
    if (bus.hasObservers()) {
      bus.onNext(new RxBus.RxIntent(tag, intent));
    }
  }

  public static final class RxIntent implements Serializable {
    public final String tag;
    /**
     * May be null, as post(tag) sends it.
     */
    final Intent intent;

    public RxIntent(String tag, Intent intent) {
      Intrinsics.checkParameterIsNotNull(tag, "tag");
      this.tag = tag;
      this.intent = intent;
    }

    @Override
    public boolean equals(Object other) {
      if (this != other) {
        if (other instanceof RxBus.RxIntent) {
          String thisTag = this.tag;
          String otherTag = ((RxBus.RxIntent)other).tag;
          if (Intrinsics.areEqual(thisTag, otherTag) && Intrinsics.areEqual(this.intent, ((RxBus.RxIntent)other).intent)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }

    @Override
    public int hashCode() {
      String tag = this.tag;
      // Example: a tag whose hash is t with a null intent gives t * 31 + 0.
      int result = (tag != null ? tag.hashCode() : 0) * 31;
      Intent intent = this.intent;
      return result + (intent != null ? intent.hashCode() : 0);
    }

    @Override
    public String toString() {
      return "RxIntent(tag=" + this.tag + ", intent=" + this.intent + ")";
    }
  }

  static {
    // toSerialized lets several threads call post without breaking the Rx rule that emissions must
    // not overlap.
    bus = PublishSubject.<RxBus.RxIntent>create().toSerialized();
  }
}
