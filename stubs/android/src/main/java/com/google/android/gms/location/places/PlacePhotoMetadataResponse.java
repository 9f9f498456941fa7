// Stand-in for Google Places' PlacePhotoMetadataResponse: the answer to getPlacePhotos.
package com.google.android.gms.location.places;

public class PlacePhotoMetadataResponse {

    private final PlacePhotoMetadataBuffer photoMetadata;

    PlacePhotoMetadataResponse(PlacePhotoMetadataBuffer photoMetadata) {
        this.photoMetadata = photoMetadata;
    }

    public PlacePhotoMetadataBuffer getPhotoMetadata() {
        return photoMetadata;
    }
}
