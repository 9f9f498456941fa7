// Stand-in for the Facebook SDK's LoginManager: logs in through FacebookActivity, sets the Profile and reports to the callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    /** The request code the login screen is started with; its result goes through the CallbackManager. */
    private static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /** The stand-in grants whatever is asked, so the permissions are not shown. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), FacebookActivity.class), LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null) {
                callback.onCancel();
            } else if (data.hasExtra(FacebookActivity.EXTRA_ERROR)) {
                callback.onError(new FacebookException(data.getStringExtra(FacebookActivity.EXTRA_ERROR)));
            } else {
                String name = data.getStringExtra(FacebookActivity.EXTRA_NAME);
                Profile.setCurrentProfile(new Profile(name, (Uri) data.getParcelableExtra(FacebookActivity.EXTRA_PICTURE)));
                callback.onSuccess(new LoginResult(new AccessToken("fb:" + name)));
            }
            return true;
        });
    }

    public void logOut() {
        // The SDK also clears the current AccessToken; this stub keeps none, so only the Profile
        // is cleared.
        Profile.setCurrentProfile(null);
    }
}
