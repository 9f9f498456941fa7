package unnamed;

import android.util.Log;
import android.widget.ImageView;

/**
 * Handles the photo metadata result for photoId, then requests the first photo and sets it on
 * eventIv.
 */
final class PhotoMetadataCallback<TResult> implements bpf<bge> {
    final EventViewHolder viewHolder;
    final String photoId;

    PhotoMetadataCallback(EventViewHolder viewHolder, String photoId) {
        this.viewHolder = viewHolder;
        this.photoId = photoId;
    }

    @Override
    public final void a(bpj<bge> photoMetadataTask) {
        cmo.b(photoMetadataTask, "photoMetadataTask");
        // The holder may have been rebound to another photo meanwhile
        if (EventViewHolder.getPendingPhotoId(viewHolder) == null || !cmo.a((Object) EventViewHolder.getPendingPhotoId(viewHolder), (Object) photoId)) {
            return;
        }
        // On success, an empty buffer puts the fallback drawable on eventIv; otherwise only the
        // first photo entry is requested.
        if (photoMetadataTask.b()) {
            Object result = photoMetadataTask.d();
            cmo.a(result, "photoMetadataTask.result");
            bgd photoMetadataBuffer = ((bge) result).a();
            cmo.a(photoMetadataBuffer, "photoMetadataBuffer");
            if (photoMetadataBuffer.a() > 0) {
                bfv geoDataClient = EventViewHolder.getGeoDataClient(viewHolder);
                cmo.a(geoDataClient.a(photoMetadataBuffer.b(0)).a((bpf) new bpf<bgg>() {
                    @Override
                    public final void a(bpj<bgg> photoResponseTask) {
                        cmo.b(photoResponseTask, "photoResponseTask");
                        // Checked again because the holder may be rebound while the photo itself
                        // downloads.
                        if (EventViewHolder.getPendingPhotoId(viewHolder) == null || !cmo.a((Object) EventViewHolder.getPendingPhotoId(viewHolder), (Object) photoId)) {
                            return;
                        }
                        if (photoResponseTask.b()) {
                            bgg photoResponse = photoResponseTask.d();
                            ImageView imageView = (ImageView) PhotoMetadataCallback.this.viewHolder.findCachedView(R.id.eventIv);
                            // eventIv may be absent from the layout, so the bitmap is set only
                            // when the view was found.
                            if (imageView != null) {
                                cmo.a(photoResponse, "photo");
                                imageView.setImageBitmap(photoResponse.a());
                            }
                            return;
                        }
                        EventViewHolder.class.getSimpleName();
                        Log.getStackTraceString(photoResponseTask.e());
                    }
                }), "geoDataClient.getPhoto(p\u2026                        }");
            } else {
                ((ImageView) viewHolder.findCachedView(R.id.eventIv)).setImageResource(2131230814);
            }
            photoMetadataBuffer.c();
            return;
        }
        // On failure, only the stack trace string is built; the image is left as it was.
        EventViewHolder.class.getSimpleName();
        Log.getStackTraceString(photoMetadataTask.e());
    }
}
