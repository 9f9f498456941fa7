// Stand-in for the Facebook SDK's ProfileTracker: tells its subclass when the current Profile changes.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's ProfileTracker starts tracking when it is constructed; this one hears nothing until
 * startTracking is called.
 */
public abstract class ProfileTracker {
    private static final List<ProfileTracker> tracking = new ArrayList<>();

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!tracking.contains(this)) {
            tracking.add(this);
        }
    }

    public void stopTracking() {
        tracking.remove(this);
    }

    static void notifyProfileChanged(Profile oldProfile, Profile currentProfile) {
        // A copy, since a tracker may stop tracking from its callback.
        for (ProfileTracker tracker : new ArrayList<>(tracking)) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
