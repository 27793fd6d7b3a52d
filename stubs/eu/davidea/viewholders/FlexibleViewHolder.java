/*
 * Stand-in for eu.davidea:flexible-adapter 5.0 (see IFlexible): a view holder whose view reports a click to
 * its adapter's item click listeners.
 */
package eu.davidea.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@SuppressWarnings("rawtypes")
public abstract class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final FlexibleAdapter mAdapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        super(view);
        mAdapter = adapter;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (mAdapter != null && position != RecyclerView.NO_POSITION) {
            mAdapter.onItemClick(view, position);
        }
    }
}
