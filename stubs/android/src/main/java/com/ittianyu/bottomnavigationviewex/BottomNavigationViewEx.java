// Stand-in for BottomNavigationViewEx: the design library's BottomNavigationView with label size, icon and shifting switches.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** Works on the design library's views: the menu view is child 0; each item holds its icon (child 0) and its label group (child 1: small label, large label). */
public class BottomNavigationViewEx extends BottomNavigationView {

    /**
     * Only the XML constructor; the library's view also has (Context) and style-attribute
     * constructors.
     */
    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private BottomNavigationMenuView getBottomNavigationMenuView() {
        return (BottomNavigationMenuView) getChildAt(0);
    }

    public int getItemCount() {
        return getBottomNavigationMenuView().getChildCount();
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return (BottomNavigationItemView) getBottomNavigationMenuView().getChildAt(position);
    }

    /** Both labels of every item, the checked and the unchecked one, take this size (sp). */
    public BottomNavigationViewEx setTextSize(float sp) {
        for (int i = 0; i < getItemCount(); i++) {
            ViewGroup labels = (ViewGroup) getBottomNavigationItemView(i).getChildAt(1);
            for (int j = 0; j < labels.getChildCount(); j++) {
                ((TextView) labels.getChildAt(j)).setTextSize(sp);
            }
        }
        return this;
    }

    /** Hidden icons leave the labels centred in their items. */
    public BottomNavigationViewEx setIconVisibility(boolean visibility) {
        for (int i = 0; i < getItemCount(); i++) {
            BottomNavigationItemView item = getBottomNavigationItemView(i);
            item.getChildAt(0).setVisibility(visibility ? View.VISIBLE : View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) item.getChildAt(1).getLayoutParams();
            params.gravity = visibility ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
            item.getChildAt(1).setLayoutParams(params);
        }
        return this;
    }

    /** Without shifting mode every item shows its label and no item moves sideways when checked. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }
}
