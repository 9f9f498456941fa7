/*
 * Runs the login screen: a two-step splash-to-form layout animation, then phone-code login through
 * Account Kit or Facebook login, both sent to UserManager.login. The result callbacks (onSuccess,
 * onActivityResult) only build and store cached Completables. onResume subscribes to them, shows
 * the progress dialog and reports to the host's LoginListener, while onPause clears every
 * subscription. Because each stored completable is cached and set to null when it terminates, a
 * login pending across a pause is picked up again rather than sent twice. completedAnimationPhases
 * counts finished splash transitions so a recreated fragment plays only the remaining ones.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintSet
import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.Toast
import com.daldelin.R
import com.daldelin.data.UserManager
import com.daldelin.data.http.UserApi
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.ProfileTracker
import com.facebook.accountkit.AccountKitLoginResult
import com.facebook.accountkit.ui.AccountKitActivity
import com.facebook.accountkit.ui.AccountKitConfiguration
import com.facebook.accountkit.ui.LoginType
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import es.dmoral.toasty.Toasty
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.CompletableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_login.*

class LoginFragment : BaseFragment(), Injectable, FacebookLoginHelper.FacebookSignInListener {

    @Inject lateinit var userManager: UserManager
    private lateinit var loginListener: LoginListener
    private lateinit var facebookLoginHelper: FacebookLoginHelper
    // Incremented by createBoundsTransition each time a transition ends, saved in
    // onSaveInstanceState and restored in onViewCreated. onResume drops that many of the two
    // splash phases.
    private var completedAnimationPhases = 0
    // Set in onSuccess, subscribed in onResume and set back to null when it terminates; while
    // non-null the splash animation is skipped.
    private var facebookLoginCompletable: Completable? = null
    // While non-null, onActivityResult ignores further Account Kit results and onResume skips the
    // splash animation.
    private var codeLoginCompletable: Completable? = null
    private var progressDialog: LoadingDialog? = null
    private var profileTracker: ProfileTracker? = null
    private val compositeDisposable = CompositeDisposable()

    override fun onError(error: FacebookException) {
        showErrorToast(error)
    }

    // Only builds the request; nothing runs until onResume subscribes. cache() makes the server
    // call run once and replays its outcome to a later resubscription after a pause.
    override fun onSuccess(loginResult: LoginResult) {
        val fbAccessToken = loginResult.accessToken.token
        val notificationToken = userManager.notificationsToken

        fun createCompletable(guestId: String) = userManager
                .login(UserApi.LoginParams.FbLoginParams(fbAccessToken, notificationToken, guestId))
                .cache()

        facebookLoginCompletable = createCompletable(loginListener.guestId)
    }

    override fun onCancel() {
        context?.let {
            Toasty.info(it, getString(R.string.warning_facebook_cancel)).show()
        }
    }

    // Every result goes to the Facebook callback manager first, so Facebook login results reach
    // onSuccess, onError or onCancel; Account Kit results are then recognised by the request code
    // that startAccountKitLogin uses.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        facebookLoginHelper.callbackManager.onActivityResult(requestCode, resultCode, data)
        KeyboardUtils.hideKeyboard(activity)
        if (requestCode == 99 && data != null && data.hasExtra("account_kit_log_in_result")) {
            val loginResult = data.getParcelableExtra<AccountKitLoginResult>("account_kit_log_in_result")
            // A new result is dropped while a code login is still pending.
            if (codeLoginCompletable == null && loginResult != null) {

                if (loginResult.error != null) {
                    KeyboardUtils.hideKeyboard(activity)
                    context?.let {
                        Toasty.error(it, loginResult.error.toString()).show()
                    }
                    return
                } else if (loginResult.wasCancelled()) {
                    context?.let {
                        Toasty.normal(it, getString(R.string.warning_accountkit_cancel), Toast.LENGTH_LONG).show()
                    }
                    return
                } else {
                    val authorizationCode = loginResult.authorizationCode
                    if (authorizationCode != null) {
                        // The dialog opens here, but the login itself starts only when onResume
                        // subscribes to codeLoginCompletable.
                        showProgressDialog()

                        val notificationsToken = userManager.notificationsToken

                        fun createCompletable(guestId: String) = userManager
                                .login(UserApi.LoginParams.CodeLoginParams(authorizationCode, notificationsToken, guestId))
                                .cache()

                        val guestId = loginListener.guestId
                        codeLoginCompletable = createCompletable(guestId)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement LoginListener; otherwise attaching fails with a message
        // naming the context.
        loginListener = try {
            context as LoginListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${LoginListener::class.java.simpleName}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // Subscriptions are dropped on pause and rebuilt in onResume from the stored completables,
        // which also starts a new profile tracker.
        compositeDisposable.clear()
        // Stopping a tracker that is still waiting leaves its observer incomplete; since disposal
        // skips doOnTerminate, facebookLoginCompletable stays set and the next onResume
        // resubscribes.
        profileTracker?.stopTracking()
    }

    override fun onResume() {
        super.onResume()

        // Both phases are lazy: nothing animates until the concatenation below is subscribed.
        val animationPhases = arrayListOf(
                animateLoginLayout { showSplashConstraints() },
                animateLoginLayout { hideSplashConstraints() }
        )

        // The flag is read, then set to true, so later resumes of this fragment skip the splash
        // even if it was played.
        val noSplashAnimation = arguments?.getBoolean(KEY_NO_SPLASH_ANIMATION) ?: false
        arguments?.putBoolean(KEY_NO_SPLASH_ANIMATION, true)

        // With a login pending, the layout jumps straight to its final state instead of animating.
        if (codeLoginCompletable == null && facebookLoginCompletable == null) {
            var splashSetup: Completable = Completable.complete()
            var redrawRoot: Completable = Completable.complete()
            // Logged out: wait 1000 ms, then animate. Logged out on first launch: that setup still
            // runs, but the phases are cleared. Logged in: phases cleared, so only the branch
            // callback below remains.
            chooseLoginBranch(
                    {
                        if (noSplashAnimation) {
                            skipSplashAnimation(animationPhases)
                        } else {
                            splashSetup = SplashDelayEmitter.createSplashCompletable()
                            // The extra root redraw is added only on API levels 21 and 22.
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                                // Redraws the root layout once the animations are done
                                redrawRoot = Completable.create { finisher: CompletableEmitter ->
                                    login_root.invalidate()
                                    finisher.onComplete()
                                }
                            }
                        }
                    },
                    { animationPhases.clear() },
                    { animationPhases.clear() })

            // Replays finished phases without animation. For example, with 1 completed the show
            // constraints are applied directly and drop(1) leaves only the hide phase to animate.
            if (completedAnimationPhases > 0) {
                showSplashConstraints()
            }
            if (completedAnimationPhases == 2) {
                hideSplashConstraints()
            } else {
                val splashSequence = splashSetup
                        .andThen(Completable.concat(animationPhases.drop(completedAnimationPhases)))
                        .andThen(redrawRoot)
                compositeDisposable.add(splashSequence
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // The branch is chosen again after the sequence: logged-out users stay
                            // on the form, a first launch reports onLoginFailed, and a logged-in
                            // user gets dispatchEmptyLogin.
                            chooseLoginBranch(
                                    {},
                                    { loginListener.onLoginFailed() },
                                    { loginListener.dispatchEmptyLogin() })
                        })
            }
        } else {
            skipSplashAnimation(animationPhases)
        }

        codeLoginCompletable?.let {
            // The server call runs on the io scheduler and the outcome is handled on the main
            // thread. Success reports onLoginSuccess with null name and picture.
            compositeDisposable.add(it
                    .doOnTerminate {
                        // Cleared on success and on error, so after an error the dialog closes
                        // and the next phone login result is taken.
                        codeLoginCompletable = null
                        KeyboardUtils.hideKeyboard(activity)
                        hideProgressAndStop()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { loginListener.dispatchEmptyLogin() },
                            { error -> showErrorToast(error) }
                    ))
        }

        facebookLoginCompletable?.let {
            // After the server login, completion waits until a Facebook Profile is available, then
            // reports its name and picture to the listener.
            compositeDisposable.add(it
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .andThen(CompletableSource { observer ->
                        if (Profile.getCurrentProfile() != null) {
                            observer.onComplete()
                        } else {
                            // Waits for the profile to be loaded before completing
                            val tracker = object : ProfileTracker() {
                                override fun onCurrentProfileChanged(oldProfile: Profile?, profile: Profile?) {
                                    stopTracking()
                                    Profile.setCurrentProfile(profile)
                                    observer.onComplete()
                                }
                            }
                            tracker.startTracking()
                            // Kept so onPause can stop a tracker that is still waiting.
                            profileTracker = tracker
                        }
                    })
                    .doOnSubscribe { showProgressDialog() }
                    .doOnTerminate {
                        // Cleared on success and on error, so a later resume does not rerun the
                        // login, reload the profile or show the error again.
                        facebookLoginCompletable = null
                        hideProgressAndStop()
                    }
                    .subscribe(
                            { onFacebookProfileLoaded(Profile.getCurrentProfile()) },
                            { error -> showErrorToast(error) }
                    ))
        }

        context?.let {
            // Builds the bottom text around the sign-in label, with the terms and privacy titles
            // as links to pages whose paths come from string resources.
            ClickableLinks.applyLinkSpans(it, bottom_links,
                    ClickableLinks.LinkParams(
                            R.string.button_sign_in,
                            false,
                            true,
                            linkedMapOf(
                                    R.string.title_terms to "https://app.example/" + it.getString(R.string.path_terms),
                                    R.string.title_privacy to "https://app.example/" + it.getString(R.string.path_privacy)
                            ),
                            {}
                    )
            )
        }
    }

    // Completes 1000 ms after subscription through a Handler bound to the subscribing thread's
    // looper, which onResume makes the main thread. Disposal does not remove the posted callback;
    // the emitter ignores onComplete once disposed.
    private class SplashDelayEmitter : CompletableOnSubscribe {
        override fun subscribe(finisher: CompletableEmitter) {
            Handler().postDelayed({
                finisher.onComplete()
            }, 1000)
        }

        companion object {
            fun createSplashCompletable(): Completable {
                return Completable.create(SplashDelayEmitter())
            }
        }
    }

    // The dialog reference is dropped as well, so the next showProgressDialog builds a new dialog
    // from the current context.
    private fun hideProgressAndStop() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        progressDialog = null
    }

    // A dialog is created only while attached to a context. An existing dialog is never shown
    // twice.
    private fun showProgressDialog() {
        context?.let {
            if (progressDialog == null) {
                progressDialog = LoadingDialog(it)
            }
        }
        progressDialog?.let {
            if (!it.isShowing) {
                it.show()
            }
        }
    }

    // The throwable is not shown; every failure gets the same login error message.
    private fun showErrorToast(error: Throwable) {
        context?.let {
            Toasty.error(it, getString(R.string.error_login)).show()
        }
    }

    // Name and picture URI (200 by 200) are both null when there is no profile.
    private fun onFacebookProfileLoaded(profile: Profile?) {
        val name = profile?.name
        val uri = profile?.let { it.getProfilePictureUri(200, 200).toString() }
        loginListener.onLoginSuccess(name, uri)
    }

    // Applies both final layouts at once and empties the list, so any concatenation built from it
    // has nothing left to animate.
    private fun skipSplashAnimation(completables: ArrayList<Completable>) {
        completables.clear()
        showSplashConstraints()
        hideSplashConstraints()
    }

    // First phase: stretches the content container from the splash root's top to the bottom
    // container's top.
    private fun showSplashConstraints() {
        updateConstraints {
            connect(R.id.content_container, ConstraintSet.TOP, R.id.splash_root, ConstraintSet.TOP)
            connect(R.id.content_container, ConstraintSet.BOTTOM, R.id.bottom_container, ConstraintSet.TOP)
        }
    }

    // Second phase: hides the logo and pins its bottom to the splash root's bottom.
    private fun hideSplashConstraints() {
        updateConstraints {
            setVisibility(R.id.splash_logo, ConstraintSet.GONE)
            connect(R.id.splash_logo, ConstraintSet.BOTTOM, R.id.splash_root, ConstraintSet.BOTTOM)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(KEY_ANIMATION, completedAnimationPhases)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The helper is created before the button listeners that read it.
        facebookLoginHelper = FacebookLoginHelper(this)
        if (savedInstanceState != null) {
            // Restores the phase count so onResume does not replay finished transitions.
            completedAnimationPhases = savedInstanceState.get(KEY_ANIMATION) as Int
        }

        ok_got_it_button.setOnClickListener {
            startAccountKitLogin(this)
        }

        login_fb_button.setOnClickListener {
            val helper = facebookLoginHelper
            // The in-progress flag blocks a second Facebook login request while one is open.
            if (!helper.loginInProgress) {
                helper.loginInProgress = true
                LoginManager.getInstance().logInWithReadPermissions(helper.fragment, listOf("public_profile"))
            }
        }
    }

    // On a first launch while logged out, both ifLoggedOut and ifFirstLaunch run, in that order.
    // firstLaunch is false when the fragment has no context.
    private fun chooseLoginBranch(
            ifLoggedOut: () -> Unit,
            ifFirstLaunch: () -> Unit,
            ifLoggedIn: () -> Unit
    ) {
        val firstLaunch = context?.let { PrefsHelper.isFirstLaunch(it) } ?: false
        if (!userManager.isLoggedIn) {
            ifLoggedOut()
            if (firstLaunch) {
                ifFirstLaunch()
            }
        } else {
            ifLoggedIn()
        }
    }

    private fun updateConstraints(block: ConstraintSet.() -> Unit) {
        // Cloning first keeps every current constraint, so only the changes made in block differ
        // when the set is applied.
        ConstraintSet().apply {
            clone(login_root)
            block()
            applyTo(login_root)
        }
    }

    // The delayed transition is started before update() so ChangeBounds animates the constraint
    // change; the emitter completes when the transition ends.
    private fun animateLoginLayout(update: () -> Unit): Completable {
        return Completable.create { emitter ->
            TransitionManager.beginDelayedTransition(login_root, createBoundsTransition(this, emitter))
            update()
        }
    }

    // dispatchEmptyLogin defaults to onLoginSuccess with null name and picture.
    interface LoginListener {
        val guestId: String
        fun dispatchEmptyLogin() {
            onLoginSuccess(null, null)
        }

        fun onLoginSuccess(namePrompt: String?, imageUrlPrompt: String?)

        fun onLoginFailed()
    }

    companion object {
        private val KEY_ANIMATION = "COMPLETED_ANIMATION_PHASES"
        private val KEY_NO_SPLASH_ANIMATION = "no_splash_animation"

        /**
         * Asks for phone login with the CODE response type, so the result carries the
         * authorization code that onActivityResult sends to the server; onActivityResult matches
         * the request code 99.
         */
        fun startAccountKitLogin(fragment: LoginFragment) {
            val intent = Intent(fragment.activity, AccountKitActivity::class.java)
            val configurationBuilder = AccountKitConfiguration.AccountKitConfigurationBuilder(
                    LoginType.PHONE, AccountKitActivity.ResponseType.CODE)
            configurationBuilder.setReceiveSMS(true)
            configurationBuilder.setReadPhoneStateEnabled(true)

            intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.setFacebookNotificationsEnabled(true).build())
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            fragment.startActivityForResult(intent, 99)
        }

        /**
         * A 500 ms linear bounds transition whose end both counts the phase and completes the
         * phase's Completable.
         */
        private fun createBoundsTransition(fragment: LoginFragment, emitter: CompletableEmitter): ChangeBounds {
            val transition = ChangeBounds()
            transition.addListener(object : Transition.TransitionListener {
                override fun onTransitionCancel(transition: Transition) {}

                override fun onTransitionEnd(transition: Transition) {
                    fragment.completedAnimationPhases++
                    emitter.onComplete()
                }

                override fun onTransitionPause(transition: Transition) {}

                override fun onTransitionResume(transition: Transition) {}

                override fun onTransitionStart(transition: Transition) {}
            })
            transition.duration = 500
            transition.interpolator = LinearInterpolator()
            return transition
        }
    }
}
