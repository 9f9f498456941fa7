/*
 * Inflates view_user_thumbnail into this frame and shows an attendee as a letter plus a photo. The
 * photo is loaded by Glide when the URL is usable, and the photo view is cleared otherwise. Child
 * views are looked up once and kept in an id-keyed cache. Every constructor ends in the
 * three-argument one, which does the inflation.
 */
package com.daldelin.screen.eventslist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldelin.commonui.RoundedImageView;

import java.util.HashMap;

import com.bumptech.glide.Glide;
import com.daldelin.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UserThumbnail extends FrameLayout
{
    /**
     * Created on first lookup. A null result is stored too, but the next lookup treats it as a
     * miss and searches again.
     */
    private HashMap viewCache;

    private View findCachedView(int id)
    {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view1 = (View)viewCache.get(Integer.valueOf(id));
        View view = view1;
        if (view1 == null)
        {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public UserThumbnail(Context context)
    {
        this(context, null, 0, 6, null);
    }


    public UserThumbnail(final Context context, AttributeSet attrs)
    {
        this(context, attrs, 0, 4, null);
    }

    public final void loadAttendeeImage(String imageUrl, char firstLetter)
    {
        TextView textView = ((TextView)findCachedView(R.id.attendeeImageLetter));
        Intrinsics.checkExpressionValueIsNotNull(textView, "attendeeImageLetter");
        textView.setText(String.valueOf(firstLetter));
        CharSequence charSequence = imageUrl;
        boolean isEmpty = charSequence == null || charSequence.length() == 0;
        // Only a non-empty string that matches the platform web-URL pattern is loaded. For
        // example, "abc" fails the pattern and goes to the clear branch, so an earlier photo never
        // lingers on a reused thumbnail.
        if (!isEmpty && Patterns.WEB_URL.matcher(charSequence).matches())
        {
            Intrinsics.checkExpressionValueIsNotNull(Glide.with(getContext()).load(imageUrl).into((RoundedImageView) findCachedView(R.id.attendeePhoto)), "Glide.with(context).load\u2026eUrl).into(attendeePhoto)");
            return;
        }
        // No usable URL: clear whatever image was loaded before
        Glide.with(getContext()).clear((RoundedImageView) findCachedView(R.id.attendeePhoto));
    }

    public UserThumbnail(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        View.inflate(context, R.layout.view_user_thumbnail, this);
    }
    /**
     * Fills in defaults by mask bits: bit 2 replaces attrs with null and bit 4 replaces
     * defStyleAttr with 0. The one-argument constructor passes 6, so both are defaulted; the
     * two-argument one passes 4, so only the style is.
     */
    public UserThumbnail(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
