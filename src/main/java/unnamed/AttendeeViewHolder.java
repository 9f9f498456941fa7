/*
 * Holds one attendee row and adds no fields, so binding looks up the child views through itemView
 * on every bind.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class AttendeeViewHolder extends RecyclerView.ViewHolder {
  public AttendeeViewHolder(View itemView) {
    super(itemView);
    Intrinsics.checkParameterIsNotNull(itemView,  "itemView");
  }

}
