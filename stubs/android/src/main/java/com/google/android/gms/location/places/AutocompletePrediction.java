// Stand-in for Google Places' AutocompletePrediction: one suggested place, its texts styled as matched.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.data.Freezable;

public class AutocompletePrediction implements Freezable<AutocompletePrediction> {

    private final String placeId;
    private final String primaryText;
    private final String secondaryText;

    AutocompletePrediction(String placeId, String primaryText, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    /** The place's name; the whole of it matched the typed text, so the whole of it takes the style. */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        SpannableString text = new SpannableString(primaryText);
        if (matchStyle != null) {
            text.setSpan(CharacterStyle.wrap(matchStyle), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }

    /** The rest of the place's description (nothing matched there). */
    public CharSequence getSecondaryText(CharacterStyle matchStyle) {
        return secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    @Override
    public AutocompletePrediction freeze() {
        // The library returns a frozen copy that stays usable after the buffer is released; this
        // stub returns the same object.
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }
}
