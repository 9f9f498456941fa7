// Stand-in for Google Places' PlacePhotoMetadata: names one photo of a place (none exist here).
package com.google.android.gms.location.places;

public interface PlacePhotoMetadata {
}
