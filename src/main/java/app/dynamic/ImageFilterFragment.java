package app.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.AppSettings;
import utils.RecyclerItemClickListener;

import app.ui.adapters.FilterAdapter;

import com.app.backupandrestoreapps.R;
import com.app.backupandrestoreapps.activitys.ApiActivity;

/**
 * Fragment that displays the filter list. On grid item click it stores the selected index and notifies the listener.
 */
public final class ImageFilterFragment extends Fragment {
    /**
     * Stateless factory; each create() gives a new fragment.
     */
    public static final Factory Companion = new Factory();
    public FilterAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Must be set before the first item click. onItemClick calls it outside any try, so a null
     * listener throws from the touch callback.
     */
    public FilterSelectListener listener;

    public final void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_filter, container, false);
        // Any failure while loading filters or wiring the list is only logged, and the inflated
        // view is still returned.
        try {
            adapter = new FilterAdapter(requireActivity(), AppSettings.loadFilterEffects(requireContext()));
            recyclerView = view.findViewById(R.id.recycler_view);
            // The filters form 3 rows that scroll sideways.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (itemView, position) ->
                ImageFilterFragment.onItemClick(this, itemView, position)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Order matters. The index is stored first so the listener can read it, then the listener
     * runs, then the adapter rebinds to show the listener's changes.
     */
    public static final void onItemClick(ImageFilterFragment fragment, View view, int position) {
        ApiActivity.Companion.setFilterIndex(position);
        fragment.listener.onFilterSelected(position, fragment.adapter);
        fragment.adapter.notifyDataSetChanged();
    }

    public static final class Factory {
        public final ImageFilterFragment create() {
            return new ImageFilterFragment();
        }
    }

    public interface FilterSelectListener {
        /**
         * Receives the clicked position and the adapter, so items can be updated before the
         * fragment calls notifyDataSetChanged.
         */
        void onFilterSelected(int position, FilterAdapter adapter);
    }
}
