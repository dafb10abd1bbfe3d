/*
 * Shows a list of ItemDataApi entries as thumbnail rows, each with a lock overlay and a selected
 * overlay. onCreateViewHolder inflates the api_adapter layout, and the holder looks up its three
 * image views once. onBindViewHolder then sets both overlays from the item's flags and has Glide
 * load the thumbnail URL. The adapter keeps the caller's list by reference, so a caller that
 * changes that list calls refresh to redraw every row.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.backupandrestoreapps.R;
import com.app.backupandrestoreapps.model.ItemDataApi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public final class ApiAdapter extends RecyclerView.Adapter<ApiAdapter.ApiViewHolder> {

    /**
     * Used to inflate rows, to start each Glide request and to fetch the placeholder drawable.
     */
    public Context context;
    /**
     * Held by reference, not copied; getItemCount reads its size on every call.
     */
    public ArrayList<ItemDataApi> items;

    /**
     * Caches the three image views so findViewById runs once per inflated row, not on every bind.
     */
    public static final class ApiViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgView;
        public ImageView lockView;
        public ImageView selectedView;

        public ApiViewHolder(View itemView) {
            super(itemView);
            this.bgView = itemView.findViewById(R.id.imgBG);
            this.lockView = itemView.findViewById(R.id.imgLock);
            this.selectedView = itemView.findViewById(R.id.imgSelected);
        }

        public final ImageView getBgView() {
            return this.bgView;
        }

        public final ImageView getLockView() {
            return this.lockView;
        }

        public final ImageView getSelectedView() {
            return this.selectedView;
        }
    }

    public ApiAdapter(Context mContext, ArrayList<ItemDataApi> items) {
        this.context = mContext;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ApiViewHolder apiViewHolder, final int position) {
        // A null entry is allowed; it hides both overlays and gives Glide a null URL.
        ItemDataApi item = this.items.get(position);
        // Both branches set visibility, so a recycled row never keeps an overlay from the item it
        // showed before.
        if (item != null && item.isSelected()) {
            apiViewHolder.getSelectedView().setVisibility(View.VISIBLE);
        } else {
            apiViewHolder.getSelectedView().setVisibility(View.GONE);
        }
        if (item != null && item.isLock()) {
            apiViewHolder.getLockView().setVisibility(View.VISIBLE);
        } else {
            apiViewHolder.getLockView().setVisibility(View.GONE);
        }

        String thumbImage = item != null ? item.getThumbImage() : null;
        // Only an empty string skips loading, and then the image view is cleared of what a
        // recycled row last showed; a null URL is still handed to Glide.
        if (!"".equals(thumbImage)) {
            // override(300) asks Glide for a 300 by 300 pixel image, DiskCacheStrategy.ALL caches
            // the download on disk, and loading_icon shows until the image arrives.
            Glide.with(this.context).load(thumbImage).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(ContextCompat.getDrawable(this.context, R.drawable.loading_icon)).override(300).into(apiViewHolder.getBgView());
        } else {
            Glide.with(this.context).clear(apiViewHolder.getBgView());
        }
    }

    @Override
    public ApiViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.api_adapter, viewGroup, false);
        return new ApiViewHolder(inflate);
    }

    /**
     * Rebinds every row; call it after changing the shared list in place.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }
}
