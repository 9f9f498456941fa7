/*
 * Holds and replaces the current UserManager through a getter and setter.
 */
package unnamed;

import com.daldelin.data.UserManager;

public interface UserStorage {
    UserManager getUserManager();
    void setUserManager(UserManager userManager);
}
