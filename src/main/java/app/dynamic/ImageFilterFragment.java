package app.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.AppSettings;
import utils.RecyclerItemClickListener;

import app.ui.adapters.FilterAdapter;

import com.app.backupandrestoreapps.R;
import com.app.backupandrestoreapps.activitys.ApiActivity;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fragment that displays the filter list. On grid item click it stores the selected index and notifies the listener.
 */
public final class ImageFilterFragment extends Fragment {
    /**
     * Stateless factory; each create() gives a new fragment.
     */
    public static final Factory Companion = new Factory(null);
    public FilterAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Must be set before the first item click. onItemClick calls checkNotNull on it outside any
     * try, so a null listener throws from the touch callback.
     */
    public FilterSelectListener listener;

    public final void setListener(FilterSelectListener onFilterSelected) {
        this.listener = onFilterSelected;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_image_filter, container, false);
        // Any failure while loading filters or wiring the list is only logged, and the inflated
        // view is still returned.
        try {
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            ArrayList filters = AppSettings.loadFilterEffects(requireContext);
            Intrinsics.checkNotNull(filters);
            adapter = new FilterAdapter(requireActivity, filters);
            RecyclerView recyclerView2 = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView = recyclerView2;
            Intrinsics.checkNotNull(recyclerView2);
            // Orientation 0 is horizontal, so the filters form 3 rows that scroll sideways.
            recyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 3, 0, false));
            RecyclerView recyclerView3 = recyclerView;
            Intrinsics.checkNotNull(recyclerView3);
            recyclerView3.setItemAnimator(new DefaultItemAnimator());
            RecyclerView recyclerView4 = recyclerView;
            Intrinsics.checkNotNull(recyclerView4);
            recyclerView4.setAdapter(adapter);
            RecyclerView recyclerView5 = recyclerView;
            Intrinsics.checkNotNull(recyclerView5);
            recyclerView5.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (view2, i) ->
                ImageFilterFragment.onItemClick(this, view2, i)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Order matters. The index is stored first so the listener can read it, then the listener
     * runs, then the adapter rebinds to show the listener's changes.
     */
    public static final void onItemClick(ImageFilterFragment this$0, View view, int i) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ApiActivity.Companion.setFilterIndex(i);
        FilterSelectListener filterListener = this$0.listener;
        Intrinsics.checkNotNull(filterListener);
        filterListener.onFilterSelected(i, this$0.adapter);
        RecyclerView.Adapter filterAdapter = this$0.adapter;
        Intrinsics.checkNotNull(filterAdapter);
        filterAdapter.notifyDataSetChanged();
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final ImageFilterFragment create() {
            return new ImageFilterFragment();
        }
    }

    public interface FilterSelectListener {
        /**
         * Receives the clicked position and the adapter, so items can be updated before the
         * fragment calls notifyDataSetChanged.
         */
        void onFilterSelected(int i, FilterAdapter mAdapter);
    }
}
