/*
 * Shows and edits a user's profile (name, cropped photo, and for a known user also logout, account
 * deletion and legal links), reporting a finished save to the host through Listener. Save, logout
 * and delete each build a cached RxJava Completable kept in a field, and onResume subscribes to
 * whichever of them is still set. doFinally nulls that field and hides the shared progress dialog
 * on completion, error or disposal, so the disposables.clear() in onPause also ends that request's
 * bookkeeping. The photo comes from a cropped file, from a prompt URL loaded once through a cached
 * Single, or from the stored user image via Glide. The save button is enabled only while the
 * trimmed name has at least three characters.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.daldelin.R
import com.daldelin.data.UserManager
import com.daldelin.data.ClearSessionAction
import com.daldelin.data.LogoutAction
import com.daldelin.data.LogoutErrorMapper
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import es.dmoral.toasty.Toasty
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import javax.inject.Inject
import kotlinx.android.synthetic.main.profile.*

class ProfileFragment : BaseFragment(), Injectable {
    // The int value is what newInstance writes to and onViewCreated reads from the arguments under
    // PROFILE_MODE.
    enum class ProfileMode(val value: Int) {
        KNOWN_USER(0),
        INITIAL(1)
    }

    interface Listener {
        fun onProfileSaved()
    }

    // Posts the same USER_LOGOUT bus event as AccountDeletedAction, so logout and deletion end the
    // same way for any bus listener.
    private object LoggedOutAction : Action {
        override fun run() {
            RxBus.post("USER_LOGOUT")
        }
    }

    private object AccountDeletedAction : Action {
        override fun run() {
            RxBus.post("USER_LOGOUT")
        }
    }

    // Used as the error handler of the prompt photo request, so a failed download leaves the photo
    // view unchanged without a message.
    private object NoOpConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) = Unit
    }

    @Inject
    lateinit var userManager: UserManager

    // Assigned in onAttach from the host context and called only after a successful save.
    private lateinit var listener: Listener
    private var logoutRequest: Completable? = null
    private var saveRequest: Completable? = null
    // Built once per prompt URL in onResume and reset to null by its doFinally; while it is set,
    // typing a valid name does not enable saving.
    private var photoRequest: Single<Bitmap>? = null
    private var deleteRequest: Completable? = null

    // A locally held photo, set by cropping, by the prompt download or from saved state; it takes
    // precedence over remote images and is what saveProfile uploads.
    private var photoBitmap: Bitmap? = null
    private var progressDialog: LoadingDialog? = null
    private var dialog: AlertDialog? = null

    private val handler = Handler()
    private val disposables = CompositeDisposable()

    fun showSave(view: View?) {
        saveProfile()
        observeSave()
    }

    // The crop screen started by startCrop returns here under CROP_IMAGE_ACTIVITY_REQUEST_CODE;
    // other request codes go to the base class.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val cropResult = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                photoBitmap = loadBitmap(cropResult.uri)
                user_photo.setImageBitmap(photoBitmap)
                refreshButtons()
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Uses the cropper's own error text when there is one, otherwise a generic
                // cropping error string.
                val message = when (cropResult.error?.message) {
                    null -> getString(R.string.profile_toast_image_cropping_error)
                    else -> cropResult.error.message
                }
                context?.let {
                    Toasty.error(it, message).show()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        try {
            // A null or non-Listener context fails the cast, and it is rethrown with a message
            // naming the interface the host must implement.
            listener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ${Listener::class.java.simpleName}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profile, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Closes the delete confirmation dialog so it does not stay over a hidden fragment.
        if (hidden) {
            dialog?.dismiss()
        }
    }

    override fun onPause() {
        // Drops every subscriber; each request chain's doFinally runs on that disposal, nulling
        // its field and hiding the progress dialog.
        disposables.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        observeDeleteResult()
        observeLogoutResult()
        observeSaveResult()
        // A photo already in memory (cropped or restored) is shown instead of fetching any remote
        // image.
        if (photoBitmap != null) {
            user_photo.setImageBitmap(photoBitmap)
        } else {
            var url = arguments?.getString("IMAGE_URL_PROMPT")
            // Built only once; cache() shares the decoded bitmap with every subscriber, and
            // doFinally resets the field so a later resume can rebuild it if the argument is still
            // present.
            if (photoRequest == null && url != null) {
                photoRequest = Single.create(ProfileImageLoader<Bitmap>(Glide.with(this), url))
                        .subscribeOn(Schedulers.io())
                        .cache()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally {
                            clearPhotoRequest()
                        }
            }
            if (photoRequest != null) {
                disposables.add(photoRequest!!.subscribe(Consumer { bitmap ->
                    arguments?.remove("IMAGE_URL_PROMPT")
                    setPhotoBitmap(bitmap)
                    user_photo.setImageBitmap(getPhotoBitmap())
                    refreshAfterPhoto()
                }, NoOpConsumer))
            } else if (userManager.user?.imageUrl != null) {
                // Falls back to the stored user image only when no prompt download exists; both
                // listener methods return false so Glide still handles the result itself, and both
                // re-enable the buttons.
                Glide.with(this)
                        .load(userManager.user?.imageUrl)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(resource: Drawable, model: Any,
                                                         target: Target<Drawable>,
                                                         dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                refreshAfterPhoto()
                                return false
                            }

                            override fun onLoadFailed(e: GlideException?, model: Any,
                                                      target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                context?.let {
                                    Toasty.error(it, getString(R.string.profileLoadPhotoError)).show()
                                }
                                refreshAfterPhoto()
                                return false
                            }
                        })
                        .into(user_photo)
            }
        }
        // LinkedHashMap keeps the links in insertion order; the delete label is given a marker
        // value instead of a URL, and the lambda passed last builds the delete confirmation
        // dialog.
        val urls = LinkedHashMap<Int, String>()
        urls[R.string.terms_of_son] = "https://app.example/" + getString(R.string.urlTermsOfService)
        urls[R.string.privacyText] = "https://app.example/" + getString(R.string.urlPrivacyPolicy)
        urls[R.string.profileDelete] = "action"
        context?.let {
            ClickableLinks.applyLinkSpans(it, bottom_links,
                    ClickableLinks.LinkParams(R.string.profileTermsPrivacy, true, false, urls
                    ) {
                        // The dialog is kept in a field so onHiddenChanged can dismiss it, and the
                        // dismiss listener clears the field again.
                        dialog = AlertDialog.Builder(it)
                                .setTitle(getString(R.string.deleteAccount))
                                .setPositiveButton(R.string.profileDelete, { _, _ ->
                                    deleteAccount()
                                    observeDelete()
                                })
                                .setOnDismissListener {
                                    dialog = null
                                }
                                .setMessage(getString(R.string.areYouSure))
                                .show()
                    })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Bitmap is Parcelable, so the local photo survives recreation and is read back in
        // onViewCreated.
        outState.putParcelable("USER_PHOTO", photoBitmap)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        user_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) = Unit

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) = Unit

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val trimmed = s.toString().trim()
                // The state is changed only when it flips: "ab " trims to length 2 and disables
                // saving, while "abc" enables it only if no prompt photo request is pending.
                if (trimmed.length >= 3 && !save_profile_button.isEnabled) {
                    save_profile_button.isEnabled = photoRequest == null
                } else if (trimmed.length < 3 && save_profile_button.isEnabled) {
                    save_profile_button.isEnabled = false
                }
            }
        })
        save_profile_button.setOnClickListener { showSave(it) }
        add_photo.setOnClickListener { pick(it) }
        user_photo.setOnClickListener { pick(it) }
        logoutButton.setOnClickListener { showLogout(it) }
        // Bundle.getInt returns 0 for a missing key, which equals KNOWN_USER.value; only null
        // arguments or INITIAL take the else branch, which hides the logout button and the legal
        // links.
        if (arguments?.getInt("PROFILE_MODE") == ProfileMode.KNOWN_USER.value) {
            save_profile_button.setText(R.string.profileUpdate)
            logoutButton.visibility = View.VISIBLE
        } else {
            save_profile_button.setText(R.string.save)
            bottom_links.visibility = View.GONE
            logoutButton.visibility = View.GONE
        }
        // After recreation only the photo is restored (the text field keeps its own state); on a
        // fresh start the stored user name wins over the NAME_PROMPT argument.
        if (savedInstanceState != null) {
            photoBitmap = savedInstanceState.getParcelable("USER_PHOTO") as Bitmap?
        } else {
            val name = userManager.user?.name ?: arguments?.getString("NAME_PROMPT")
            applyName(name)
        }
        // Any failure looking up the package info leaves the version label as laid out.
        try {
            val packageInfo = context?.packageManager?.getPackageInfo(context?.packageName, 0)
            val versionCode = packageInfo?.versionCode
            appVersion.text = getString(R.string.profileVersion, packageInfo?.versionName,
                    versionCode)
        } catch (ignored: Exception) {
        }
        // Above KITKAT the view keeps only the bottom system inset, zeroing left, top and right,
        // and then scrolls the save button into view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Keep the save button visible when the keyboard changes the bottom inset
            view!!.setOnApplyWindowInsetsListener { view, insets ->
                view.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0,
                        insets.systemWindowInsetBottom))
                scrollToSaveButton()
                insets
            }
        }
    }

    private fun applyName(name: String?) {
        val trimmed = name?.trim()
        user_name.setText(trimmed)
        // Puts the cursor after the last character; a null name gives position 0.
        user_name.setSelection(trimmed?.length ?: 0)
    }

    private fun clearDeleteRequest() {
        deleteRequest = null
    }

    private fun clearLogoutRequest() {
        logoutRequest = null
    }

    private fun deleteAccount() {
        if (deleteRequest == null) {
            // Nothing runs until observeDelete subscribes; LogoutAction runs once upstream of
            // cache() after the server confirms, and the progress dialog is shown for each new
            // subscriber.
            deleteRequest = userManager.userApi.deleteUser()
                    .doOnComplete(LogoutAction(userManager))
                    .cache()
                    .subscribeOn(Schedulers.io())
                    .cache()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        showProgress()
                    }.doFinally {
                        clearDeleteRequest()
                        hideProgress()
                    }
        }
    }

    // Nulling the dialog makes the next showProgress create a fresh one for the current context.
    private fun hideProgress() {
        progressDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        progressDialog = null
    }

    // Treats the URI path as a local file; a missing file yields null, which clears the photo
    // view, and decodeStream also returns null for data it cannot decode.
    private fun loadBitmap(uri: Uri): Bitmap? = try {
        FileInputStream(File(uri.path)).let {
            val bitmap = BitmapFactory.decodeStream(it)
            it.close()
            bitmap
        }
    } catch (ex: FileNotFoundException) {
        null
    }

    private fun observeDelete() = observeDeleteResult()

    private fun observeDeleteResult() {
        deleteRequest?.let {
            // Success posts the shared logout event; any error shows a deletion-failed toast.
            disposables.add(it.subscribe(AccountDeletedAction, Consumer<Throwable> {
                context?.let {
                    Toasty.error(it, getString(R.string.profileDeleteFailed)).show()
                }
            }))
        }
    }

    private fun observeLogoutResult() {
        logoutRequest?.let {
            disposables.add(it
                    .subscribe(LoggedOutAction, Consumer<Throwable> {
                        context?.let {
                            Toasty.error(it, getString(R.string.profileLogoutFailed)).show()
                        }
                    }))
        }
    }

    private fun observeSave() = observeSaveResult()

    private fun observeSaveResult() {
        saveRequest?.let {
            // Clearing the local photo on success stops the next save from uploading the same
            // image again.
            disposables.add(it.subscribe(Action {
                setPhotoBitmap(null)
                context?.let {
                    Toasty.success(it, getString(R.string.profileUpdateSuccess)).show()
                }
                listener.onProfileSaved()
            }, Consumer<Throwable> {
                context?.let {
                    Toasty.error(it, getString(R.string.profileUpdateFailed)).show()
                }
            }))
        }
    }

    private fun logout() {
        if (logoutRequest == null) {
            // Errors pass through LogoutErrorMapper before ClearSessionAction runs on completion;
            // a second tap while a request is pending reuses the cached chain and just adds
            // another subscriber.
            logoutRequest = userManager.userApi.logout()
                    .onErrorResumeNext(LogoutErrorMapper.instance as Function<Throwable, CompletableSource>)
                    .doOnComplete(ClearSessionAction(userManager))
                    .cache()
                    .subscribeOn(Schedulers.io())
                    .cache()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { showProgress() }
                    .doFinally {
                        clearLogoutRequest()
                        hideProgress()
                    }
        }
        // Logout subscribes right away, unlike save and delete, whose callers subscribe
        // separately.
        observeLogoutResult()
    }

    private fun pick(view: View) = startCrop()

    private fun refreshAfterPhoto() {
        refreshButtons()
    }

    private fun refreshButtons() {
        add_photo.text = getString(R.string.profileUpdatePhoto)
        val name = user_name.text.toString().trim()
        // For example the name " al " trims to "al" (length 2) and disables saving, while "alex"
        // enables it.
        save_profile_button.isEnabled = name.length >= 3
    }

    private fun saveProfile() {
        // With no local photo, null is sent and the server image is left to updateProfile;
        // otherwise the bitmap becomes a full-quality JPEG data URI with the line breaks that
        // Base64.DEFAULT inserts removed.
        val photoString = when (photoBitmap) {
            null -> null
            else -> {
                val baos = ByteArrayOutputStream()
                photoBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                val encoded = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                "data:image/jpg;base64," + encoded.replace("\\s+".toRegex(), "")
            }
        }
        val trimmed = user_name.text.toString().trim()
        // Unlike logout and delete, every call builds a new chain and replaces saveRequest; the
        // request starts only when observeSave subscribes.
        saveRequest = userManager.updateProfile(photoString, trimmed)
                .subscribeOn(Schedulers.io())
                .cache()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showProgress()
                }
                .doFinally {
                    clearSaveRequest()
                    hideProgress()
                    // Writes the trimmed name back into the field and moves the cursor to its end
                    // after the request finishes.
                    setNameText(user_name.text.toString().trim())
                }
    }

    private fun scrollToSaveButton() {
        // Posted so the scroll runs after the current message; the target is the button's bottom
        // plus spaceXLarge minus the scroll view height, e.g. 1200 + 48 − 800 = 448 px.
        handler.postDelayed({
            try {
                scrollView.smoothScrollTo(0, (save_profile_button.bottom +
                        resources.getDimension(R.dimen.spaceXLarge) - scrollView.height).toInt())
            } catch (e: Exception) {
                Log.getStackTraceString(e)
            }
        }, 0)
    }

    private fun clearPhotoRequest() {
        photoRequest = null
    }

    private fun clearSaveRequest() {
        saveRequest = null
    }

    private fun getPhotoBitmap() = photoBitmap

    private fun setNameText(value: String?) {
        applyName(value)
    }

    private fun setPhotoBitmap(value: Bitmap?) {
        photoBitmap = value
    }

    private fun showProgress() {
        context?.let {
            // A single LoadingDialog is created per request cycle and reused across subscribers
            // until hideProgress clears it.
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

    private fun startCrop() {
        context?.let {
            // Requests an oval, 1:1 crop scaled to 500x500 and saved as PNG; the result returns
            // through onActivityResult.
            CropImage.activity()
                    .setCropShape(CropImageView.CropShape.OVAL)
                    .setFixAspectRatio(true)
                    .setAspectRatio(1, 1)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setActivityTitle(getString(R.string.editProfilePhoto))
                    .setRequestedSize(500, 500)
                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                    .start(it, this)
        }
    }

    private fun showLogout(view: View) = logout()

    companion object {
        // Only non-null name and URL are stored, so onViewCreated and onResume treat missing keys
        // as no prompt; Bundle(1) is just a capacity hint.
        fun newInstance(profileMode: ProfileMode,
                        name: String?,
                        imageUrl: String?): ProfileFragment = ProfileFragment().apply {
            arguments = Bundle(1).apply {
                putInt("PROFILE_MODE", profileMode.value)
                name?.let {
                    putString("NAME_PROMPT", it)
                }
                imageUrl?.let {
                    putString("IMAGE_URL_PROMPT", it)
                }
            }
        }
    }
}
