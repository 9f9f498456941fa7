package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.daldelin.R;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
    implements Cloneable {
   GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
      super(glide, requestManager, transcodeClass, context);
   }

   public final GlideRequestBuilder<TranscodeType> usePlaceholder() {
      // The instanceof guard keeps the cast from failing. Otherwise a new GlideRequestOptions
      // built from requestOptions is used, so requestOptions always ends up holding this type.
      this.requestOptions = (this.getMutableOptions() instanceof GlideRequestOptions ? (GlideRequestOptions) this.getMutableOptions() : new GlideRequestOptions().applyOptions(this.requestOptions)).placeholder(R.drawable.avatar_placeholder);
      return this;
   }

   @Override
   public final GlideRequestBuilder<TranscodeType> clone() {
      return (GlideRequestBuilder) super.clone();
   }
}
