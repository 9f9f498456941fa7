/*
 * Hosts an EventsFragment for the event ids passed in the launching Intent under "new_events",
 * with a toolbar whose Up button acts like Back. Companion.createIntent builds that Intent, and
 * onCreate reads the list back and adds the fragment only on a first creation, because the
 * fragment manager restores it on recreation. Back navigation rebuilds the parent stack when this
 * activity is the task root, and the fragment's empty-list callback also goes back. Fragment
 * injection goes through the injected fragmentInjector.
 */
package com.daldelin.screen.eventslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;

import com.daldelin.R;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import kotlin.jvm.internal.Intrinsics;
import unnamed.BaseActivity;
import unnamed.EventsFragment;
import unnamed.FragmentTransactions;

public final class NewEventsActivity extends BaseActivity implements HasSupportFragmentInjector, EventsFragment.Listener {
    public static final Companion Companion = new Companion((byte) 0);

    public DispatchingAndroidInjector<Fragment> fragmentInjector;
    private HashMap viewCache;

    /**
     * The map is created on first use. A null result is stored as well, but because it reads back
     * as absent, a missing id is looked up again on every call.
     */
    @Override
    public final View findViewCached(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void onEventsEmpty() {
        this.onBackPressed();
    }

    @Override
    public final AndroidInjector<Fragment> supportFragmentInjector() {
        DispatchingAndroidInjector<Fragment> injector = this.fragmentInjector;
        if (injector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentInjector");
        }
        return injector;
    }

    @Override
    public final void onBackPressed() {
        // As task root there is no activity below, so the parent declared for this activity is
        // rebuilt on a fresh back stack; with no parent, the press does nothing.
        if (this.isTaskRoot()) {
            final Intent parentIntent = NavUtils.getParentActivityIntent(this);
            if (parentIntent != null) {
                TaskStackBuilder.create(this).addNextIntentWithParentStack(parentIntent).startActivities();
            }
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected final void onCreate(final Bundle state) {
        super.onCreate(state);
        this.setContentView(R.layout.activity_new_events);
        this.setSupportActionBar((Toolbar)this.findViewCached(R.id.toolbar));
        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The state is null only on a first creation, which keeps a restored fragment from being
        // added a second time.
        if (state == null) {
            final Intent intent = this.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                final ArrayList eventIds = extras.getStringArrayList("new_events");
                // This throws if the extras exist but hold no "new_events" list.
                Intrinsics.checkExpressionValueIsNotNull(eventIds, "getStringArrayList(NEW_EVENTS)");
                Intrinsics.checkParameterIsNotNull(eventIds, "events");
                final EventsFragment eventsFragment = new EventsFragment();
                final Bundle arguments = new Bundle();
                arguments.putStringArrayList("EVENTS", eventIds == null ? new ArrayList<>(eventIds) : eventIds);
                eventsFragment.setArguments(arguments);
                // Places the fragment in fragment_container.
                FragmentTransactions.showFragment(this, eventsFragment, R.id.fragment_container);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The toolbar's Up arrow arrives as android.R.id.home and is handled like Back.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static final class Companion
    {
        private Companion() {}

        public Companion(byte marker) {
            this();
        }

        /**
         * putStringArrayListExtra needs an ArrayList, so an ArrayList argument is passed as is and
         * any other List is copied into a new one; for example, a list from listOf("a", "b") is
         * copied.
         */
        public static Intent createIntent(final Context context, final List<String> events) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(events, "events");
            final Intent intent = new Intent(context, NewEventsActivity.class);
            final ArrayList list = (ArrayList) (!(events instanceof ArrayList) ? null : events);
            intent.putStringArrayListExtra("new_events", list == null ? new ArrayList<>(events) : list);
            return intent;
        }
    }
}
