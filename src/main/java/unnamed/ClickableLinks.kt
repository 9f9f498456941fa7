/*
 * Builds a TextView's text from a format string resource whose placeholders are filled with link
 * labels, then makes each label clickable. applyLinkSpans resolves the labels from the keys of
 * LinkParams.linksMap, formats the full text, finds each label in it and attaches a ClickableSpan
 * there. A tap either runs LinkParams.action or opens the mapped string as a URI. The styling
 * flags in LinkParams are applied when each span is drawn.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.daldelin.R
import es.dmoral.toasty.Toasty

class ClickableLinks {

    companion object {

        fun applyLinkSpans(
            context: Context,
            linkView: TextView,
            linkParams: LinkParams
        ) {
            // Labels become format arguments in the map's iteration order, so the first inserted
            // key fills the first placeholder, the second key the second, and so on.
            val linkTexts =
                linkParams.linksMap.keys.map { context.getString(it) }
                    .toTypedArray()
            val fullText = context.getString(linkParams.fullTextId, *linkTexts)
            val spannableString = SpannableStringBuilder(fullText)
            linkParams.linksMap.forEach { entry ->
                val id = entry.key
                val link = entry.value
                val text = context.getString(id)
                // indexOf finds only the first occurrence, so if a label's text also appears
                // earlier in the sentence, the span lands on that earlier spot.
                var spanStart = spannableString.indexOf(text)
                var spanEnd = spanStart + text.length
                // A label that ends the text gets a trailing space, so its span no longer reaches
                // the end of the text.
                if (spanEnd == spannableString.length) {
                    spannableString.append(" ")
                }
                // A space is inserted right after a preceding newline, which shifts the label by
                // one; for example a label at index 3 in "Hi\nTerms" moves to 4..9, so both bounds
                // are recomputed.
                if (spanStart-1 > 0 && spannableString[spanStart-1] == '\n') {
                    spannableString.insert(spanStart, " ")
                    spanStart = spannableString.indexOf(text)
                    spanEnd = spanStart + text.length
                }
                val clickableSpan: ClickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The literal value "action" marks an in-app link that calls
                        // LinkParams.action instead of opening a URI.
                        if (link == "action") {
                            linkParams.action()
                        } else {
                            // Open the link in an external app, or report that none can handle it
                            try {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                intent.data = Uri.parse(link)
                                context.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toasty.error(context, context.getString(R.string.error_no_app_for_link)).show()
                            }
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // super keeps the default link colour; the two flags then override bold
                        // and underline.
                        super.updateDrawState(ds)
                        ds.isFakeBoldText = linkParams.boldLink
                        ds.isUnderlineText = linkParams.underlineLink
                    }
                }
                // Spans are set only after any space insertion so the indices match the final
                // text.
                spannableString.setSpan(clickableSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            linkView.text = spannableString
            // Without LinkMovementMethod, taps are not dispatched to the ClickableSpans.
            linkView.movementMethod = LinkMovementMethod.getInstance()
            linkView.highlightColor = Color.TRANSPARENT // prevent TextView change background when highlight
        }

    }

    /**
     * fullTextId is a format string resource; linksMap keys are string resource ids of the labels
     * and values are URIs or "action".
     */
    data class LinkParams(
        val fullTextId: Int,
        val boldLink: Boolean,
        val underlineLink: Boolean,
        val linksMap: LinkedHashMap<Int, String>,
        val action: () -> Unit
    )

}
