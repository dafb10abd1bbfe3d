/*
 * Shows ItemDataApi thumbnails as cards, each sized to the item's own aspect ratio and marked with
 * a lock icon when the item is locked. The adapter owns its list, which starts empty and is filled
 * through replaceItems; that method copies the given entries and redraws all rows.
 * onBindViewHolder passes the list, the activity and the position to the holder's bind, which
 * looks up its views by id on every call.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.backupandrestoreapps.R;
import com.app.backupandrestoreapps.model.ItemDataApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    public ArrayList<ItemDataApi> items;
    public final Activity activity;


    public ItemAdapter(Activity activity) {
        this.activity = activity;
        // Starts empty, so the view shows no rows until replaceItems is called.
        this.items = new ArrayList<>();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View view;

        public ItemViewHolder(View view) {
            super(view);
            this.view = view;
        }

        public final void bind(ArrayList<ItemDataApi> items, Context context, int position) {

            // Every URL is passed to Glide, which loads a 300 by 300 pixel image, caches it on
            // disk and shows loading_icon until it is ready.
            Glide.with(context).load(items.get(position).getThumbImage()).override(300).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(ContextCompat.getDrawable(context, R.drawable.loading_icon)).into((ImageView) this.view.findViewById(R.id.textViewContent));

            // Both branches set visibility, so a recycled card never keeps the lock of its
            // previous item.
            if (items.get(position).isLock()) {
                this.view.findViewById(R.id.imgLock).setVisibility(View.VISIBLE);
            } else {
                this.view.findViewById(R.id.imgLock).setVisibility(View.GONE);
            }

            // Apply the item's aspect ratio to the card
            try {
                // Copies every current constraint of mainCons first, so applyTo changes only the
                // card's ratio; a ratio string such as "3:4" makes the card three units wide for
                // every four high.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone((ConstraintLayout) this.view.findViewById(R.id.mainCons));
                constraintSet.setDimensionRatio(this.view.findViewById(R.id.card).getId(), items.get(position).getRatio());
                constraintSet.applyTo((ConstraintLayout) this.view.findViewById(R.id.mainCons));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBindViewHolder(ItemAdapter.ItemViewHolder holder, final int position) {
        holder.bind(items, activity, position);

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public ItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.activity).inflate(R.layout.admin_item_item, viewGroup, false);
        return new ItemAdapter.ItemViewHolder(inflate);
    }

    /**
     * Returns the live list, not a copy; changes made through it need a notify call before rows
     * update.
     */
    public final ArrayList<ItemDataApi> getItems() {
        return this.items;
    }

    /**
     * The list passed in must not be this adapter's own list: clear would empty it before addAll,
     * leaving no rows.
     */
    public final void replaceItems(List<ItemDataApi> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }
}
