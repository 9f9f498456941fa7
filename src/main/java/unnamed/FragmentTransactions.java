/*
 * Replaces whatever fragment occupies a container view of the activity with the given one.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public final class FragmentTransactions {
    public static final void showFragment(AppCompatActivity activity, Fragment fragment, int container) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(container, fragment);
        // Commits asynchronously without adding to the back stack, so Back does not restore the
        // previous fragment.
        transaction.commit();
    }
}
