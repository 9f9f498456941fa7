/*
 * Runs first-time profile setup. The launcher puts name and image prompts and an optional event-id
 * list into the intent. onCreate shows ProfileFragment in INITIAL mode with those prompts, and
 * once the profile is saved the same list decides the next screen. The activity also supplies the
 * fragment injector for its fragments and caches child view lookups by id.
 */
package com.daldelin.screen.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.daldelin.R;
import com.daldelin.screen.MainActivity;
import com.daldelin.screen.eventslist.NewEventsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import kotlin.jvm.internal.Intrinsics;
import unnamed.BaseActivity;
import unnamed.FragmentTransactions;
import unnamed.ProfileFragment;

public final class InitProfileActivity extends BaseActivity implements ProfileFragment.Listener, HasSupportFragmentInjector {
    public static final InitProfileLauncher launcher = new InitProfileLauncher((byte) 0);

    /**
     * Must be assigned before any fragment asks for an injector, or supportFragmentInjector
     * throws.
     */
    public DispatchingAndroidInjector<Fragment> fragmentInjector;
    /**
     * Created on first lookup. A stored null counts as a miss and is searched for again.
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

    /**
     * After the profile is saved the user goes to the events screen if "EVENTS" was passed, else
     * to the main screen. This activity finishes so Back cannot reach profile setup.
     */
    @Override
    public final void onProfileSaved() {
        Bundle extras = getIntent().getExtras();
        // Reads the same "EVENTS" key the launcher writes. For example, ["a", "b"] leads to
        // NewEventsActivity, and a missing key leads to MainActivity.
        ArrayList eventIds = extras != null ? extras.getStringArrayList("EVENTS") : null;
        startActivity(eventIds != null ? NewEventsActivity.Companion.createIntent(this, eventIds) : MainActivity.Companion.newIntent(this));
        finish();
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
        setContentView(R.layout.activity_init_profile);
        // Only on first creation, since a restored activity already has its fragment. With no
        // extras at all, nothing is shown and the container stays empty.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // A missing prompt key yields a null prompt, which is passed on as is.
                FragmentTransactions.showFragment(this, ProfileFragment.Companion.newInstance(ProfileFragment.ProfileMode.INITIAL, extras.getString("NAME_PROMPT"), extras.getString("IMAGE_URL_PROMPT")), R.id.fragment_container);
            }
        }
    }

    public static final class InitProfileLauncher {
        private InitProfileLauncher() {
        }

        public InitProfileLauncher(byte marker) {
            this();
        }

        /**
         * Only context is checked; null prompts or a null list are stored as null extras.
         */
        public static Intent createIntent(Context context, String namePrompt, String imageUrlPrompt, List<String> eventIds) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, InitProfileActivity.class);
            intent.putExtra("NAME_PROMPT", namePrompt);
            intent.putExtra("IMAGE_URL_PROMPT", imageUrlPrompt);
            // The list extra needs an ArrayList, so an ArrayList is stored as is and any other
            // List is copied into one. A null list stays null, which later sends onProfileSaved to
            // the main screen.
            intent.putStringArrayListExtra("EVENTS", eventIds != null ? eventIds instanceof ArrayList ? (ArrayList) eventIds : new ArrayList(eventIds) : null);
            return intent;
        }
    }
}
