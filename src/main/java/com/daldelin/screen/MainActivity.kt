/*
 * Hosts three fragments in one container and switches between them with a bottom navigation bar,
 * reshaping the bar and the container's bottom padding as the keyboard opens and closes. On first
 * launch all three fragments are added, and only the add-event one is left visible. The add-event
 * item is then selected on the bar, whose listener calls switchFragment and refreshLayout. The
 * active fragment tag is the shared state: it decides which fragment is hidden on the next switch,
 * the bar's colours and tab backgrounds, and whether the container leaves room for the bar. The
 * tag and the pending "go to invitations" flag are carried across recreation in the saved state
 * bundle.
 */
package com.daldelin.screen

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.support.design.internal.BaselineLayout
import android.support.design.widget.CoordinatorLayout
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import com.daldelin.data.UserManager

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_main.*

import unnamed.AddEventFragment
import dagger.android.AndroidInjector
import unnamed.BaseActivity
import android.support.v4.content.ContextCompat
import dagger.android.DispatchingAndroidInjector
import unnamed.EventsListFragment
import android.support.v4.app.Fragment
import dagger.android.support.HasSupportFragmentInjector
import unnamed.ProfileFragment
import com.daldelin.R

class MainActivity : BaseActivity(), ProfileFragment.Listener, ViewTreeObserver.OnGlobalLayoutListener,
        HasSupportFragmentInjector, AddEventFragment.Listener {

    //region Injected fields
    @Inject lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject lateinit var userManager: UserManager
    //endregion

    private lateinit var activityRootView: View
    /**
     * Last visible window frame seen by onGlobalLayout; only its height is compared, so layout
     * passes that keep the same visible height are ignored.
     */
    private var visibleFrame = Rect()
    private var keyboardVisible = false
    /**
     * Tag of the shown fragment, null until the first switch; switchFragment uses it to find the
     * fragment to hide, and applyNavigationStyle styles the bar from it.
     */
    private var activeFragmentTag: String? = null
    /**
     * Set by onEventCreated and consumed in onResume, so creating an event leads to the
     * invitations tab once the activity is resumed again.
     */
    private var invitationsOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        bottomNavigation.run {
            setTextSize(14f)
            enableShiftingMode(false)
            setIconVisibility(false)
            setOnNavigationItemSelectedListener(NavigationItemListener(this@MainActivity))
        }

        // First child of the content frame, i.e. the root of activity_main; its view tree is
        // watched for keyboard-driven layout changes.
        activityRootView = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

        // On recreation the fragment manager restores the added fragments itself, so adding them
        // only on a fresh start avoids duplicates.
        if (savedInstanceState == null) {
            // first launch
            addFragment(ProfileFragment.newInstance(ProfileFragment.ProfileMode.KNOWN_USER, null, null), "PROFILE_TAG", true)
            addFragment(EventsListFragment(), "INVITATIONS_TAG", true)
            addFragment(AddEventFragment(), "ADD_EVENT_TAG", false)

            // activeFragmentTag is still null here, so the resulting switch only shows the
            // add-event fragment and hides nothing.
            bottomNavigation.setSelectedItemId(R.id.addEvent)
        } else {
            // resume
            activeFragmentTag = savedInstanceState.getString(ACTIVE_FRAGMENT_TAG)
            invitationsOnResume = savedInstanceState.getBoolean(INVITATIONS_ON_RESUME)
            // Reapplies the bar styling for the restored tag without switching fragments.
            refreshLayout(this)
        }
    }

    /**
     * The tag given here is the key switchFragment later looks the fragment up by; hiding happens
     * in the same transaction as the add.
     */
    private fun addFragment(fragment: Fragment, tag: String, hide: Boolean) {
        val transaction = supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, tag)
        if (hide)
            transaction.hide(fragment)
        transaction.commit()
    }

    override fun onBackPressed() {
        // From profile, add-event or a null tag, back goes to the invitations tab through the
        // navigation listener; only on invitations does it close the activity.
        if (activeFragmentTag != "INVITATIONS_TAG")
            bottomNavigation.setSelectedItemId(R.id.notifications)
        else
            finish()
    }

    override fun onEventCreated() {
        // Only records the request; the tab switch waits for onResume.
        invitationsOnResume = true
    }

    companion object {

        private const val ACTIVE_FRAGMENT_TAG = "ACTIVE_FRAGMENT_TAG"
        private const val INVITATIONS_ON_RESUME = "INVITATIONS_ON_RESUME"

        fun newIntent(context: Context) = Intent(context, MainActivity::class.java)

        /**
         * Hides the fragment under the stored tag and shows the one under the new tag in a single
         * transaction, then records the new tag.
         */
        fun switchFragment(activity: MainActivity, tag: String) {
            val fm = activity.supportFragmentManager
            val transaction = fm.beginTransaction()
            if (activity.activeFragmentTag != null)
                transaction.hide(fm.findFragmentByTag(activity.activeFragmentTag))
            fm.findFragmentByTag(tag)?.let {
                transaction.show(it)
            }
            transaction.commit()
            // The commit is applied asynchronously, but refreshLayout reads only this tag, so the
            // styling does not wait for the transaction.
            activity.activeFragmentTag = tag
        }

        fun refreshLayout(activity: MainActivity) {
            activity.applyNavigationStyle()
        }
    }

    //region On global layout changes (keyboard visibility)
    override fun onGlobalLayout() {
        val frame = Rect()
        //frame will be populated with the coordinates of your view that area still visible.
        activityRootView.rootView.getWindowVisibleDisplayFrame(frame)
        // Skips layout passes where the visible height is unchanged.
        if (visibleFrame.height() == frame.height()) return
        visibleFrame = frame
        // Pixels of the window hidden below the visible frame; e.g. root bottom 1920 and frame
        // bottom 1100 give 820, which counts as a keyboard if it exceeds keyboard_height.
        val heightDiff = activityRootView.rootView.bottom - frame.bottom
        val requiredKeyboardHeight = resources.getDimensionPixelSize(R.dimen.keyboard_height)
        // Acts only when the keyboard state flips, not on every height change.
        if (keyboardVisible != heightDiff > requiredKeyboardHeight) {
            keyboardVisible = heightDiff > requiredKeyboardHeight
            if (keyboardVisible) {
                bottomNavigation.visibility = View.GONE
                setFragmentPadding(0)
            } else {
                bottomNavigation.visibility = View.VISIBLE
                // On the add-event tab the bar's background is transparent (see
                // applyNavigationStyle), so no padding is restored there.
                if (activeFragmentTag != "ADD_EVENT_TAG")
                    setFragmentPadding(resources.getDimensionPixelSize(R.dimen.navigation_panel_height))
            }
        }
    }

    override fun onPause() {
        // Paired with the add in onResume, so the listener is registered only while the activity
        // is resumed.
        activityRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
        if (invitationsOnResume) {
            // Cleared before selecting so the jump happens only once.
            invitationsOnResume = false
            bottomNavigation.setSelectedItemId(R.id.notifications)
        }
    }
    //endregion

    //region Fragments support
    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    override fun onProfileSaved() {}
    //endregion

    //region Edit navigation
    private fun applyNavigationStyle() {
        // Same rule as onGlobalLayout: no padding while the keyboard shows or on add-event,
        // otherwise the navigation panel height.
        var bottomPadding = 0
        if (!keyboardVisible) {
            if (activeFragmentTag != "ADD_EVENT_TAG") {
                bottomPadding = resources.getDimensionPixelSize(R.dimen.navigation_panel_height)
            }
        }
        setFragmentPadding(bottomPadding)

        bottomNavigation.setItemTextColor(ColorStateList.valueOf(ContextCompat.getColor(this, if (activeFragmentTag != "ADD_EVENT_TAG")
            R.color.secondary_text
        else
            R.color.white)))
        // One layer drawable shared by the selected tab; its selectedTabItem layer is swapped for
        // the indicator drawable.
        val item = ContextCompat.getDrawable(this, R.drawable.menu_background) as LayerDrawable
        val defaultItem = ContextCompat.getDrawable(this, R.drawable.menu_selected_item)
        val addEventItem = ContextCompat.getDrawable(this, R.drawable.add_event_item)
        // Maps the tag to a tab index and indicator; the index must match the item's position in
        // the bar, and an unknown or null tag gives -1, so no tab gets a background.
        val indicator = when (activeFragmentTag) {
            "PROFILE_TAG" -> Pair(0, defaultItem)
            "INVITATIONS_TAG" -> Pair(1, defaultItem)
            "ADD_EVENT_TAG" -> Pair(2, addEventItem)
            else -> Pair(-1, null)
        }
        for (i in 0 until bottomNavigation.itemCount) {
            // Child 1 of each item view is styled only when it is a BaselineLayout; its first two
            // children are passed to updateTabItem.
            val child = bottomNavigation.getBottomNavigationItemView(i).getChildAt(1)
            if (child is BaselineLayout) {
                updateTabItem(0, child, item, indicator, i)
                updateTabItem(1, child, item, indicator, i)
            }
        }
        bottomNavigation.background = ContextCompat.getDrawable(this,
                if (activeFragmentTag != "ADD_EVENT_TAG")
                    R.color.navigation_background
                else
                    android.R.color.transparent)
    }

    private fun setFragmentPadding(bottomPadding: Int) {
        (fragment_container as CoordinatorLayout).setPadding(0, 0, 0, bottomPadding)
    }

    private fun updateTabItem(pos: Int, child: BaselineLayout, item: LayerDrawable, indicator: Pair<Int, Drawable?>, i: Int) {
        if (child.getChildAt(pos) != null && child.getChildAt(pos) is TextView) {
            // 3dp converted to pixels, e.g. 9 px at a display density of 3.0.
            val verticalMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics).toInt()
            (child.getChildAt(pos) as TextView).run {
                // Only the tab whose index matches the indicator gets the shared drawable; every
                // other tab's background is cleared.
                background = if (i == indicator.first) {
                    item.setDrawableByLayerId(R.id.selectedTabItem, indicator.second)
                    item
                } else
                    null
                setPadding(0, 0, 0, verticalMargin)
            }
        }
    }
    //endregion

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved so the resume branch of onCreate can restore the tab and the pending invitations
        // switch.
        outState.putString(ACTIVE_FRAGMENT_TAG, activeFragmentTag)
        outState.putBoolean(INVITATIONS_ON_RESUME, invitationsOnResume)
        super.onSaveInstanceState(outState)
    }
}
