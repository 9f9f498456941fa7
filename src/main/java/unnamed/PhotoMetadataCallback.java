/*
 * Loads an event card's place photo in two steps. This listener gets the photo metadata for
 * photoId, and an inner listener then puts the first photo's bitmap into the eventIv view. Each
 * step first checks that the holder's pendingPhotoId still equals photoId, so a holder rebound to
 * another place, or cleared to null, ignores late results. With no photos the default event
 * drawable is shown. A failed task leaves the image as it was.
 */
package unnamed;

import com.daldelin.R;
import com.google.android.gms.location.places.GeoDataClient;
import com.google.android.gms.location.places.PlacePhotoMetadataBuffer;
import com.google.android.gms.location.places.PlacePhotoMetadataResponse;
import com.google.android.gms.location.places.PlacePhotoResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;
import android.widget.ImageView;

final class PhotoMetadataCallback<TResult> implements OnCompleteListener<PlacePhotoMetadataResponse> {
    final EventViewHolder viewHolder;
    /**
     * The id this request was made for, compared with pendingPhotoId at each step.
     */
    final String photoId;

    PhotoMetadataCallback(EventViewHolder viewHolder, String photoId) {
        this.viewHolder = viewHolder;
        this.photoId = photoId;
    }

    @Override
    public final void onComplete(Task<PlacePhotoMetadataResponse> photoMetadataTask) {
        Intrinsics.checkParameterIsNotNull(photoMetadataTask, "photoMetadataTask");
        // The holder may have been rebound to another photo meanwhile
        if (EventViewHolder.getPendingPhotoId(viewHolder) == null || !Intrinsics.areEqual(EventViewHolder.getPendingPhotoId(viewHolder), photoId)) {
            return;
        }
        if (photoMetadataTask.isSuccessful()) {
            PlacePhotoMetadataResponse result = photoMetadataTask.getResult();
            Intrinsics.checkExpressionValueIsNotNull(result, "photoMetadataTask.result");
            PlacePhotoMetadataBuffer photoMetadataBuffer = result.getPhotoMetadata();
            Intrinsics.checkExpressionValueIsNotNull(photoMetadataBuffer, "photoMetadataBuffer");
            // Only the first photo is fetched; zero photos take the default-drawable branch.
            if (photoMetadataBuffer.getCount() > 0) {
                GeoDataClient geoDataClient = EventViewHolder.getGeoDataClient(viewHolder);
                Intrinsics.checkExpressionValueIsNotNull(geoDataClient.getPhoto(photoMetadataBuffer.get(0)).addOnCompleteListener(new OnCompleteListener<PlacePhotoResponse>() {
                    @Override
                    public final void onComplete(Task<PlacePhotoResponse> photoResponseTask) {
                        Intrinsics.checkParameterIsNotNull(photoResponseTask, "photoResponseTask");
                        // Checked again because the holder may have been rebound between the two
                        // requests.
                        if (EventViewHolder.getPendingPhotoId(viewHolder) == null || !Intrinsics.areEqual(EventViewHolder.getPendingPhotoId(viewHolder), photoId)) {
                            return;
                        }
                        if (photoResponseTask.isSuccessful()) {
                            PlacePhotoResponse photoResponse = photoResponseTask.getResult();
                            ImageView imageView = (ImageView) PhotoMetadataCallback.this.viewHolder.findCachedView(R.id.eventIv);
                            // If the image view is missing, the bitmap is dropped.
                            if (imageView != null) {
                                Intrinsics.checkExpressionValueIsNotNull(photoResponse, "photo");
                                imageView.setImageBitmap(photoResponse.getBitmap());
                            }
                            return;
                        }
                        EventViewHolder.class.getSimpleName();
                        Log.getStackTraceString(photoResponseTask.getException());
                    }
                }), "geoDataClient.getPhoto(p\u2026                        }");
            } else {
                ((ImageView) viewHolder.findCachedView(R.id.eventIv)).setImageResource(R.drawable.default_event_photo);
            }
            // Released on both success branches, after the first entry has been passed to
            // getPhoto.
            photoMetadataBuffer.release();
            return;
        }
        // On failure the image is left unchanged.
        EventViewHolder.class.getSimpleName();
        Log.getStackTraceString(photoMetadataTask.getException());
    }
}
