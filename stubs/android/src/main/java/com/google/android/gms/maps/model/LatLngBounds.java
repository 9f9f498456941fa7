// Stand-in for Google Maps' LatLngBounds: only the type of getAutocompletePredictions' bounds, which the app leaves null.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    private LatLngBounds() {
    }
}
