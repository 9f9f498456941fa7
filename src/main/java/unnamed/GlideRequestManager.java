package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class GlideRequestManager extends RequestManager {
  public GlideRequestManager(Glide glide, ue lifecycle,
                             uj treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @Override
  public final RequestBuilder a(Class resourceClass) {
    // Every builder made by this manager is a GlideRequestBuilder.
    return (RequestBuilder) (new GlideRequestBuilder(this.a, this, resourceClass, this.b));
  }

  @Override
  public final RequestBuilder a(String url) {
    return (RequestBuilder) this.loadUrl(url);
  }

  @Override
  protected final void a(RequestOptions options) {
    // Options already of the app type pass straight through. Others are wrapped first, so super.a
    // only ever receives GlideRequestOptions.
    if (options instanceof GlideRequestOptions) {
      super.a(options);
    } else {
      super.a((RequestOptions) ((new GlideRequestOptions()).applyOptions(options)));
    }
  }

  /**
   * The cast relies on super.a(url) returning a GlideRequestBuilder.
   */
  public final GlideRequestBuilder<Drawable> loadUrl(String url) {
    return (GlideRequestBuilder) super.a(url);
  }
}
