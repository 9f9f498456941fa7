package unnamed;

import com.daldelin.screen.profile.InitProfileActivity;

/**
 * Builder types bound to InitProfileActivity; BuilderImpl is abstract and must be subclassed.
 */
public abstract class InitProfileActivitySubcomponent {
    public interface Builder extends cbx<InitProfileActivity> {
        abstract class BuilderImpl extends cbx.a<InitProfileActivity> {}
    }
}
