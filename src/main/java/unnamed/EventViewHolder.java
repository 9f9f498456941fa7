/*
 * Binds one event card and routes its user actions. CardBinding joins an EventViewModel, the
 * current user, a Context and a Listener to this holder. Click and menu listeners hold a
 * CardBinding, change the card's buttons or overlay through it, and then report to the Listener.
 * Child views come from findCachedView. Place photos load through the GeoDataClient, and
 * pendingPhotoId must equal the requested id, because PhotoMetadataCallback drops any result whose
 * id no longer matches it.
 */
package unnamed;

import com.daldelin.R;
import com.google.android.gms.location.places.GeoDataClient;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.android.extensions.LayoutContainer;

import android.content.Context;
import android.support.constraint.Group;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daldelin.data.model.Status;
import com.daldelin.data.model.User;

import java.util.HashMap;

/**
 * View holder for one event card. It exposes its root view through getContainerView() and caches
 * child views by id in findCachedView.
 */
public final class EventViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
    public static final Companion companion = new Companion((byte) 0);

    /**
     * Each callback receives the bound event's id; onRespond also gets the responding user and a
     * Status string such as "yes" or "no".
     */
    public interface Listener {
        void onRespond(String eventId, User user, @Status String status);

        void onHiddenChanged(String eventId, boolean isHidden);

        void onShowAttendees(String eventId);

        void onInvite(String eventId);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    /**
     * Inner class, so each binding belongs to one holder, which getEventViewHolder returns. The
     * constructor rejects null for any of the four fields.
     */
    public final class CardBinding {
        final Context context;
        final User currentUser;
        final EventViewModel eventViewModel;
        final Listener listener;

        final EventViewHolder getEventViewHolder() {
            return EventViewHolder.this;
        }

        public CardBinding(EventViewModel eventViewModel, Context context, User currentUser, Listener listener) {
            Intrinsics.checkParameterIsNotNull(eventViewModel, "eventViewModel");
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(currentUser, "currentUser");
            Intrinsics.checkParameterIsNotNull(listener, "listener");
            this.eventViewModel = eventViewModel;
            this.context = context;
            this.currentUser = currentUser;
            this.listener = listener;
        }

        /**
         * Selects the button that matches status and sets both buttons' enabled flag to the
         * opposite of animate. Example: ("yes", true) selects accept, clears reject and disables
         * both. A status other than "yes" or "no" clears both selections. A button missing from
         * the layout is skipped.
         */
        final void updateResponseButtons(@Status String status, boolean animate) {
            FloatingActionButton acceptButton = (FloatingActionButton) getEventViewHolder().findCachedView(R.id.acceptButton);
            if (acceptButton != null) {
                acceptButton.setEnabled(!animate);
                acceptButton.setSelected(Intrinsics.areEqual("yes", status));
            }
            FloatingActionButton rejectButton = (FloatingActionButton) getEventViewHolder().findCachedView(R.id.rejectButton);
            if (rejectButton != null) {
                rejectButton.setEnabled(!animate);
                rejectButton.setSelected(Intrinsics.areEqual("no", status));
            }
        }

        /**
         * Returns the attendees area to its empty look: the attendees group and the show-all link
         * are hidden, and the invite link shows the invite_friends text.
         */
        final void resetAttendeesSection() {
            Group attendeesLayout = (Group) getEventViewHolder().findCachedView(R.id.attendeesLayout);
            // The group and the show-all link must exist in the layout, or this check throws. The
            // invite link, by contrast, is just skipped when absent.
            Intrinsics.checkExpressionValueIsNotNull(attendeesLayout, "attendeesLayout");
            attendeesLayout.setVisibility(View.GONE);
            TextView showAllButton = (TextView) getEventViewHolder().findCachedView(R.id.showAllButton);
            Intrinsics.checkExpressionValueIsNotNull(showAllButton, "showAllButton");
            showAllButton.setVisibility(View.GONE);
            TextView inviteButton = (TextView) getEventViewHolder().findCachedView(R.id.inviteButton);
            if (inviteButton != null) {
                Context context = inviteButton.getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                inviteButton.setText(context.getResources().getString(R.string.invite_friends));
                inviteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public static final void showPopupMenu(CardBinding binding, View view, int menuRes) {
        PopupMenu popupMenu = new PopupMenu(binding.context, view);
        // The item listener gets the binding and menuRes before the menu is inflated and shown.
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(binding, menuRes));
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        popupMenu.show();
    }

    /**
     * The overlay is shown before the listener is told, so the card stays covered until the
     * event is fetched again.
     */
    public static final void requestInvite(CardBinding binding) {
        View overlay = binding.getEventViewHolder().findCachedView(R.id.overlay);
        Intrinsics.checkExpressionValueIsNotNull(overlay, "overlay");
        overlay.setVisibility(View.VISIBLE);
        binding.listener.onInvite(binding.eventViewModel.event.id);
    }

    private final GeoDataClient geoDataClient;
    /**
     * Created on the first lookup; maps view ids to the views found under containerView.
     */
    private HashMap viewCache;
    private final View containerView;
    // Photo the holder currently expects; results for any other photo are ignored
    String pendingPhotoId;

    public EventViewHolder(View containerView, GeoDataClient geoDataClient) {
        super(containerView);
        Intrinsics.checkParameterIsNotNull(containerView, "containerView");
        Intrinsics.checkParameterIsNotNull(geoDataClient, "geoDataClient");
        this.containerView = containerView;
        this.geoDataClient = geoDataClient;
    }

    /**
     * These static accessors let PhotoMetadataCallback read and change the holder's photo state.
     */
    public static final String getPendingPhotoId(EventViewHolder viewHolder) {
        return viewHolder.pendingPhotoId;
    }

    public static final void setPendingPhotoId(EventViewHolder viewHolder, String pendingPhotoId) {
        viewHolder.pendingPhotoId = pendingPhotoId;
    }

    public static final GeoDataClient getGeoDataClient(EventViewHolder viewHolder) {
        return viewHolder.geoDataClient;
    }

    /**
     * Starts the metadata request for photoId. Each stage applies its result only if
     * pendingPhotoId still equals photoId when it completes, so pendingPhotoId must be set first.
     */
    public static final void loadPhoto(EventViewHolder viewHolder, String photoId) {
        viewHolder.geoDataClient.getPlacePhotos(photoId).addOnCompleteListener(new PhotoMetadataCallback(viewHolder, photoId));
    }

    @Override
    public final View getContainerView() {
        return this.containerView;
    }

    /**
     * Returns the cached view for id, or finds it under containerView and caches it. A lookup that
     * finds nothing stores null. Because get then returns null, the search runs again on the next
     * call.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View containerView = getContainerView();
            if (containerView == null) {
                return null;
            }
            view = containerView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
