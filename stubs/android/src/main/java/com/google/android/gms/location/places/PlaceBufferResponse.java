// Stand-in for Google Places' PlaceBufferResponse: the places found by id, as a data buffer.
package com.google.android.gms.location.places;

import com.google.android.gms.common.data.AbstractDataBuffer;

import java.util.List;

public class PlaceBufferResponse extends AbstractDataBuffer<Place> {

    private final List<Place> places;

    PlaceBufferResponse(List<Place> places) {
        super(null);
        this.places = places;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Place get(int position) {
        return places.get(position);
    }
}
