/*
 * Supplies the pages of one event's invite screen. The share page gets the user name and the event
 * id, and the connections page gets the event id and the event's attendee users. Each fragment's
 * arguments are built from the fields set at construction.
 */
package unnamed;

import com.daldelin.R;

import android.content.Context;
import android.os.Bundle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.daldelin.data.model.Event;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

/**
 * Two pages when an event is set, none otherwise. Page CheersType.USER is the share page; any
 * other index is the invite page.
 */
public final class EventPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final Event event;
    private final String userName;

    public EventPagerAdapter(Context context, String userName, Event event, FragmentManager fragmentManager) {
        // super must be the first statement, so the null check on fragmentManager runs only after
        // it.
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
        this.context = context;
        this.userName = userName;
        this.event = event;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        Context context = this.context;
        if (context != null) {
            // Uses the same index test as getItem(position), so each title stays paired with its page. With no
            // context the title is null.
            return context.getString(position == CheersType.USER ? R.string.invite_tab_share : R.string.invite_tab_connections);
        }
        return null;
    }

    @Override
    public final int getCount() {
        if (this.event != null) {
            return 2;
        }
        return 0;
    }

    @Override
    public final Fragment getItem(int position) {
        if (position == CheersType.USER) {
            String userName = this.userName;
            Event event = this.event;
            // With a null event the bundle still gets the key, with a null value.
            String id = event != null ? event.id : null;
            InviteShareFragment inviteShareFragment = new InviteShareFragment();
            Bundle bundle = new Bundle();
            bundle.putString("USER_NAME_KEY", userName);
            bundle.putString("EVENT_ID_KEY", id);
            inviteShareFragment.setArguments(bundle);
            return inviteShareFragment;
        }
        Event event = this.event;
        String id = event != null ? event.id : null;
        Event eventWithUsers = this.event;
        Object attendeeUsers = eventWithUsers != null ? eventWithUsers.getAttendeeUsers() : null;
        DaldeLinFragment daldeLinFragment = new DaldeLinFragment();
        Bundle bundle = new Bundle();
        // The attendees are copied into an ArrayList because putParcelableArrayList needs one.
        // With no attendee list the key is left out of the bundle.
        if (attendeeUsers != null) {
            bundle.putParcelableArrayList("INVITED_USERS_KEY", new ArrayList<>((Collection) attendeeUsers));
        }
        bundle.putString("EVENT_ID_KEY", id);
        daldeLinFragment.setArguments(bundle);
        return daldeLinFragment;
    }
}
