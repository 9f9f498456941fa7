/*
 * Hides the soft keyboard for the view that currently has focus in the given activity; it does
 * nothing for a null activity or when nothing is focused.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
  @JvmStatic
  fun hideKeyboard(activity: Activity?) {
    activity?.let {
      val imm =
        activity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
      val view = activity.currentFocus
      if (view != null) {
        imm.hideSoftInputFromWindow(view.windowToken, 0)
      }
    }
  }
}
