/*
 * Fills a recycled module row from a DashboardModuleItem and sends clicks on enabled modules to
 * the given callback.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welravia.elle.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A module row: title and badge (hidden at 0); an enabled module's row is clickable. */
public final class DashboardModuleViewHolder extends RecyclerView.ViewHolder {

    public DashboardModuleViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(DashboardModuleItem item, Function1<DashboardModule, Unit> onModuleClick) {
        DashboardModule module = item.getModule();
        ((TextView) itemView.findViewById(R.id.title)).setText(module.getTitle());
        TextView badge = itemView.findViewById(R.id.badge);
        // The count is set even when it is zero, then hidden by the next line; for example, 0
        // gives GONE and 3 gives VISIBLE.
        badge.setText(String.valueOf(item.getBadgeCount()));
        badge.setVisibility(item.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);
        itemView.setEnabled(module.isEnabled());
        // Passing null for a disabled module clears any listener a recycled row kept from an
        // earlier bind.
        itemView.setOnClickListener(module.isEnabled() ? v -> onModuleClick.invoke(module) : null);
    }
}
