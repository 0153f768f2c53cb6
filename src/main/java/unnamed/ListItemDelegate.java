package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row type of a mixed list: which items it handles, how it makes and binds their rows, and how
 * the list diffs them.
 */
public abstract class ListItemDelegate<I, T, VH extends RecyclerView.ViewHolder> {

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract boolean areItemsTheSame(I oldItem, I newItem);

    public abstract boolean areContentsTheSame(I oldItem, I newItem);

    public abstract void bindItem(I item, VH holder);

    public abstract boolean canHandleItem(T item);
}
