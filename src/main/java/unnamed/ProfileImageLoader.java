/*
 * Source for an RxJava single: each subscription starts a Glide bitmap load of the URL, and
 * ProfileImageListener completes the emitter.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ProfileImageLoader<T> implements SingleOnSubscribe<T>
{
    final RequestManager requests;
    final String imageUrl;

    public ProfileImageLoader(RequestManager requests, String imageUrl) {
        this.requests = requests;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void subscribe(SingleEmitter<T> emitter) {
        // submit loads without a view target, so the result arrives only through the listener.
        requests.asBitmap().load(imageUrl).listener(new ProfileImageListener(emitter)).submit();
    }
}
