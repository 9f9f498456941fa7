/*
 * RequestManager subclass that makes Glide hand out the app's own request and option types. as()
 * builds GlideRequestBuilder, and setRequestOptions turns any options into GlideRequestOptions
 * before storing them. load(String) goes through loadUrl, which casts the builder that super.load
 * returns.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestManager extends RequestManager {
  public GlideRequestManager(Glide glide, Lifecycle lifecycle,
                             RequestManagerTreeNode treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public final RequestBuilder as(Class resourceClass) {
    // Overriding the builder factory means each request created through this manager is a
    // GlideRequestBuilder, whatever its resource class.
    return new GlideRequestBuilder(this.glide, this, resourceClass, this.context);
  }

  @Override
  public final RequestBuilder load(String url) {
    // Forwards to loadUrl, so callers using the base signature get the same typed builder.
    return this.loadUrl(url);
  }

  @Override
  protected final void setRequestOptions(RequestOptions options) {
    // Options already of the app type pass straight through. Others are wrapped first, so super
    // only ever receives GlideRequestOptions.
    if (options instanceof GlideRequestOptions) {
      super.setRequestOptions(options);
    } else {
      super.setRequestOptions(new GlideRequestOptions().applyOptions(options));
    }
  }

  /**
   * The cast relies on super.load(url) returning a GlideRequestBuilder.
   */
  public final GlideRequestBuilder<Drawable> loadUrl(String url) {
    return (GlideRequestBuilder) super.load(url);
  }
}
