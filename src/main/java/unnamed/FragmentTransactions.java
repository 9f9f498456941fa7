package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class FragmentTransactions {
    /**
     * Opens one transaction on the host's support fragment manager, passes it the container id and
     * fragment, then finishes it.
     */
    public static final void commitFragment(jz $receiver, Fragment fragment, int container) {
        FragmentManager manager = $receiver.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.b(container, fragment);
        transaction.b();
    }
}
