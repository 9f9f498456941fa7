package unnamed;

import dagger.android.AndroidInjector;

/**
 * Declares a cbx binding for ProfileFragment with its Builder.
 */
public abstract class InitProfileFragmentModule {

    public interface CheersEventListener extends AndroidInjector<ProfileFragment> {

        abstract class CheersEventAdapterBase extends AndroidInjector.Builder<ProfileFragment> {
        }
    }
}
