// Stand-in for MaterialScrollBar's DragScrollBar: a handle beside a RecyclerView that follows its scrolling and scrolls it when dragged.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** The handle runs down the right edge; while it is dragged the indicator beside it shows the first visible row's letter. */
public class DragScrollBar extends FrameLayout {

    private final View handle;
    private final int handleHeight;
    private final int touchSlop;
    private RecyclerView recyclerView;
    private AlphabetIndicator indicator;
    private boolean dragging;

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        handleHeight = dp(48);
        touchSlop = dp(16);
        addView(handle, new LayoutParams(dp(8), handleHeight, Gravity.TOP | Gravity.END));
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public DragScrollBar setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dragging) {
                    showLetter();
                } else {
                    followList();
                }
            }
        });
        return this;
    }

    /** With addSpaceSide the bubble keeps clear of the handle instead of covering it. */
    public DragScrollBar setIndicator(AlphabetIndicator indicator, boolean addSpaceSide) {
        if (this.indicator != null) {
            removeView(this.indicator);
        }
        this.indicator = indicator;
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.rightMargin = addSpaceSide ? handle.getLayoutParams().width : 0;
        indicator.setVisibility(INVISIBLE);
        addView(indicator, params);
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        followList();
    }

    private void followList() {
        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        handle.setVisibility(range > 0 ? VISIBLE : INVISIBLE);
        if (range > 0) {
            moveHandle((float) recyclerView.computeVerticalScrollOffset() / range);
        }
    }

    private void moveHandle(float fraction) {
        handle.setTranslationY(fraction * (getHeight() - handleHeight));
        if (indicator != null) {
            indicator.setTranslationY(Math.max(0, Math.min(getHeight() - indicator.getHeight(),
                    handle.getTranslationY() + (handleHeight - indicator.getHeight()) / 2f)));
        }
    }

    private void showLetter() {
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (indicator != null && first != RecyclerView.NO_POSITION) {
            // The adapter is only cast here, while dragging; MaterialScrollBar checks for
            // INameableAdapter when the indicator is set.
            indicator.setText(String.valueOf(((INameableAdapter) recyclerView.getAdapter()).getCharacterForElement(first)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Rect grip = new Rect();
                handle.getHitRect(grip);
                grip.inset(-touchSlop, -touchSlop);
                if (recyclerView == null || handle.getVisibility() != VISIBLE || !grip.contains((int) event.getX(), (int) event.getY())) {
                    return false;
                }
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (indicator != null) {
                    indicator.setVisibility(VISIBLE);
                }
                showLetter();
                return true;
            case MotionEvent.ACTION_MOVE:
                float fraction = Math.max(0f, Math.min(1f, (event.getY() - handleHeight / 2f) / (getHeight() - handleHeight)));
                moveHandle(fraction);
                int count = recyclerView.getAdapter().getItemCount();
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(Math.round(fraction * (count - 1)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (indicator != null) {
                    indicator.setVisibility(INVISIBLE);
                }
                followList();
                return true;
            default:
                return dragging;
        }
    }
}
