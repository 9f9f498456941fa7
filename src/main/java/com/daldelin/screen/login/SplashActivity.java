/*
 * Entry screen that runs login and routes the user onward. onCreate restores any guest id and
 * starts an asynchronous dynamic-link lookup that may replace it through setGuestId. On first
 * creation it shows LoginFragment, which reads the id back through getGuestId. On success the user
 * goes to profile setup, new events or the main screen and this activity finishes; on failure,
 * onboarding opens on top of it.
 */
package com.daldelin.screen.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daldelin.R;
import com.daldelin.data.UserManager;
import com.daldelin.data.model.User;
import com.daldelin.screen.MainActivity;
import com.daldelin.screen.eventslist.NewEventsActivity;
import com.daldelin.screen.profile.InitProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;

import android.support.v4.app.Fragment;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;
import es.dmoral.toasty.Toasty;
import kotlin.jvm.internal.Intrinsics;
import unnamed.BaseActivity;
import unnamed.FragmentTransactions;
import unnamed.LoginFragment;
import unnamed.PrefsHelper;

public final class SplashActivity extends BaseActivity implements LoginFragment.LoginListener, HasSupportFragmentInjector {
    public static final SplashLauncher launcher = new SplashLauncher((byte) 0);

    public UserManager userManager;

    /**
     * Set from saved state in onCreate and later possibly by DynamicLinkListener. It stays null
     * when neither supplies a value, and it is kept across recreation under "GUEST_ID".
     */
    private String guestId;

    public DispatchingAndroidInjector<Fragment> fragmentInjector;
    private HashMap viewCache;

    /**
     * Static so the listener class in this package can write the private field.
     */
    public static final void setGuestId(SplashActivity activity, String guestId) {
        activity.guestId = guestId;
    }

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
        // Restored before the link lookup starts, so a link that resolves later overwrites the
        // restored value.
        this.guestId = savedInstanceState != null ? savedInstanceState.getString("GUEST_ID") : null;
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(new DynamicLinkListener(this)).addOnFailureListener(DynamicLinkFailureListener.INSTANCE);
        // Set through the launcher's forcedLogout flag to tell the user the session ended.
        if (getIntent().getBooleanExtra("forced_logout", false)) {
            Toasty.success(this, getString(R.string.session_expired)).show();
        }
        if (savedInstanceState == null) {
            // Forwarded unchanged to LoginFragment through its arguments.
            boolean noSplashAnimation = getIntent().getBooleanExtra("no_splash_animation", false);
            Fragment loginFragment = new LoginFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("no_splash_animation", noSplashAnimation);
            loginFragment.setArguments(bundle);
            FragmentTransactions.showFragment(this, loginFragment, android.R.id.content);
        }
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString("GUEST_ID", this.guestId);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onLoginSuccess(String namePrompt, String imageUrlPrompt) {
        // Null when the activity was launched without an event list. Either way the value is
        // passed on to the next screen.
        ArrayList<String> eventIds = getIntent().getStringArrayListExtra("EVENTS");
        UserManager userManager = this.userManager;
        if (userManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userManager");
        }
        User user = userManager.user;
        CharSequence name = user != null ? user.name : null;
        Intent nextIntent;
        // Users without a name have to set up their profile first
        if (name == null || name.length() == 0) {
            // For example, name "" with eventIds ["a"] goes to profile setup with the prompts and
            // ["a"]. Name "Ann" with the same list goes to NewEventsActivity, and name "Ann" with
            // no list goes to MainActivity.
            nextIntent = InitProfileActivity.launcher.createIntent(this, namePrompt, imageUrlPrompt, eventIds);
        } else if (eventIds != null) {
            nextIntent = NewEventsActivity.Companion.createIntent(this, eventIds);
        } else {
            nextIntent = MainActivity.Companion.newIntent(this);
        }
        startActivity(nextIntent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return to login.
        finish();
    }

    @Override
    public final void onLoginFailed() {
        // Unlike success, this does not finish, so the splash stays beneath onboarding and shows
        // again when onboarding closes. The launch is also recorded in preferences.
        startActivity(new Intent(this, OnboardingActivity.class));
        PrefsHelper.INSTANCE.markLaunched(this);
    }

    @Override
    public final void dispatchEmptyLogin() {
        LoginFragment.LoginListener.DefaultImpls.dispatchEmptyLogin(this);
    }

    @Override
    public final String getGuestId() {
        return this.guestId;
    }

    @Override
    public final void onBackPressed() {
        // With fewer than two back-stack entries the activity closes. Otherwise Back pops the top
        // entry as usual.
        if (getSupportFragmentManager().getBackStackEntryCount() < 2) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public static final class SplashLauncher {
        private SplashLauncher() {
        }

        public SplashLauncher(byte marker) {
            this();
        }

        /**
         * The extra bundle is added last, so any key in it named "no_splash_animation",
         * "forced_logout" or "EVENTS" replaces the value set above.
         */
        public static Intent createIntent(Context context, boolean noSplashAnimation, ArrayList<String> eventIds, boolean forcedLogout, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("no_splash_animation", noSplashAnimation);
            intent.putExtra("forced_logout", forcedLogout);
            intent.putExtra("EVENTS", eventIds);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            return intent;
        }
    }
}
