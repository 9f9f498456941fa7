/*
 * Gets Glide's request manager for a view, cast to GlideRequestManager; the cast fails if Glide
 * returns another RequestManager type.
 */
package unnamed;

import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideViews {
  public static GlideRequestManager with(View view) {
    return (GlideRequestManager) Glide.with(view);
  }
}
