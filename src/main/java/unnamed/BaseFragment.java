/*
 * Base fragment. It caches views found under its root view and manages an optional RxBus
 * subscriber over the fragment's life. onCreate gets the subscriber from createSubscriber once and
 * subscribes it, and onDestroy disposes its subscription and drops it. onDestroyView empties the
 * cache, so views from a destroyed layout are not handed out after the view is recreated.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;

public abstract class BaseFragment extends Fragment {
   private HashMap viewCache;
   private RxIntentSubscriber subscriber;

   public View findViewCached(int resId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(resId);
      View result;
      if (view == null) {
         View root = this.getView();
         // getView() is null before the view exists or after it is destroyed; null is returned and
         // nothing is cached, so a later call can still find the view.
         if (root == null) {
            result = null;
            return result;
         }

         view = root.findViewById(resId);
         this.viewCache.put(resId, view);
      }

      result = view;

      return result;
   }

   public RxIntentSubscriber createSubscriber() {
      // Subclasses override this to supply a subscriber; the default null means onCreate
      // subscribes nothing.
      return null;
   }

   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      RxIntentSubscriber current = this.subscriber;
      if (current == null) {
         current = this.createSubscriber();
         this.subscriber = current;
      }

      if (current != null) {
         current.subscribe();
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      RxIntentSubscriber current = this.subscriber;
      if (current != null) {
         Disposable subscription = current.subscription;
         if (subscription != null) {
            subscription.dispose();
         }

         // Clearing the field lets subscribe() create a new subscription if the same subscriber
         // object is used again.
         current.subscription = null;
      }

      this.subscriber = null;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }
}
