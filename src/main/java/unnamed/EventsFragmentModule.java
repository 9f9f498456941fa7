package unnamed;

/**
 * Holds a subcomponent interface and its abstract builder, both typed to EventsFragment.
 */
public abstract class EventsFragmentModule {

    public interface EventsFragmentSubcomponent extends cbx<EventsFragment> {

        abstract class Builder extends cbx.a<EventsFragment> {}
    }
}
