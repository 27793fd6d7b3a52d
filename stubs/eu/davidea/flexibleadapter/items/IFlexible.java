/*
 * Stand-in for eu.davidea:flexible-adapter 5.0 (the one served version, 5.1.0, is built for Java 21 and has
 * other signatures): an item of a FlexibleAdapter makes and binds its own view holder for its layout.
 */
package eu.davidea.flexibleadapter.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import eu.davidea.flexibleadapter.FlexibleAdapter;

@SuppressWarnings("rawtypes")
public interface IFlexible<VH extends RecyclerView.ViewHolder> {

    int getLayoutRes();

    VH createViewHolder(View view, FlexibleAdapter adapter);

    void bindViewHolder(FlexibleAdapter adapter, VH holder, int position, List<Object> payloads);

    void unbindViewHolder(FlexibleAdapter adapter, VH holder, int position);

    void onViewAttached(FlexibleAdapter adapter, VH holder, int position);

    void onViewDetached(FlexibleAdapter adapter, VH holder, int position);
}
