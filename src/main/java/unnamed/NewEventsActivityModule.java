/*
 * Declares the Dagger Android subcomponent that injects a NewEventsActivity; Dagger generates the
 * implementation from these types.
 */
package unnamed;

import dagger.android.AndroidInjector;
import com.daldelin.screen.eventslist.NewEventsActivity;

/**
 * Injector and builder types bound to NewEventsActivity; Builder is abstract and must be subclassed.
 */
public abstract class NewEventsActivityModule {
    public interface NewEventsActivitySubcomponent extends AndroidInjector<NewEventsActivity> {
        abstract class Builder extends AndroidInjector.Builder<NewEventsActivity> {}
    }
}
