// Stand-in for MaterialScrollBar's AlphabetIndicator: a bubble showing the letter of the first visible row.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class AlphabetIndicator extends TextView {

    public AlphabetIndicator(Context context) {
        super(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        GradientDrawable bubble = new GradientDrawable();
        bubble.setShape(GradientDrawable.OVAL);
        bubble.setColor(Color.DKGRAY);
        setBackground(bubble);
        setTextColor(Color.WHITE);
        setTextSize(24);
        setGravity(Gravity.CENTER);
        setMinimumWidth(size);
        setMinimumHeight(size);
    }
}
