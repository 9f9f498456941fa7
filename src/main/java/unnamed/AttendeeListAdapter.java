package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldelin.data.model.Attendee;
import com.daldelin.screen.eventslist.UserThumbnail;

/**
 * Shows attendee rows with name, status icon and thumbnail, and compares items through
 * AttendeeDiffCallback.
 */
public final class AttendeeListAdapter extends ky {
  public AttendeeListAdapter() {
    super((lc.c)AttendeeDiffCallback.INSTANCE);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.b(parent, "parent");
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    // attachToRoot is false because the RecyclerView adds the row itself.
    View view = inflater.inflate(2131427360, parent, false);
    Intrinsics.a(view, "LayoutInflater.from(pare…item_list, parent, false)");
    return (RecyclerView.ViewHolder)(new AttendeeViewHolder(view));
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    AttendeeViewHolder attendeeHolder = (AttendeeViewHolder)holder;
    Intrinsics.b(attendeeHolder,  "holder");
    Object item = this.a(position);
    Intrinsics.a(item, "getItem(position)");
    Attendee attendee = (Attendee) item;
    Intrinsics.b(attendee, "attendee");
    View itemView = attendeeHolder.itemView;
    String name = attendee.user.name;
    TextView nameView = (TextView) itemView.findViewById(R.id.attendeeName);
    Intrinsics.a(nameView, "attendeeName");
    nameView.setText((CharSequence) name);
    ImageView statusView = (ImageView) itemView.findViewById(R.id.attendeeStatus);
    // Expects status "yes", "no" or "unknown". Any other value sets no icon here, and a null
    // status throws NullPointerException in the switch.
    switch (attendee.status) {
      case "yes":
        statusView.setImageResource(2131230810);
        break;
      case "no":
        statusView.setImageResource(2131230897);
        break;
      case "unknown":
        statusView.setImageResource(2131230811);
        break;
    }
    ((UserThumbnail) itemView.findViewById(R.id.userThumbnail)).bind(attendee.user.imageUrl, name.charAt(0));
  }

  public static final class AttendeeDiffCallback extends lc.c {
    public static final AttendeeListAdapter.AttendeeDiffCallback INSTANCE = new AttendeeListAdapter.AttendeeDiffCallback();

    private AttendeeDiffCallback() {
    }

    /**
     * Two items are the same attendee when their user ids are equal.
     */
    @Override
    public final boolean a(Object oldItem, Object newItem) {
      Attendee oldAttendee = (Attendee)oldItem;
      Attendee newAttendee = (Attendee)newItem;
      Intrinsics.b(oldAttendee,  "oldItem");
      Intrinsics.b(newAttendee,  "newItem");
      return Intrinsics.a((Object)oldAttendee.user.id, (Object)newAttendee.user.id);
    }

    @Override
    public final boolean b(Object oldItem, Object newItem) {
      Attendee oldAttendee = (Attendee)oldItem;
      Attendee newAttendee = (Attendee)newItem;
      Intrinsics.b(oldAttendee,  "oldItem");
      Intrinsics.b(newAttendee,  "newItem");
      return Intrinsics.a(oldAttendee, newAttendee);
    }
  }
}
