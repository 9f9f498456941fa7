// Stand-in for Google Places' Place: a place's id, name and address.
package com.google.android.gms.location.places;

/**
 * Google's Place is an interface that also gives coordinates.
 */
public class Place {

    private final String id;
    private final CharSequence name;
    private final CharSequence address;

    Place(String id, CharSequence name, CharSequence address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public String getId() {
        return id;
    }

    public CharSequence getAddress() {
        return address;
    }

    public CharSequence getName() {
        return name;
    }
}
