/*
 * Glide listener that bridges one bitmap load to an RxJava single. A loaded bitmap becomes
 * success. A null bitmap, or a failed load, becomes an error, using a UserApi.Errors exception
 * when the failure carries none.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daldelin.data.http.UserApi;

import io.reactivex.SingleEmitter;

public final class ProfileImageListener implements RequestListener
{
    final SingleEmitter emitter;

    ProfileImageListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        if (bitmap != null) {
            emitter.onSuccess(bitmap);
        } else {
            emitter.onError(new UserApi.Errors.ProfileImageLoadingSuccessNoResourceException());
        }
        // Returning false lets Glide still deliver the resource to its target.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException error, Object model, Target target, boolean isFirstResource) {
        if (error != null) {
            emitter.onError(error);
        } else {
            emitter.onError(new UserApi.Errors.ProfileImageLoadingFailedUnknownErrorException());
        }
        // Returning true marks the failure as handled, so the target's own onLoadFailed is not
        // called.
        return true;
    }
}
