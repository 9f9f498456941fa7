package unnamed;

/**
 * Holds a subcomponent interface and its abstract builder, both typed to InvitesFragment.
 */
public abstract class InvitesFragmentModule {

    public interface InvitesFragmentSubcomponent extends cbx<InvitesFragment> {

        abstract class Builder extends cbx.a<InvitesFragment> {}
    }
}
