/*
 * Lists the adjustment tools in a RecyclerView, pairing icons[i] with titles[i] and tinting each
 * row by whether its index equals a selected position kept in a static state object. The selection
 * belongs to the class, not to an instance, so a recreated adapter draws the same choice.
 * Subclasses swap in their own state through selection(), which onBindViewHolder asks on every
 * bind.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.backupandrestoreapps.R;

/**
 * Row of adjustment icons with titles; the item at the shared selected position is drawn in the
 * full title color, the rest in the faded one.
 */
public class AdjustmentAdapter extends RecyclerView.Adapter<AdjustmentAdapter.AdjustmentViewHolder> {

    /**
     * Selection shared by every instance, so it outlives a fragment's view.
     */
    public static final AdjustmentState state = new AdjustmentState();

    public final Context context;
    /**
     * Holds drawable resource ids read at the same index as titles. It must be at least as long as
     * titles, since the item count comes from titles alone.
     */
    public final int[] icons;
    public final String[] titles;

    public static class AdjustmentState {
        /**
         * Starts at 0, so before any selection is made the first row is drawn highlighted.
         */
        private int selectedPosition;

        public int getSelectedPosition() {
            return this.selectedPosition;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }
    }

    public static final class AdjustmentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;

        public AdjustmentViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.imgIconName);
            this.iconView = itemView.findViewById(R.id.imgIcons);
        }
    }

    public AdjustmentAdapter(Context mContext, int[] icons, String[] titles) {
        this.context = mContext;
        this.icons = icons;
        this.titles = titles;
    }

    /**
     * The shared selection this adapter draws; BlurAdapter draws its own.
     */
    protected AdjustmentState selection() {
        return state;
    }

    @Override
    public int getItemCount() {
        return this.titles.length;
    }

    @Override
    public void onBindViewHolder(AdjustmentViewHolder holder, final int position) {
        holder.nameView.setText(this.titles[position]);
        holder.iconView.setImageDrawable(ContextCompat.getDrawable(this.context, this.icons[position]));
        // One colour tints both the icon and the title. With selected position 2, row 2 gets
        // textTitleColor and rows 0, 1 and 3 get textTitleColorOpa. A recycled holder is always
        // repainted here, so a rebound row never keeps the colour of an old highlight.
        int color = ContextCompat.getColor(this.context, position == selection().getSelectedPosition() ? R.color.textTitleColor : R.color.textTitleColorOpa);
        holder.iconView.setColorFilter(color);
        holder.nameView.setTextColor(color);
    }

    @Override
    public AdjustmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.edit_items_adapter, viewGroup, false);
        return new AdjustmentViewHolder(inflate);
    }
}
