package unnamed;

/**
 * Holds a subcomponent interface and its abstract builder, both typed to AttendeesDialogFragment.
 */
public abstract class AttendeesDialogFragmentModule {

    public interface AttendeesDialogFragmentSubcomponent extends cbx<AttendeesDialogFragment> {

        abstract class Builder extends cbx.a<AttendeesDialogFragment> {}
    }
}
