/*
 * Lets a mixed ListItem list show DashboardModuleItem rows. canHandleItem claims only that type,
 * onCreateViewHolder inflates the module row layout into a DashboardModuleViewHolder, and bindItem
 * hands each item and the stored click callback to that holder. The two comparison methods set
 * identity by module id and content by four visible fields.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welravia.elle.R;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Adapter delegate for displaying dashboard modules.
 *
 * @param onModuleClick Callback for handling module click events 
 */
public final class DashboardModulesAdapter extends ListItemDelegate<DashboardModuleItem, ListItem, DashboardModuleViewHolder> {
    
    private final Function1<DashboardModule, Unit> onModuleClick;

    public DashboardModulesAdapter(Function1<? super DashboardModule, Unit> onModuleClick) {
        c34.g(onModuleClick, "onModuleClick");
        // The cast from a wildcard type is unchecked. It holds because the callback only takes
        // DashboardModule values in.
        this.onModuleClick = (Function1<DashboardModule, Unit>) onModuleClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        c34.g(parent, "parent");
        return new DashboardModuleViewHolder(
            ViewExtensions.inflate(
                parent,
                R.layout.list_item_dashboard_modules,
                false,
                2,
                null
            )
        );
    }

    @Override
    public boolean areItemsTheSame(DashboardModuleItem oldItem, DashboardModuleItem newItem) {
        c34.g(oldItem, "oldItem");
        c34.g(newItem, "newItem");
        // Identity uses only the module id. Two items with the same id count as the same row even
        // if every other field differs.
        return c34.b(
            oldItem.getModule().getId(), 
            newItem.getModule().getId()
        );
    }

    @Override
    public boolean areContentsTheSame(DashboardModuleItem oldItem, DashboardModuleItem newItem) {
        c34.g(oldItem, "oldItem");
        c34.g(newItem, "newItem");
        // Content compares only title, icon URL, badge count and enabled flag. A change to any
        // other module field is not seen here.
        return c34.b(
                oldItem.getModule().getTitle(),
                newItem.getModule().getTitle()
            ) &&
            c34.b(
                oldItem.getModule().getIconUrl(), 
                newItem.getModule().getIconUrl()
            ) &&
            oldItem.getBadgeCount() ==
            newItem.getBadgeCount() &&
            oldItem.getModule().isEnabled() ==
            newItem.getModule().isEnabled();
    }

    @Override
    public void bindItem(DashboardModuleItem item, DashboardModuleViewHolder holder) {
        c34.g(item, "item");
        c34.g(holder, "holder");
        // The callback is passed on each bind rather than at holder creation, so a reused holder
        // always gets this adapter's callback.
        holder.bind(item, this.onModuleClick);
    }


    @Override
    public boolean canHandleItem(ListItem item) {
        c34.g(item, "item");
        return item instanceof DashboardModuleItem;
    }

}
