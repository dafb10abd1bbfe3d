/*
 * Shows a horizontal list of four adjustments and four seek bars, and forwards every progress
 * change to an AdjustmentListener. A click on a list item leaves one bar visible. onCreateView
 * builds the list, gives each bar its range and starting value, and routes item clicks to
 * updateSeekBars. updateSeekBars records the clicked position in the static
 * AdjustmentAdapter.state, which the adapter shares. onProgressChanged picks the listener method
 * by the id of the bar that moved, so nothing is reported until setListener has been called.
 */
package app.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.AdjustmentAdapter;
import com.app.backupandrestoreapps.R;
import utils.RecyclerItemClickListener;

/**
 * Fragment with a list of image adjustments and one seek bar per adjustment.
 */
public final class AdjustmentFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Null until onCreateView runs, and updateSeekBars dereferences it through the fragment
     * argument.
     */
    public AdjustmentAdapter adapter;
    /**
     * Last value from whichever bar moved; all four bars write here, so it does not say which
     * adjustment it belongs to.
     */
    public int progress;
    /**
     * Stays null until setListener; while null, changes are stored in progress but not reported.
     */
    public AdjustmentListener listener;

    // Shows only the seek bar that belongs to the clicked adjustment
    public static final void updateSeekBars(SeekBar seekBar,
                                            SeekBar seekBar2,
                                            SeekBar seekBar3,
                                            SeekBar seekBar4,
                                            AdjustmentFragment adjustmentFragment, View
                                                    view, int i) {
        // Recorded in the static state shared with the adapter. A position outside 0..3 still
        // updates it and refreshes the list, but leaves every bar's visibility unchanged.
        AdjustmentAdapter.state.setSelectedPosition(i);

        // onCreateView passes sb_contrast, sb_sharpness, sb_exposure, sb_blur as the four
        // parameters. So position 0 shows sb_contrast, 1 shows sb_sharpness, 2 shows the fourth
        // parameter (sb_blur) and 3 shows the third (sb_exposure).
        switch (i) {
            case 0:
                seekBar.setVisibility(View.VISIBLE);
                seekBar2.setVisibility(View.GONE);
                seekBar3.setVisibility(View.GONE);
                seekBar4.setVisibility(View.GONE);
                break;
            case 1:
                seekBar.setVisibility(View.GONE);
                seekBar2.setVisibility(View.VISIBLE);
                seekBar3.setVisibility(View.GONE);
                seekBar4.setVisibility(View.GONE);
                break;
            case 2:
                seekBar.setVisibility(View.GONE);
                seekBar2.setVisibility(View.GONE);
                seekBar3.setVisibility(View.GONE);
                seekBar4.setVisibility(View.VISIBLE);
                break;
            case 3:
                seekBar.setVisibility(View.GONE);
                seekBar2.setVisibility(View.GONE);
                seekBar3.setVisibility(View.VISIBLE);
                seekBar4.setVisibility(View.GONE);
                break;
        }

        // Rebinds every item so the list can redraw for the newly selected position.
        adjustmentFragment.adapter.notifyDataSetChanged();
    }

    public final void setListener(AdjustmentListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic range or value changes as well as user drags, since fromUser is
        // not checked.
        this.progress = progress;

        try {
            if (this.listener != null) {
                // The int progress is widened to float for the listener; for example, dragging
                // sb_blur to -40 calls onBlurChanged(-40.0f). A bar with any other id reports
                // nothing.
                switch (seekBar.getId()) {
                    case R.id.sb_blur -> {
                        this.listener.onBlurChanged(this.progress);
                    }
                    case R.id.sb_contrast -> {
                        this.listener.onContrastChanged(this.progress);
                    }
                    case R.id.sb_exposure -> {
                        this.listener.onExposureChanged(this.progress);
                    }
                    case R.id.sb_sharpness -> {
                        this.listener.onSharpnessChanged(this.progress);
                    }
                }
            }
        } catch (Exception e) {
            // An exception thrown by the listener is printed here and does not propagate into the
            // seek bar's event handling.
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_adjustment, viewGroup, false);
        int[] icons = {R.drawable.round_contrast_24, R.drawable.sharpness, R.drawable.brightness, R.drawable.saturation};
        String[] titles = {getResources().getString(R.string.contrast), getResources().getString(R.string.sharpness), getResources().getString(R.string.brightness), getResources().getString(R.string.saturation)};
        RecyclerView recyclerView = rootView.findViewById(R.id.rcvEditItems);
        SeekBar seekBar = rootView.findViewById(R.id.sb_blur);
        SeekBar seekBar2 = rootView.findViewById(R.id.sb_exposure);
        SeekBar seekBar3 = rootView.findViewById(R.id.sb_contrast);
        SeekBar seekBar4 = rootView.findViewById(R.id.sb_sharpness);

        // The static state outlives this fragment instance, so the selection is reset to the first
        // item each time the view is built.
        AdjustmentAdapter.state.setSelectedPosition(0);

        adapter = new AdjustmentAdapter(requireActivity(), icons, titles);
        // The lambda captures this fragment and the four bars, passing them in the parameter order
        // described in updateSeekBars.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(requireActivity(), (view, i) -> updateSeekBars(seekBar3, seekBar4, seekBar2, seekBar, this, view, i)));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // sb_blur and sb_sharpness run -100..100 starting at 0; sb_exposure and sb_contrast run
        // 0..200 starting at 100, so every bar starts mid-range.
        seekBar.setProgress(0);
        seekBar.setMax(100);
        seekBar.setMin(-100);
        // Each bar's listener is attached only after its range and value are set, so this setup
        // produces no callbacks.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar2.setProgress(100);
        seekBar2.setMax(200);
        seekBar2.setMin(0);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3.setProgress(100);
        seekBar3.setMax(200);
        seekBar3.setMin(0);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar4.setMax(100);
        seekBar4.setMin(-100);
        seekBar4.setProgress(0);
        seekBar4.setOnSeekBarChangeListener(this);
        return rootView;
    }

    /**
     * Each value is the raw progress of the matching bar, within the range set in onCreateView.
     */
    public interface AdjustmentListener {
        void onBlurChanged(float value);

        void onContrastChanged(float value);

        void onExposureChanged(float value);

        void onSharpnessChanged(float value);
    }
}
