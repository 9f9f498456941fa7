/*
 * Routes bottom navigation selections to MainActivity: each of the three known menu ids switches
 * to the fragment under the matching tag, and the bar is restyled after every selection, known or
 * not.
 */
package com.daldelin.screen

import android.support.design.widget.BottomNavigationView
import android.view.MenuItem

import com.daldelin.R

internal class NavigationItemListener(private val activity: MainActivity) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val handled = when (menuItem.itemId) {
            R.id.addEvent -> {
                MainActivity.switchFragment(activity, "ADD_EVENT_TAG")
                true
            }
            R.id.notifications -> {
                MainActivity.switchFragment(activity, "INVITATIONS_TAG")
                true
            }
            R.id.profile -> {
                MainActivity.switchFragment(activity, "PROFILE_TAG")
                true
            }
            else -> false
        }
        // Runs for unknown ids too, restyling with whatever tag is already active.
        MainActivity.refreshLayout(activity)
        return handled
    }
}
