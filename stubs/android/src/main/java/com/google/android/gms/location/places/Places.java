// Stand-in for Google Places (play-services-places 15): the entry point to the GeoDataClient.
package com.google.android.gms.location.places;

import android.content.Context;

public final class Places {

    private Places() {
    }

    public static GeoDataClient getGeoDataClient(Context context) {
        // Ignores the context, unlike Google's.
        return new GeoDataClient();
    }
}
