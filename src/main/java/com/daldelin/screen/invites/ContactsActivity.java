/*
 * Hosts the invites screen for one event. The launcher puts the event in the intent under "EVENT",
 * and onCreate reads it back and hands it to a new InvitesFragment under "EVENT_KEY", shown in the
 * fragment container. The toolbar becomes the action bar with an Up arrow. The activity also
 * supplies the fragment injector for its fragments.
 */
package com.daldelin.screen.invites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.daldelin.data.model.Event;

import java.util.HashMap;

import android.support.v7.app.ActionBar;
import dagger.android.AndroidInjector;
import unnamed.BaseActivity;
import dagger.android.DispatchingAndroidInjector;
import android.support.v4.app.Fragment;
import unnamed.FragmentTransactions;
import dagger.android.support.HasSupportFragmentInjector;
import kotlin.jvm.internal.Intrinsics;
import unnamed.InvitesFragment;
import com.daldelin.R;

public final class ContactsActivity extends BaseActivity implements HasSupportFragmentInjector {
    /**
     * Shared entry point for building the launch intent; the byte argument only selects the public
     * constructor.
     */
    public static final ContactsLauncher launcher = new ContactsLauncher((byte) 0);

    /**
     * Must be assigned before any fragment asks for an injector, or supportFragmentInjector
     * throws.
     */
    public DispatchingAndroidInjector<Fragment> fragmentInjector;
    /**
     * Created on first lookup. A stored null counts as a miss, so the view is searched for again
     * next time.
     */
    private HashMap viewCache;

    @Override
    public final View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public final AndroidInjector<Fragment> supportFragmentInjector() {
        if (this.fragmentInjector == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragmentInjector");
        }
        return this.fragmentInjector;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        setSupportActionBar((Toolbar) findViewCached(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Only on first creation, because after a restore the fragment manager brings back the
        // existing InvitesFragment and adding another would show a duplicate.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Event event = (Event) extras.getParcelable("EVENT");
                // Throws if the extras hold no "EVENT" value, so the intent has to come from the
                // launcher or carry that key.
                Intrinsics.checkParameterIsNotNull(event, "event");
                Fragment invitesFragment = new InvitesFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("EVENT_KEY", event);
                invitesFragment.setArguments(bundle);
                FragmentTransactions.showFragment(this, invitesFragment, R.id.fragment_container);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The toolbar's Up arrow behaves exactly like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static final class ContactsLauncher {
        private ContactsLauncher() {
        }

        public ContactsLauncher(byte marker) {
            this();
        }

        /**
         * Stores the event under "EVENT", the key onCreate reads. The cast to Parcelable selects
         * the putExtra(String, Parcelable) overload.
         */
        public Intent createIntent(Context context, Event event) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(event, "event");
            Intent intent = new Intent(context, ContactsActivity.class);
            intent.putExtra("EVENT", (Parcelable) event);
            return intent;
        }
    }
}
