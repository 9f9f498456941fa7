/*
 * Shows an invite link for an event and lets the user share it or copy it to the clipboard.
 * onCreateView builds the link from the fragment arguments, and onViewCreated puts it in the view
 * and connects the two buttons to the companion functions. Those functions read the fragment's
 * link and context, so they rely on onCreateView having run first. onDestroyView removes the
 * button listeners again.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.daldelin.R

class InviteShareFragment : Fragment() {

    /**
     * Assigned only in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var inviteLink: String

    // The support library's Fragment has no requireView(): the view, or an IllegalStateException
    // while the fragment has none.
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.share_manager_layout, container, false).also {
            // The EVENT_ID_KEY argument fills the eventIDUrlParam string resource, and the result
            // is appended to the fixed host prefix.
            inviteLink = "https://invite.example/${context?.getString(R.string.eventIDUrlParam,
                arguments?.getString("EVENT_ID_KEY"))}"
        }

    override fun onDestroyView() {
        // Runs before super.onDestroyView() so that the view, which requireView() depends on,
        // still exists.
        requireView().findViewById<AppCompatButton>(R.id.shareButton).setOnClickListener(null)
        requireView().findViewById<AppCompatButton>(R.id.shareCopyLink).setOnClickListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Relies on onCreateView having already assigned inviteLink.
        requireView().findViewById<TextView>(R.id.shareLink).text = inviteLink

        with(requireView().findViewById<AppCompatButton>(R.id.shareButton)) {
            setOnClickListener { shareInvite(this@InviteShareFragment) }
        }
        with(requireView().findViewById<AppCompatButton>(R.id.shareCopyLink)) {
            setOnClickListener { copyInviteLink(this@InviteShareFragment) }
        }
    }

    companion object {

        /**
         * Builds a plain-text send intent whose text is the shareText resource, filled with the
         * USER_NAME_KEY argument and the link.
         */
        fun shareInvite(fragment: InviteShareFragment) {
            Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(
                    Intent.EXTRA_TEXT, fragment.context?.getString(
                        R.string.shareText, fragment.arguments?.getString("USER_NAME_KEY"), fragment.inviteLink
                    )
                )
                type = "text/plain"
            }.also {
                // With a null title, createChooser shows the system chooser without a custom
                // heading.
                fragment.startActivity(Intent.createChooser(it, null))
            }
        }

        fun copyInviteLink(fragment: InviteShareFragment) {
            // Does nothing if the fragment has no context, for example when it is detached.
            fragment.context?.let { context ->
                val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboardManager.apply {
                    setPrimaryClip(
                        ClipData.newUri(
                            context.contentResolver,
                            "Cheers invitation",
                            Uri.parse(fragment.inviteLink)
                        )
                    )
                }

                // The toast is shown only after the clip has been placed on the clipboard.
                context.let { Toast.makeText(it, it.getString(R.string.copied), Toast.LENGTH_SHORT).show() }
            }
        }
    }

}
