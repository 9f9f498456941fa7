/*
 * Dismisses the dialog fragment registered under a tag. It does nothing when the manager is null,
 * no fragment has the tag, or the fragment is not a DialogFragment.
 */
package unnamed;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public final class DialogUtils {
    /**
     * Singleton instance; the methods themselves are static.
     */
    public static final DialogUtils INSTANCE = new DialogUtils();

    public static void dismissDialog(FragmentManager fm, String dialogTag) {
        Fragment fragment;
        if (fm != null) {
            fragment = fm.findFragmentByTag(dialogTag);
        } else {
            fragment = null;
        }
        if (fragment != null && fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    private DialogUtils() {
        super();
    }
}
