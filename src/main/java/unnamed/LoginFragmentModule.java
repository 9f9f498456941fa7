package unnamed;

import dagger.android.AndroidInjector;

/**
 * Declares a cbx binding for LoginFragment with its Builder.
 */
public abstract class LoginFragmentModule {

    public interface CheersSelectionAdapter extends AndroidInjector<LoginFragment> {

        abstract class CheersSelectionAdapterBase extends AndroidInjector.Builder<LoginFragment> {
        }
    }
}
