/*
 * Image view that draws its drawable as a circle: onDraw turns the drawable into a bitmap, crops
 * the centre square, scales it to the view width and masks it with a filled disc before drawing at
 * the top-left corner. The whole pipeline runs on every draw and allocates new bitmaps each time.
 * The superclass onDraw is not invoked, so only the circular result appears.
 */
package com.daldelin.commonui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import kotlin.jvm.internal.Intrinsics;

public final class RoundedImageView extends AppCompatImageView {
    public static final Companion Companion = new Companion();

    public RoundedImageView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is rendered into a
     * new ARGB_8888 bitmap at its intrinsic size, clamped up to at least 2x2 because drawables
     * such as plain colours report -1. Returns null if allocation or drawing throws.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int minWidth = 2;
            int minHeight = 2;
            Bitmap bitmap;
            int intrinsicWidth = Math.max(drawable.getIntrinsicWidth(), minWidth);
            int intrinsicHeight = Math.max(drawable.getIntrinsicHeight(), minHeight);
            try {
                bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (Exception e) {
                return null;
            }

        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Drawable drawable = this.getDrawable();
        // Nothing is drawn without a drawable or while either view dimension is still zero.
        if (drawable == null) {
            return;
        } else if (this.getWidth() == 0) {
            return;
        } else if (this.getHeight() == 0) {
            return;
        } else {
            Bitmap source = toBitmap(drawable);
            if (source == null) {
                return;
            } else {
                String expression;
                Paint paint;
                Rect rect;
                // Takes a mutable ARGB_8888 copy, so the cropping and scaling below work on a copy
                // rather than the drawable's source bitmap.
                Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                // Only the width sets the output size: the result is width x width, whatever the
                // view height.
                int diameter = this.getWidth();
                Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
                Bitmap squared;
                // Crop the centre square of the bitmap
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    // Landscape or square source: for a 400x300 bitmap the x offset is 200-150=50,
                    // and a 300x300 square is taken.
                    squared = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(), bitmap
                            .getHeight());
                    expression = "Bitmap.createBitmap(\n   \u2026tmap.height\n            )";
                } else {
                    // Portrait source: for a 300x400 bitmap the y offset is 200-150=50, and a
                    // 300x300 square is taken.
                    squared = Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2, bitmap.getWidth(), bitmap
                            .getWidth());
                    expression = "Bitmap.createBitmap(\n   \u2026itmap.width\n            )";
                }

                Intrinsics.checkExpressionValueIsNotNull(squared, expression);
                Bitmap scaled = squared;
                // Scaling is skipped when the square already matches the diameter; when it is
                // needed, it runs without bilinear filtering (false).
                if (squared.getWidth() != diameter || scaled.getHeight() != diameter) {
                    scaled = Bitmap.createScaledBitmap(squared, diameter, diameter, false);
                    Intrinsics.checkExpressionValueIsNotNull(scaled, "Bitmap.createScaledBitma\u2026p, radius, radius, false)");
                }

                Bitmap output = Bitmap.createBitmap(scaled.getWidth(), scaled.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas outputCanvas = new Canvas(output);
                paint = new Paint();
                rect = new Rect(0, 0, scaled.getWidth(), scaled.getHeight());
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);
                // Clears the output to fully transparent, then paints an opaque disc of radius
                // about width/2 that serves as the mask.
                outputCanvas.drawARGB(0, 0, 0, 0);
                outputCanvas.drawCircle(scaled.getWidth() / 2 + 0.7F, scaled.getHeight() / 2 + 0.7F, scaled.getWidth() / 2 + 0.1F, paint);
                // SRC_IN keeps bitmap pixels only where the disc was painted, so the corners
                // outside the circle stay transparent.
                Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
                paint.setXfermode(xfermode);
                outputCanvas.drawBitmap(scaled, rect, rect, paint);
                Intrinsics.checkExpressionValueIsNotNull(output, "output");
                // Drawn at 0,0 with no paint, so view padding is not taken into account.
                canvas.drawBitmap(output, 0.0F, 0.0F, null);
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
