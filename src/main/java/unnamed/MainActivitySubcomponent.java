package unnamed;

import com.daldelin.screen.MainActivity;

/**
 * Builder types bound to MainActivity; BuilderImpl is abstract and must be subclassed.
 */
public abstract class MainActivitySubcomponent {
    public interface Builder extends cbx<MainActivity> {
        abstract class BuilderImpl extends cbx.a<MainActivity> {}
    }
}
