/*
 * Declares injection into CheersApplication and a builder taking the Application before build().
 */
package unnamed;

import android.app.Application;

import com.daldelin.CheersApplication;

public interface AppComponent {
    void inject(CheersApplication application);

    interface Builder {
        Builder application(Application application);

        AppComponent build();
    }
}
