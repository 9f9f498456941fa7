/*
 * Holds the list's footer row and shows or hides its progress spinner and its retry group
 * independently. Each call looks the view up under itemView again, with no cache. A missing id
 * makes the Intrinsics check throw.
 */
package unnamed;

import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

public final class LoaderViewHolder extends RecyclerView.ViewHolder {
    public LoaderViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkParameterIsNotNull(itemView, "itemView");
    }

    final void setProgressVisible(boolean visible) {
        View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "itemView.progressBar");
        // GONE rather than INVISIBLE, so a hidden part takes no space in the row.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void setRetryVisible(boolean visible) {
        View itemView = this.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        Group eventsRetryContainer = itemView.findViewById(R.id.eventsRetryContainer);
        Intrinsics.checkExpressionValueIsNotNull(eventsRetryContainer, "itemView.eventsRetryContainer");
        eventsRetryContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
