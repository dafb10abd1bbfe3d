/*
 * Feeds an array of image files to a list or grid widget, each cell showing one file loaded by
 * Glide. A cell is reused through a holder stored in its tag, so the image view is looked up once
 * per inflated cell.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.backupandrestoreapps.R;
import com.app.backupandrestoreapps.activitys.ActivityCreation;
import com.bumptech.glide.Glide;

import java.io.File;

public class FileAdapter extends BaseAdapter {
    public ActivityCreation activity;

    public File[] files;

    public FileAdapter(ActivityCreation activity, File[] files) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself as a boxed Integer, not the File; callers reach the file
        // through files[i].
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FileViewHolder holder;
        // A null view means there is no cell to reuse, so one is inflated and its holder stored as
        // the tag; later calls read the holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.adapter_creation, viewGroup, false);
            holder = new FileViewHolder();
            holder.imageView = view.findViewById(R.id.imgIcon);
            view.setTag(holder);
        } else {
            holder = (FileViewHolder) view.getTag();
        }

        // Every bind starts a new load into the reused image view, which replaces the file it
        // showed before.
        Glide.with(activity).load(this.files[i]).into(holder.imageView);

        return view;
    }

    public static class FileViewHolder {
        public ImageView imageView;
    }
}
