/*
 * Wires the Facebook SDK's login result to LoginFragment through a single callback registered when
 * the helper is built.
 */
package unnamed

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook login for LoginFragment. The fragment starts the login through LoginManager with
 * [fragment] and forwards its onActivityResult to [callbackManager]; the outcome reaches the
 * fragment as a [FacebookSignInListener], after [loginInProgress] is reset so a new login can start.
 */
class FacebookLoginHelper(val fragment: LoginFragment) {

    interface FacebookSignInListener {
        fun onSuccess(loginResult: LoginResult)

        fun onCancel()

        fun onError(error: FacebookException)
    }

    val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Nothing here sets it to true; whoever starts a login must, and each of the three outcomes
     * below clears it.
     */
    var loginInProgress = false

    init {
        // Compiles only because LoginFragment implements FacebookSignInListener; the fragment is
        // held as the listener for the helper's whole life.
        val listener: FacebookSignInListener = fragment
        // LoginManager is a single shared instance; this callback hears of results only through
        // this helper's callbackManager, so results fed to another manager never reach it.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                loginInProgress = false
                listener.onSuccess(result)
            }

            override fun onCancel() {
                loginInProgress = false
                listener.onCancel()
            }

            override fun onError(error: FacebookException) {
                loginInProgress = false
                listener.onError(error)
            }
        })
    }
}
