package unnamed;

import com.daldelin.functionality.LaunchActivity;

/**
 * Builder types bound to LaunchActivity; BuilderImpl is abstract and must be subclassed.
 */
public abstract class LaunchActivitySubcomponent {
    public interface Builder extends cbx<LaunchActivity> {
        abstract class BuilderImpl extends cbx.a<LaunchActivity> {}
    }
}
