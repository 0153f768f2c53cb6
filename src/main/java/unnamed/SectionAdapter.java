/*
 * Diff-based adapter for section header rows. It claims only SectionItem entries from a mixed
 * ListItem list, inflates list_item_section for each one, and binds the item's title to the
 * holder.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welravia.elle.R;

public final class SectionAdapter extends BaseDiffAdapter<SectionItem, ListItem, SectionViewHolder> {

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    Preconditions.checkNotNullParameter(parent, "parent");
    return new SectionViewHolder(
        ViewGroupExtensions.inflate$default(
            parent,
            R.layout.list_item_section,
            false,
            2,
            null
        )
    );
  }

  @Override
  public boolean areItemsTheSame(SectionItem oldItem, SectionItem newItem) {
    Preconditions.checkNotNullParameter(oldItem, "oldItem");
    Preconditions.checkNotNullParameter(newItem, "newItem");
    // Identity is the title alone. Two sections with the same title are matched as one item, and
    // renaming a section makes it a different item rather than an updated one.
    return Preconditions.areEqual(oldItem.getTitle(), newItem.getTitle());
  }

  @Override
  public boolean isForViewType(ListItem item) {
    Preconditions.checkNotNullParameter(item, "item");
    // Other ListItem kinds are left to other adapters, and this one never binds them.
    return item instanceof SectionItem;
  }

  @Override
  public boolean areContentsTheSame(SectionItem oldItem, SectionItem newItem) {
    Preconditions.checkNotNullParameter(oldItem, "oldItem");
    Preconditions.checkNotNullParameter(newItem, "newItem");
    // Contents compare only the title too, so once two items match, no other field of a
    // SectionItem counts as a change.
    return Preconditions.areEqual(oldItem.getTitle(), newItem.getTitle());
  }

  @Override
  public void onBindViewHolder(SectionItem item, SectionViewHolder holder) {
    Preconditions.checkNotNullParameter(item, "item");
    Preconditions.checkNotNullParameter(holder, "holder");
    holder.bind(item.getTitle());
  }
}
