package unnamed;

import com.daldelin.screen.login.SplashActivity;

/**
 * Builder types bound to SplashActivity; BuilderImpl is abstract and must be subclassed.
 */
public abstract class SplashActivitySubcomponent {
    public interface Builder extends cbx<SplashActivity> {
        abstract class BuilderImpl extends cbx.a<SplashActivity> {}
    }
}
