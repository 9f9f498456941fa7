package unnamed;

import com.daldelin.screen.invites.ContactsActivity;

/**
 * Builder types bound to ContactsActivity; BuilderImpl is abstract and must be subclassed.
 */
public abstract class ContactsActivitySubcomponent {
    public interface Builder extends cbx<ContactsActivity> {
        abstract class BuilderImpl extends cbx.a<ContactsActivity> {}
    }
}
