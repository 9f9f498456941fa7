/*
 * RecyclerView adapter for a mixed list of user rows and letter header rows. getItemViewType maps
 * each item to a type code. onCreateViewHolder inflates a layout and holder for that code, and
 * onBindViewHolder hands the item to the holder. Each user holder gets a CheckChangeHandler bound
 * to this adapter, which writes the checkbox state into the shared items list and then calls
 * onCheckChanged. getCharacterForElement supplies the index letter for the material scrollbar.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldelin.R;
import com.turingtechnologies.materialscrollbar.INameableAdapter;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class CheersAdapter extends RecyclerView.Adapter<CheersViewHolder> implements INameableAdapter
{
    /**
     * Package-visible so CheckChangeHandler can read it. Every method here treats a null list as
     * empty.
     */
    List<? extends CheersItem> items;
    private final Function0<Unit> onCheckChanged;

    public CheersAdapter(List<? extends CheersItem> items, Function0<Unit> onCheckChanged) {
        super();
        this.items = items;
        this.onCheckChanged = onCheckChanged;
    }

    /**
     * Static accessor that lets CheckChangeHandler reach the private callback.
     */
    public static final Function0 getOnCheckChanged(CheersAdapter adapter) {
        return adapter.onCheckChanged;
    }

    // First letter of the item's name, or a blank when there is no item
    @Override
    public final Character getCharacterForElement(int position) {
        List<? extends CheersItem> items = this.items;
        CheersItem item;
        char letter;
        if (items != null && (item = items.get(position)) != null) {
            String name;
            if (item instanceof CheersItem.CheersUser) {
                name = ((CheersItem.CheersUser) item).user.name;
            } else {
                if (!(item instanceof CheersItem.CheersHeader)) {
                    // Reached only by a CheersItem that is neither a user nor a header entry.
                    throw new NoWhenBranchMatchedException();
                }
                name = ((CheersItem.CheersHeader) item).letter;
            }
            // StringsKt.first throws on an empty string, so every user name and header letter
            // reaching here must be non-empty.
            letter = StringsKt.first(name);
        } else {
            letter = ' ';
        }
        return letter;
    }

    @Override
    public final int getItemCount() {
        List<? extends CheersItem> items = this.items;
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        List<? extends CheersItem> items = this.items;
        CheersItem item;
        if (items != null) {
            item = items.get(position);
        } else {
            item = null;
        }
        // Codes 0 and 1 must match the switch in onCreateViewHolder. A null list gives -1, which
        // that switch rejects.
        if (item instanceof CheersItem.CheersUser) {
            return 0;
        }
        if (item instanceof CheersItem.CheersHeader) {
            return 1;
        }
        return -1;
    }

    @Override
    public final void onBindViewHolder(CheersViewHolder holder, int position) {
        List<? extends CheersItem> items = this.items;
        if (items != null) {
            CheersItem item = items.get(position);
            // A null entry skips binding entirely.
            if (item != null) {
                holder.bind(item, position);
            }
        }
    }

    @Override
    public final CheersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        CheersViewHolder holder;
        switch (viewType) {
            case 0: {
                View view = inflater.inflate(R.layout.item_cheers_user, parent, false);
                // Every user holder gets its own handler pointing at this adapter, so a toggle
                // updates whatever list the adapter holds at that moment.
                Function2<Integer, Boolean, Unit> onItemCheckChanged = (Function2<Integer, Boolean, Unit>) new CheckChangeHandler(this);
                holder = new CheersViewHolder.UserViewHolder(view, onItemCheckChanged);
                break;
            }
            case 1: {
                View view = inflater.inflate(R.layout.item_cheers_letter, parent, false);
                holder = new CheersViewHolder.LetterViewHolder(view);
                break;
            }
            default:
                // Thrown for -1 or any other code that getItemViewType can return besides 0 and 1.
                throw new RuntimeException();
        }
        return holder;
    }
}
