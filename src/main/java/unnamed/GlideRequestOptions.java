package unnamed;

/**
 * Every override casts the superclass result, so chained calls keep returning GlideRequestOptions.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {
  @Override
  public final RequestOptions a(int placeholder) {
    return this.placeholder(placeholder);
  }

  @Override
  public final RequestOptions a(RequestOptions requestOptions) {
    return this.applyOptions(requestOptions);
  }

  public final GlideRequestOptions applyOptions(RequestOptions requestOptions) {
    return (GlideRequestOptions) super.a(requestOptions);
  }

  public final GlideRequestOptions placeholder(int placeholder) {
    return (GlideRequestOptions) super.a(placeholder);
  }

  @Override
  public final Object clone() {
    // Clones through super.a() and casts the copy back to this type.
    return (GlideRequestOptions) super.a();
  }
}
