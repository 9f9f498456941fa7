/*
 * Two-argument callback that a user row fires when its checkbox toggles. It finds the item at that
 * position in the adapter's list, stores the new checked state when the item is a user entry, then
 * runs the adapter's change callback.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class CheckChangeHandler extends Lambda implements Function2
{
    final CheersAdapter adapter;

    CheckChangeHandler(CheersAdapter adapter) {
        // The 2 passed to Lambda is this function's arity.
        super(2);
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object positionArg, Object isCheckedArg) {
        int position = ((Number) positionArg).intValue();
        boolean isChecked = (Boolean) isCheckedArg;
        List<? extends CheersItem> items = adapter.items;
        CheersItem cheersItem;
        if (items != null) {
            cheersItem = items.get(position);
        } else {
            cheersItem = null;
        }
        CheersItem.CheersUser user = (CheersItem.CheersUser) (!(cheersItem instanceof CheersItem.CheersUser) ? null : cheersItem);
        if (user != null)
        {
            user.selected = isChecked;
        }
        // Runs even when nothing was updated, for example for a null list or a header position.
        CheersAdapter.getOnCheckChanged(adapter).invoke();
        return Unit.INSTANCE;
    }
}
