/*
 * RequestOptions subclass whose apply, placeholder and clone return this type. Chained option
 * calls therefore keep the GlideRequestOptions type that GlideRequestManager and
 * GlideRequestBuilder store and cast.
 */
package unnamed;

import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
  @Override
  public final RequestOptions apply(RequestOptions requestOptions) {
    // Both method names go through applyOptions, so they merge the given options and return the
    // same typed result.
    return this.applyOptions(requestOptions);
  }

  public final GlideRequestOptions applyOptions(RequestOptions requestOptions) {
    return (GlideRequestOptions) super.apply(requestOptions);
  }

  @Override
  public final GlideRequestOptions placeholder(int placeholder) {
    return (GlideRequestOptions) super.placeholder(placeholder);
  }

  @Override
  public final GlideRequestOptions clone() {
    // Clones through super.clone() and casts the copy back to this type.
    return (GlideRequestOptions) super.clone();
  }
}
