package unnamed;

/**
 * Declares a cbx binding for ProfileFragment with its Builder.
 */
public abstract class CheersEventModule {

    public interface CheersEventListener extends cbx<ProfileFragment> {

        abstract class Builder extends cbx.a<ProfileFragment> {
        }
    }
}
