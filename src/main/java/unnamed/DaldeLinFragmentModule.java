package unnamed;

/**
 * Holds a subcomponent interface and its abstract builder, both typed to DaldeLinFragment.
 */
public abstract class DaldeLinFragmentModule {

    public interface DaldeLinFragmentSubcomponent extends cbx<DaldeLinFragment> {

        abstract class Builder extends cbx.a<DaldeLinFragment> {}
    }
}
