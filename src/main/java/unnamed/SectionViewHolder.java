/*
 * Holds a list header row and writes its title on each bind.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welravia.elle.R;

/** A section header row. */
public final class SectionViewHolder extends RecyclerView.ViewHolder {

    public SectionViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view is looked up on every bind, so the row layout must hold a TextView with this id.
     */
    public void bind(String title) {
        ((TextView) itemView.findViewById(R.id.title)).setText(title);
    }
}
