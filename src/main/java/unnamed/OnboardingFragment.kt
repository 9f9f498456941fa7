/*
 * Shows a three-page onboarding ViewPager and tells the host activity when the user dismisses it.
 * The host must implement Listener, because onAttach casts the context and throws otherwise.
 * onViewCreated fills an OnboardingPagerAdapter with freshly inflated page views. It also swaps
 * the page indicator for the "got it" button on the last page and wires that button to
 * Listener.onFinished.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.daldelin.R

class OnboardingFragment : Fragment() {

  interface Listener {
    fun onFinished()
  }

  companion object {}

  /**
   * Assigned in onAttach, which runs before the view exists, so the button's click handler always
   * sees it set.
   */
  private lateinit var listener: Listener

  private fun inflatePage(pageLayoutId: Int): View {
    // With a null root the page comes back unattached, and layout params on its root element are
    // not resolved against a parent here.
    return View.inflate(context, pageLayoutId, null)
  }

  override fun onAttach(context: Context?) {
    super.onAttach(context)
    // The safe cast gives null for a non-Listener host; that null is turned into a
    // ClassCastException naming the required interface.
    listener = context as? Listener
        ?: throw ClassCastException("$context must implement ${Listener::class.java.simpleName}")
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.onboarding_pager, container, false)
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    val viewPager = view.findViewById<ViewPager>(R.id.onboardingViewPager)
    viewPager.adapter = OnboardingPagerAdapter().apply {
      val pages = listOf(
          inflatePage(R.layout.onboarding_page_one),
          inflatePage(R.layout.onboarding_page_two),
          inflatePage(R.layout.onboarding_page_three)
      )

      pageViews.clear()
      if (pages.isNotEmpty()) {
        pageViews.addAll(pages)
      }
      notifyDataSetChanged()
    }

    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {}
      override fun onPageScrolled(
          position: Int,
          positionOffset: Float,
          positionOffsetPixels: Int
      ) {
      }

      override fun onPageSelected(position: Int) {
        // Position 2 is the last of the three pages built above, so this index must change if
        // pages are added or removed. onPageSelected is not called for the initial page, so the
        // starting visibility comes from the layout.
        if (position == 2) {
          view.findViewById<AppCompatButton>(R.id.ok_got_it_button).visibility = View.VISIBLE
          // INVISIBLE keeps the indicator's space so the layout does not shift, while GONE on the
          // button frees its space on earlier pages.
          view.findViewById<FrameLayout>(R.id.pageIndicatorContainer).visibility = View.INVISIBLE
        } else {
          view.findViewById<AppCompatButton>(R.id.ok_got_it_button).visibility = View.GONE
          view.findViewById<FrameLayout>(R.id.pageIndicatorContainer).visibility = View.VISIBLE
        }
      }
    })

    view.findViewById<AppCompatButton>(R.id.ok_got_it_button).apply {
      setOnClickListener {
        listener.onFinished()
      }
    }
  }
}
