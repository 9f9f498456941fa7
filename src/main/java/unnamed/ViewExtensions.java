/*
 * Shows a view, or hides it with GONE so it takes no layout space.
 */
package unnamed;

import android.view.View;

public final class ViewExtensions {

    public static final void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
