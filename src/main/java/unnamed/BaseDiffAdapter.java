package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** A list row delegate under the other names its row types use (onBindViewHolder, isForViewType). */
public abstract class BaseDiffAdapter<I, T, VH extends RecyclerView.ViewHolder> extends ListItemDelegate<I, T, VH> {

    public abstract void onBindViewHolder(I item, VH holder);

    public abstract boolean isForViewType(T item);

    @Override
    public final void bindItem(I item, VH holder) {
        onBindViewHolder(item, holder);
    }

    @Override
    public final boolean canHandleItem(T item) {
        return isForViewType(item);
    }
}
