/*
 * Declares the Dagger Android subcomponent that injects a ContactsActivity; Dagger generates its
 * implementation from these types.
 */
package unnamed;

import dagger.android.AndroidInjector;
import com.daldelin.screen.invites.ContactsActivity;

/**
 * Injector and builder types bound to ContactsActivity; Builder is abstract and must be subclassed.
 */
public abstract class ContactsActivityModule {
    public interface ContactsActivitySubcomponent extends AndroidInjector<ContactsActivity> {
        abstract class Builder extends AndroidInjector.Builder<ContactsActivity> {}
    }
}
