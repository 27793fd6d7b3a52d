/*
 * Stand-in for eu.davidea:flexible-adapter 5.0 (see IFlexible): the base of the list items.
 */
package eu.davidea.flexibleadapter.items;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@SuppressWarnings("rawtypes")
public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> implements IFlexible<VH> {

    @Override
    public abstract boolean equals(Object o);

    @Override
    public void unbindViewHolder(FlexibleAdapter adapter, VH holder, int position) {
    }

    @Override
    public void onViewAttached(FlexibleAdapter adapter, VH holder, int position) {
    }

    @Override
    public void onViewDetached(FlexibleAdapter adapter, VH holder, int position) {
    }
}
