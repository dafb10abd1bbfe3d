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
 * Row of blur-type icons with titles; the item at the shared selected position is drawn in the
 * full title color, the rest in the faded one.
 */
public final class BlurAdapter extends RecyclerView.Adapter<BlurAdapter.BlurViewHolder> {

    /**
     * Selection and blur level shared by every instance, so they outlive a fragment's view.
     */
    public static final BlurState state = new BlurState();

    public final Context context;
    public final int[] icons;
    public final String[] titles;

    public static final class BlurState {
        private int selectedPosition;
        private int blurLevel;

        public int getSelectedPosition() {
            return this.selectedPosition;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        public int getBlurLevel() {
            return this.blurLevel;
        }

        public void setBlurLevel(int level) {
            this.blurLevel = level;
        }
    }

    public static final class BlurViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;

        public BlurViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.imgIconName);
            this.iconView = itemView.findViewById(R.id.imgIcons);
        }
    }

    public BlurAdapter(Context mContext, int[] icons, String[] titles) {
        this.context = mContext;
        this.icons = icons;
        this.titles = titles;
    }

    @Override
    public int getItemCount() {
        return this.titles.length;
    }

    @Override
    public void onBindViewHolder(BlurViewHolder holder, final int position) {
        holder.nameView.setText(this.titles[position]);
        holder.iconView.setImageDrawable(ContextCompat.getDrawable(this.context, this.icons[position]));
        int color = ContextCompat.getColor(this.context, position == state.getSelectedPosition() ? R.color.textTitleColor : R.color.textTitleColorOpa);
        holder.iconView.setColorFilter(color);
        holder.nameView.setTextColor(color);
    }

    @Override
    public BlurViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.edit_items_adapter, viewGroup, false);
        return new BlurViewHolder(inflate);
    }
}
