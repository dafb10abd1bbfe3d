/*
 * Shows a row of background swatches. Position 0 is a fixed picker tile, and every later position
 * shows the model's color string as a solid background with select and lock overlays.
 * onBindViewHolder picks one of three branches by position. Each path ends either by showing the
 * lock or by hiding it in the shared last step, so a recycled holder never keeps a stale lock.
 * viewType is public and is returned for every row, but onCreateViewHolder always inflates the
 * same layout.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.backupandrestoreapps.R;
import com.app.backupandrestoreapps.model.EffectListModel;

import java.util.ArrayList;

public final class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectViewHolder> {

    public final ArrayList<EffectListModel> effects;
    public final Context context;
    /**
     * Returned by getItemViewType for every position; starts at 0. A change only moves rows to
     * another holder pool, since the layout stays the same.
     */
    public int viewType;

    public final class EffectViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorView;
        public ImageView selectView;
        public ImageView lockView;
        public ImageView borderView;

        public EffectViewHolder(View itemView) {
            super(itemView);
            this.colorView = itemView.findViewById(R.id.imgColor);
            this.selectView = itemView.findViewById(R.id.imgSelect);
            this.lockView = itemView.findViewById(R.id.imgLock);
            this.borderView = itemView.findViewById(R.id.border);
        }

        public final ImageView getBorderView() {
            return this.borderView;
        }

        public final ImageView getColorView() {
            return this.colorView;
        }

        public final ImageView getLockView() {
            return this.lockView;
        }

        public final ImageView getSelectView() {
            return this.selectView;
        }
    }

    public EffectAdapter(Context mContext, ArrayList<EffectListModel> effects) {
        this.context = mContext;
        this.effects = effects;
    }


    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public int getItemCount() {
        return this.effects.size();
    }

    @Override
    public void onBindViewHolder(EffectViewHolder myViewHolder, final int position) {
        // Set here for every position; the position-1 branch sets it again in the same way.
        if (this.effects.get(position).isSelected()) {
            myViewHolder.getSelectView().setVisibility(View.VISIBLE);
        } else {
            myViewHolder.getSelectView().setVisibility(View.GONE);
        }
        // Three cases: 0 gets the white picker tile with a border, 1 gets a bordered swatch, and 2
        // onward get a borderless swatch with padding cleared.
        if (position == 0) {
            // The first entry opens the color picker
            myViewHolder.getBorderView().setVisibility(View.VISIBLE);
            // Position 0 ignores its model's color and lock flag; it falls through to the last
            // step, which hides the lock.
            myViewHolder.getColorView().setBackgroundColor(Color.WHITE);
            myViewHolder.getColorView().setImageDrawable(ContextCompat.getDrawable(this.context, R.drawable.colorpicker));
        } else if (position != 1) {
            myViewHolder.getBorderView().setVisibility(View.GONE);
            // Only this branch resets padding; rows 0 and 1 keep whatever padding the layout or an
            // earlier bind left.
            myViewHolder.getColorView().setPadding(0, 0, 0, 0);
            // Clears a picker drawable that a recycled holder may still show, so only the
            // background color is visible.
            myViewHolder.getColorView().setImageDrawable(null);
            // getColor must hold a color string that Color.parseColor accepts, such as
            // "#FF0000"; anything else throws.
            myViewHolder.getColorView().setBackgroundColor(Color.parseColor(this.effects.get(position).getColor()));
            if (this.effects.get(position).isLock()) {
                myViewHolder.getLockView().setVisibility(View.VISIBLE);
                // Returning skips the last step, so the lock stays shown. For example, position 3
                // with color "#00FF00" and locked gets no border, a green background and a visible
                // lock.
                return;
            }
        } else {
            myViewHolder.getBorderView().setVisibility(View.VISIBLE);
            myViewHolder.getColorView().setImageDrawable(null);
            myViewHolder.getColorView().setBackgroundColor(Color.parseColor(this.effects.get(position).getColor()));
            if (this.effects.get(position).isSelected()) {
                myViewHolder.getSelectView().setVisibility(View.VISIBLE);
            } else {
                myViewHolder.getSelectView().setVisibility(View.GONE);
            }
            if (this.effects.get(position).isLock()) {
                myViewHolder.getLockView().setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached for position 0 and for any unlocked row, hiding a lock left by the holder's
        // previous item.
        myViewHolder.getLockView().setVisibility(View.GONE);
    }

    @Override
    public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_row_background, viewGroup, false);
        return new EffectViewHolder(inflate);
    }
}
