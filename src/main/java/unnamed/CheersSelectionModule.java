package unnamed;

/**
 * Declares a cbx binding for LoginFragment with its Builder.
 */
public abstract class CheersSelectionModule {

    public interface CheersSelectionListener extends cbx<LoginFragment> {

        abstract class Builder extends cbx.a<LoginFragment> {
        }
    }
}
