/*
 * Shows filter names as a RecyclerView list, one TextView row per entry of the list it was given.
 * The highlighted row is not kept here: every bind reads ApiActivity's filterIndex, so a change
 * there shows only on rows bound after it.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.backupandrestoreapps.R;
import com.app.backupandrestoreapps.activitys.ApiActivity;

import java.util.ArrayList;

/**
 * List of filter names; the one at ApiActivity's filterIndex is drawn in the full title color,
 * the rest in the faded one.
 */
public final class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    /**
     * The caller's list is kept as given, so entries the caller later adds or removes change what
     * the rows show once they are rebound.
     */
    public final ArrayList<String> filters;
    public final Context context;

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tvFilterName);
        }
    }

    public FilterAdapter(Context mContext, ArrayList<String> filters) {
        this.context = mContext;
        this.filters = filters;
    }

    @Override
    public int getItemCount() {
        return this.filters.size();
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, final int position) {
        holder.nameView.setText(this.filters.get(position));
        // With filterIndex 3, only row 3 gets textTitleColor. An index outside the list leaves
        // every row faded.
        holder.nameView.setTextColor(ContextCompat.getColor(this.context, position == ApiActivity.Companion.getFilterIndex() ? R.color.textTitleColor : R.color.textTitleColorOpa));
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.filter_adapter, viewGroup, false);
        return new FilterViewHolder(inflate);
    }
}
