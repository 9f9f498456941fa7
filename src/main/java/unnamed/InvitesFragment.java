/*
 * Screen showing an event's invites as tabbed pages. onViewCreated builds an EventPagerAdapter
 * from the current user's name and the event passed in the arguments, then links the tab bar to
 * the pager. Views are found through a per-fragment id cache that onDestroyView empties, so
 * lookups do not return views from a destroyed layout. When a page reports an empty list, the
 * pager moves on one page.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldelin.R;
import com.daldelin.data.UserManager;
import com.daldelin.data.model.Event;
import com.daldelin.data.model.User;

import java.util.HashMap;

public final class InvitesFragment extends BaseFragment implements DaldeLinFragment.Listener, Injectable
{
    public static final InvitesFragment.Companion Companion = new InvitesFragment.Companion((byte) 0);
    /**
     * Must be set before onViewCreated, which reads its user field without a null check.
     */
    public UserManager userManager;
    /**
     * Maps a view id to its found view; created on first lookup and cleared when the view is
     * destroyed.
     */
    private HashMap viewCache;

    @Override
    public final View findViewCached(int id)
    {
        if (viewCache == null)
        {
            viewCache = new HashMap();
        }
        View cached = (View) viewCache.get(Integer.valueOf(id));
        if (cached == null)
        {
            View view = getView();
            // Before onCreateView or after onDestroyView there is no root view, so null is
            // returned and nothing is cached.
            if (view == null) return null;
            cached = view.findViewById(id);
            // A null result is stored too, but a later call retries because a null hit counts as a
            // miss.
            viewCache.put(Integer.valueOf(id), cached);
        }
        return cached;
    }

    @Override
    public final void clearViewCache()
    {
        if (viewCache != null)
        {
            viewCache.clear();
        }
    }

    @Override
    public final void onListEmpty()
    {
        ViewPager pager = (ViewPager) findViewCached(R.id.invitesViewPager);
        ViewPager cheersViewPager = (ViewPager) findViewCached(R.id.invitesViewPager);
        // Smooth-scrolls to the next tab; ViewPager clamps an index past the last page.
        pager.setCurrentItem(cheersViewPager.getCurrentItem() + 1, true);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Enables this fragment's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_invites, container, false);
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Emptying the cache here stops cached views from a destroyed layout being returned after
        // the view is re-created.
        clearViewCache();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ViewPager invitesViewPager = (ViewPager) findViewCached(R.id.invitesViewPager);
        Context context = getContext();
        User user = this.userManager.user;
        // With no user, the pager adapter gets a null name.
        String userName = (user == null) ? null : user.name;
        Bundle arguments = getArguments();
        // The event comes from the "EVENT_KEY" argument; without arguments the adapter gets null.
        Event event = (arguments == null) ? null : (Event) arguments.getParcelable("EVENT_KEY");
        FragmentManager childFragmentManager = getChildFragmentManager();
        // The child fragment manager makes the page fragments children of this fragment.
        invitesViewPager.setAdapter(new EventPagerAdapter(context, userName, event, childFragmentManager));
        ((TabLayout) findViewCached(R.id.invitesTabLayout)).setupWithViewPager((ViewPager) findViewCached(R.id.invitesViewPager));
    }

    public static final class Companion
    {
        private Companion() {
        }

        /**
         * The marker is ignored; it only selects this constructor.
         */
        public Companion(byte marker) {
            this();
        }
    }
}
