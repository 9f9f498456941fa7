/*
 * Adapts a list of ready-made page views to a ViewPager; the adapter inflates nothing and hands
 * each view back as its own page object.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are prebuilt views kept in pageViews. instantiateItem attaches one and destroyItem
 * detaches it.
 */
public final class OnboardingPagerAdapter extends PagerAdapter
{
    /**
     * Package-private so code in this package fills it; getCount follows its size, so an empty
     * list gives a pager with no pages.
     */
    List<View> pageViews = new ArrayList<>();

    @Override
    public final void destroyItem(ViewGroup container, int position, Object view) {
        // The object is what instantiateItem returned, the view itself, so it can be removed
        // directly.
        container.removeView((View) view);
    }

    @Override
    public final int getCount() {
        // Read on each call, so a change to the list shows once the pager is told the data
        // changed.
        return pageViews.size();
    }

    // Makes the pager rebuild every page when the data set changes
    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so it must not already be attached when added.
        View view = pageViews.get(position);
        // Example: with three views, position 2 adds the third view to the pager's container.
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object objectToCheck) {
        // The page object is the view itself.
        return view == objectToCheck;
    }
}
