/*
 * Base activity. It wraps the base context with Calligraphy, caches views found by id in a map it
 * creates on first use, and starts a user storage sync each time the activity pauses.
 */
package unnamed;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.daldelin.data.storage.UserStorageService;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
   private HashMap viewCache;

   @Override
   protected void attachBaseContext(Context newBase) {
      Intrinsics.checkParameterIsNotNull(newBase, "newBase");
      super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
   }

   public View findViewCached(int resId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      // A cached null is treated as a miss, so an id that is absent from the layout goes back to
      // findViewById on every call.
      View cached = (View)this.viewCache.get(resId);
      View view;
      if (cached == null) {
         view = this.findViewById(resId);
         this.viewCache.put(resId, view);
      } else {
         view = cached;
      }

      return view;
   }

   @Override
   public void onPause() {
      UserStorageService.Companion.startSync(this);
      super.onPause();
   }
}
