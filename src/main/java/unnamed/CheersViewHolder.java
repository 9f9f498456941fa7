/*
 * Row holders for the cheers list: an abstract base with bind(item, position) and two concrete
 * holders, one for user rows and one for letter headers. The adapter picks the holder by view type
 * and calls bind. Each bind ignores items of the wrong kind. The user holder fills in name,
 * checkbox, invited label and avatar, and forwards checkbox toggles to a two-argument callback
 * with the row position and the new state.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.daldelin.R;
import com.daldelin.commonui.RoundedImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public abstract class CheersViewHolder extends RecyclerView.ViewHolder
{
    private CheersViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The byte marker is ignored; it only selects this public constructor.
     */
    public CheersViewHolder(View itemView, byte marker) {
        this(itemView);
    }

    /**
     * Called on each (re)bind of a recycled holder, so implementations must set every view state
     * they change.
     */
    public abstract void bind(CheersItem cheers, int position);

    public static final class UserViewHolder extends CheersViewHolder
    {
        /**
         * Receives (position, isChecked); the adapter supplies a CheckChangeHandler here.
         */
        private final Function2<Integer, Boolean, Unit> onCheckChanged;

        public UserViewHolder(View itemView, Function2<? super Integer, ? super Boolean, Unit> onCheckChanged) {
            super(itemView, (byte) 0);
            this.onCheckChanged = (Function2<Integer, Boolean, Unit>) onCheckChanged;
        }

        public static final Function2 getOnCheckChanged(UserViewHolder holder) {
            return holder.onCheckChanged;
        }

        @Override
        public final void bind(CheersItem cheers, final int position) {
            if (cheers instanceof CheersItem.CheersUser) {
                TextView nameView = (TextView) itemView.findViewById(R.id.cheersName);
                CheersItem.CheersUser cheersUser = (CheersItem.CheersUser) cheers;
                nameView.setText(cheersUser.user.name);
                AppCompatCheckBox checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.cheersCheck);
                // Detach the listener so restoring the state does not report a change
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(cheersUser.selected);
                TextView invitedView = (TextView) itemView.findViewById(R.id.cheersInvited);
                // Invited users cannot be selected: the box is unchecked and hidden while the
                // listener is still detached, so this reset reports nothing.
                if (cheersUser.invited) {
                    invitedView.setVisibility(View.VISIBLE);
                    checkBox.setChecked(false);
                    checkBox.setVisibility(View.GONE);
                } else {
                    invitedView.setVisibility(View.GONE);
                    // Visibility is set in both branches because a recycled holder may last have
                    // shown an invited row.
                    checkBox.setVisibility(View.VISIBLE);
                }
                // The listener reports the row's current position with the new state, since rows
                // moved by a diff are not bound again.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // Reaches the callback through the static accessor, so it is always the
                        // one given at construction.
                        UserViewHolder.getOnCheckChanged(UserViewHolder.this).invoke(getAdapterPosition(), isChecked);
                    }
                });
                // Glide loads the avatar asynchronously into the rounded image and shows the
                // placeholder until it arrives.
                RequestBuilder<Drawable> request = Glide.with(itemView).load(cheersUser.user.imageUrl).apply(RequestOptions.placeholderOf(R.drawable.avatar_placeholder));
                request.into((RoundedImageView) itemView.findViewById(R.id.cheersImage));
            }
        }
    }

    public static final class LetterViewHolder extends CheersViewHolder
    {
        public LetterViewHolder(View itemView) {
            super(itemView, (byte) 0);
        }

        @Override
        public final void bind(CheersItem cheers, int position) {
            // A non-header item leaves the text as it was.
            if (cheers instanceof CheersItem.CheersHeader) {
                TextView letterView = (TextView) itemView.findViewById(R.id.cheersLetter);
                letterView.setText(((CheersItem.CheersHeader) cheers).letter);
            }
        }
    }
}
