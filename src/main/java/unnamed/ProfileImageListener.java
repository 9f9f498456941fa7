package unnamed;

import android.graphics.Bitmap;

import com.daldelin.data.http.UserApi;

public final class ProfileImageListener implements vc
{
    final cde emitter;

    ProfileImageListener(cde emitter) {
        this.emitter = emitter;
    }

    @Override
    public final boolean a(Object resource, Object model, vo target, nr dataSource) {
        Bitmap bitmap = (Bitmap) resource;
        // A null bitmap is sent to the emitter as an error rather than a value.
        if (bitmap != null) {
            emitter.a(bitmap);
        } else {
            emitter.a((Throwable) new UserApi.Errors.ProfileImageLoadingSuccessNoResourceException());
        }
        return false;
    }

    @Override
    public final boolean a(pl error, Object model, vo target) {
        // A null error is replaced with a generic failure, so the emitter always gets a Throwable.
        if (error != null) {
            emitter.a((Throwable) error);
        } else {
            emitter.a((Throwable) new UserApi.Errors.ProfileImageLoadingFailedUnknownErrorException());
        }
        return true;
    }
}
