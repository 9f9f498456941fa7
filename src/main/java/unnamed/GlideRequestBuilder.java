package unnamed;

import android.content.Context;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {
   GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
      super(glide, requestManager, transcodeClass, context);
   }

   public final GlideRequestBuilder<TranscodeType> usePlaceholder() {
      // The instanceof guard keeps the cast from failing. Otherwise a new GlideRequestOptions
      // built from b is used, so b always ends up holding this type.
      this.b = (this.a() instanceof GlideRequestOptions ? (GlideRequestOptions) this.a() : new GlideRequestOptions().applyOptions(this.b)).placeholder(2131230948);
      return this;
   }

   @Override
   public final Object clone() {
      return (GlideRequestBuilder) super.b();
   }
}
