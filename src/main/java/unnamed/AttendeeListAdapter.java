/*
 * Shows attendees in a RecyclerView. onCreateViewHolder inflates a row layout into an
 * AttendeeViewHolder, and onBindViewHolder fills that row's name, status icon and thumbnail from
 * the Attendee at its position. AttendeeDiffCallback drives ListAdapter's list diffing: it matches
 * rows by user id and rebinds a matched row only when the two Attendee objects are not equal.
 */
package unnamed;

import android.support.v7.recyclerview.extensions.ListAdapter;
import android.support.v7.util.DiffUtil;
import com.daldelin.R;

import kotlin.jvm.internal.Intrinsics;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldelin.data.model.Attendee;
import com.daldelin.screen.eventslist.UserThumbnail;

public final class AttendeeListAdapter extends ListAdapter {
  public AttendeeListAdapter() {
    // ListAdapter uses this shared callback to compare each newly submitted list against the
    // current one.
    super(AttendeeDiffCallback.INSTANCE);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // Passing false keeps the inflater from adding the row to parent, because RecyclerView
    // attaches it itself later; parent is still used to build the row's layout params.
    View view = inflater.inflate(R.layout.attendee_item_list, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…item_list, parent, false)");
    return new AttendeeViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds for every holder this adapter creates, since onCreateViewHolder only builds
    // AttendeeViewHolder.
    AttendeeViewHolder attendeeHolder = (AttendeeViewHolder)holder;
    Intrinsics.checkParameterIsNotNull(attendeeHolder,  "holder");
    Object item = this.getItem(position);
    Intrinsics.checkExpressionValueIsNotNull(item, "getItem(position)");
    Attendee attendee = (Attendee) item;
    Intrinsics.checkParameterIsNotNull(attendee, "attendee");
    View itemView = attendeeHolder.itemView;
    String name = attendee.user.name;
    TextView nameView = itemView.findViewById(R.id.attendeeName);
    Intrinsics.checkExpressionValueIsNotNull(nameView, "attendeeName");
    nameView.setText(name);
    ImageView statusView = itemView.findViewById(R.id.attendeeStatus);
    // Expects status "yes", "no" or "unknown". Any other value, null included, sets no icon here.
    switch (String.valueOf(attendee.status)) {
      case "yes":
        statusView.setImageResource(R.drawable.status_yes);
        break;
      case "no":
        statusView.setImageResource(R.drawable.status_no);
        break;
      case "unknown":
        statusView.setImageResource(R.drawable.status_unknown);
        break;
    }
    ((UserThumbnail) itemView.findViewById(R.id.userThumbnail)).loadAttendeeImage(attendee.user.imageUrl, name.charAt(0));
  }

  public static final class AttendeeDiffCallback extends DiffUtil.ItemCallback {
    public static final AttendeeListAdapter.AttendeeDiffCallback INSTANCE = new AttendeeListAdapter.AttendeeDiffCallback();

    private AttendeeDiffCallback() {
    }

    @Override
    public final boolean areItemsTheSame(Object oldItem, Object newItem) {
      Attendee oldAttendee = (Attendee)oldItem;
      Attendee newAttendee = (Attendee)newItem;
      Intrinsics.checkParameterIsNotNull(oldAttendee,  "oldItem");
      Intrinsics.checkParameterIsNotNull(newAttendee,  "newItem");
      // Intrinsics.areEqual is null-safe, so two attendees whose user ids are both null count as
      // the same item.
      return Intrinsics.areEqual(oldAttendee.user.id, newAttendee.user.id);
    }

    @Override
    public final boolean areContentsTheSame(Object oldItem, Object newItem) {
      Attendee oldAttendee = (Attendee)oldItem;
      Attendee newAttendee = (Attendee)newItem;
      Intrinsics.checkParameterIsNotNull(oldAttendee,  "oldItem");
      Intrinsics.checkParameterIsNotNull(newAttendee,  "newItem");
      // Relies on Attendee.equals; when it returns false for a matched pair, the row is bound
      // again.
      return Intrinsics.areEqual(oldAttendee, newAttendee);
    }
  }
}
