package unnamed;

import com.daldelin.screen.eventslist.NewEventsActivity;

/**
 * Builder types bound to NewEventsActivity; BuilderImpl is abstract and must be subclassed.
 */
public abstract class NewEventsActivitySubcomponent {
    public interface Builder extends cbx<NewEventsActivity> {
        abstract class BuilderImpl extends cbx.a<NewEventsActivity> {}
    }
}
