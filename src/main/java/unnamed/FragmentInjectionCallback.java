package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import dagger.android.support.AndroidSupportInjection;

/**
 * Only fragments that are Injectable go to AndroidSupportInjection.inject; any other fragment is ignored.
 */
public final class FragmentInjectionCallback extends FragmentManager.FragmentLifecycleCallbacks {
    @Override
    public final void onFragmentPreAttached(FragmentManager fm, Fragment fragment, Context context) {
        if (fragment instanceof Injectable) {
            AndroidSupportInjection.inject(fragment);
        }

    }

    FragmentInjectionCallback() {
    }
}
