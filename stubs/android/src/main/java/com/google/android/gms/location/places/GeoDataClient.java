// Stand-in for Google Places' GeoDataClient: answers on this machine, a typed place is found as itself and has no photos.
package com.google.android.gms.location.places;

import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoDataClient {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int ID_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    GeoDataClient() {
    }

    /** One prediction for the typed text itself (none for blank text); its place id encodes the text. */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        // The bounds and the filter are ignored here, whereas the library narrows its predictions
        // by them.
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String name = query == null ? "" : query.trim();
        if (!name.isEmpty()) {
            predictions.add(new AutocompletePrediction(Base64.encodeToString(name.getBytes(UTF_8), ID_FLAGS), name, ""));
        }
        return Tasks.forResult(new AutocompletePredictionBufferResponse(predictions));
    }

    /** The places whose ids this client gave out, named (and addressed) by the text they encode. */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        List<Place> places = new ArrayList<>();
        for (String placeId : placeIds) {
            if (placeId == null) {
                continue;
            }
            try {
                byte[] text = Base64.decode(placeId, ID_FLAGS);
                if (Base64.encodeToString(text, ID_FLAGS).equals(placeId)) {
                    String name = new String(text, UTF_8);
                    places.add(new Place(placeId, name, name));
                }
            } catch (IllegalArgumentException notOurs) {
                // an id this client never gave out names no place
            }
        }
        return Tasks.forResult(new PlaceBufferResponse(places));
    }

    /** No place has photos here: an empty metadata buffer. */
    public Task<PlacePhotoMetadataResponse> getPlacePhotos(String placeId) {
        return Tasks.forResult(new PlacePhotoMetadataResponse(new PlacePhotoMetadataBuffer(Collections.<PlacePhotoMetadata>emptyList())));
    }

    /** There is no photo to fetch, since getPlacePhotos lists none. */
    public Task<PlacePhotoResponse> getPhoto(PlacePhotoMetadata photoMetadata) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "no such photo")));
    }
}
