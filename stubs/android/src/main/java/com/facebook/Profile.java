// Stand-in for the Facebook SDK's Profile: the signed-in user's name and picture, kept for this process.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile currentProfile;

    private final String name;
    private final Uri pictureUri;

    public Profile(String name, Uri pictureUri) {
        this.name = name;
        this.pictureUri = pictureUri;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    /** Tracking ProfileTrackers hear of every change. */
    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = currentProfile;
        currentProfile = profile;
        if (oldProfile != profile) {
            ProfileTracker.notifyProfileChanged(oldProfile, profile);
        }
    }

    public String getName() {
        return name;
    }

    /** The picture made at sign-in; it is one size only, so width and height are not used. */
    public Uri getProfilePictureUri(int width, int height) {
        return pictureUri;
    }
}
