/*
 * Shows a list of named icons in which selected entries use full title color and the others a
 * faded color. All rows share one view type and one layout. onBindViewHolder reads the name, icon
 * and selection flag from the model at the row's position and tints both the icon and the text.
 * The list is the caller's own, held by reference.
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
import com.app.backupandrestoreapps.model.EditItemsModel;

import java.util.ArrayList;

public final class  EditItemsAdapter extends RecyclerView.Adapter<EditItemsAdapter.EditItemsViewHolder> {

    /**
     * The caller's list, not a copy; whoever changes it must notify the adapter.
     */
    public final ArrayList<EditItemsModel> items;
    public final Context context;

    public final class EditItemsViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;

        public EditItemsViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.imgIconName);
            this.iconView = itemView.findViewById(R.id.imgIcons);
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }
    }

    public EditItemsAdapter(Context mContext, ArrayList<EditItemsModel> items) {
        this.context = mContext;
        this.items = items;
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(EditItemsViewHolder myViewHolder, final int position) {
        // Any exception while binding is only logged, and the row keeps what it had already set,
        // for example a new name beside the icon of a recycled item.
        try {
            myViewHolder.getNameView().setText(items.get(position).getName());
            myViewHolder.getIconView().setImageDrawable(items.get(position).getIcon());
            // Boolean.TRUE.equals treats a null selection flag as unselected, so such a row gets
            // the faded textTitleColorOpa color.
            if (Boolean.TRUE.equals(items.get(position).isSelected())) {
                // The icon and the text always get the same color, so a selected row is marked by
                // both.
                myViewHolder.getIconView().setColorFilter(ContextCompat.getColor(this.context, R.color.textTitleColor));
                myViewHolder.getNameView().setTextColor(ContextCompat.getColor(this.context, R.color.textTitleColor));
            } else {
                myViewHolder.getIconView().setColorFilter(ContextCompat.getColor(this.context, R.color.textTitleColorOpa));
                myViewHolder.getNameView().setTextColor(ContextCompat.getColor(this.context, R.color.textTitleColorOpa));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public EditItemsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.edit_items_adapter, viewGroup, false);
        return new EditItemsViewHolder(inflate);
    }
}
