/*
 * Shows an image scaled uniformly so it fills the view's padded area while its top-left corner
 * stays fixed, so any overflow is cut from the bottom or the right. Each time the frame is set,
 * setFrame works out one scale factor from the view and drawable sizes, writes it into the image
 * matrix, and then lets the base class apply the frame. The constructors switch the scale type to
 * MATRIX so that this matrix is what draws the image.
 */
package com.daldelin.screen.addevent;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

public final class TopCropImageView extends AppCompatImageView {
    @Override
    protected final boolean setFrame(int left, int top, int right, int bottom) {
        Matrix matrix = this.getImageMatrix();
        // Padding is subtracted so the image is fitted to the content area rather than the full
        // frame.
        int viewWidth = right - left - this.getPaddingLeft() - this.getPaddingRight();
        int viewHeight = bottom - top - this.getPaddingTop() - this.getPaddingBottom();
        Drawable drawable = this.getDrawable();
        // A drawable must be set before the view is laid out, because this check throws when
        // getDrawable returns null.
        Intrinsics.checkExpressionValueIsNotNull(drawable, "drawable");
        int drawableWidth = drawable.getIntrinsicWidth();
        Drawable currentDrawable = this.getDrawable();
        Intrinsics.checkExpressionValueIsNotNull(currentDrawable, "drawable");
        int drawableHeight = currentDrawable.getIntrinsicHeight();
        // Scale so the image covers the view; with no translation it stays aligned to the top
        float scale = drawableWidth * viewHeight > drawableHeight * viewWidth ? (float) viewHeight / (float) drawableHeight : (float) viewWidth / (float) drawableWidth;
        // Example: a 1000x500 view with a 200x200 drawable compares 100000 with 200000, so the
        // scale is 1000/200 = 5 and the 1000x1000 image loses its bottom half; a 500x1000 view
        // instead gets 1000/200 = 5 from the height and loses its right half.
        matrix.setScale(scale, scale);
        this.setImageMatrix(matrix);
        // The matrix is set before the base class applies the new frame, so the first draw at this
        // size already uses it.
        return super.setFrame(left, top, right, bottom);
    }

    public TopCropImageView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // MATRIX makes the view draw with the image matrix that setFrame fills in.
        this.setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        this.setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attributeSet, "attrs");
        this.setScaleType(ScaleType.MATRIX);
    }
}
