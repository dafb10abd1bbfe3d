/*
 * Shows a horizontal list of four blur types and a single seek bar for the blur level, and reports
 * the selected type and level to a BlurListener. The selected position and the level live in the
 * static BlurAdapter.state, so they are shared with the adapter and outlive the fragment. Clicking
 * an item calls updateSeekBars, which records the position, switches the bar's range and re-sends
 * the stored level. Dragging the bar stores the new level and reports it through
 * onProgressChanged.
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

import app.ui.adapters.BlurAdapter;
import com.app.backupandrestoreapps.R;
import utils.RecyclerItemClickListener;

/**
 * Fragment with a list of blur types and a seek bar for the blur level.
 */
public final class BlurFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {

    public static final Companion Companion = new Companion();
    public BlurAdapter adapter;
    /**
     * Null until setListener; in updateSeekBars a missing listener makes the call throw, which the
     * surrounding catch swallows, so the click reports nothing.
     */
    public BlurListener listener;


    public static final void updateSeekBars(SeekBar seekBar, BlurFragment blurFragment, View view, int position) {
        BlurAdapter.state.setSelectedPosition(position);

        try {
            // The last blur type uses a range of -100..100, the others 0..25
            if (position == 3) {
                seekBar.setMax(100);
                seekBar.setMin(-100);
                blurFragment.adapter.notifyDataSetChanged();

            } else {
                // Narrowing the range can clamp the bar, which fires onProgressChanged and
                // overwrites the stored level. For example, at level 80 under position 3, picking
                // position 0 calls setMax(25): the bar drops to 25, and the state holds 25 before
                // it is read below.
                seekBar.setMax(25);
                seekBar.setMin(0);

                blurFragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
        try {
            BlurAdapter.BlurState blurState = BlurAdapter.state;
            // The stored level is reported with the new position, so the listener sees a type
            // change even when the level stays the same. If setProgress does change the value,
            // onProgressChanged reports it as well.
            seekBar.setProgress(blurState.getBlurLevel());
            blurFragment.listener.onBlurLevelChanged(blurState.getSelectedPosition(), blurState.getBlurLevel());
        } catch (Exception e2) {
        }
    }

    public final void setListener(BlurListener blurListener) {
        this.listener = blurListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // save the blur level to object
        BlurAdapter.state.setBlurLevel(progress);
        try {
            if (this.listener != null) {
                // The type sent is the position last clicked in the list, not anything taken from
                // this bar.
                this.listener.onBlurLevelChanged(BlurAdapter.state.getSelectedPosition(), BlurAdapter.state.getBlurLevel());
            }
        } catch (Exception e) {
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
    public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_bg_blur, viewGroup, false);
        int[] icons = {R.drawable.gaussian, R.drawable.round_blur_linear_24, R.drawable.blur, R.drawable.bilateral};
        String[] titles = {getResources().getString(R.string.gaussian), getResources().getString(R.string.box), getResources().getString(R.string.zoom_blur), getResources().getString(R.string.bilateral)};
        RecyclerView recyclerView = rootView.findViewById(R.id.rcvEditItems);

        SeekBar seekBar = rootView.findViewById(R.id.sb_blur);
        // Restores the level kept in the shared state; no listener is attached yet, so this
        // neither writes back to the state nor notifies anyone.
        seekBar.setProgress(BlurAdapter.state.getBlurLevel());

        adapter = new BlurAdapter(requireActivity(), icons, titles);

        RecyclerItemClickListener.ItemClickCallback callback = (view, position) -> {
            updateSeekBars(seekBar, this, view, position);
        };

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(requireActivity(), callback));


        try {
            recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // The bar starts in the 0..25 range; only a click on position 3 widens it.
            seekBar.setMax(25);
            seekBar.setMin(0);
            seekBar.setOnSeekBarChangeListener(this);
        } catch (Exception e) {
        }

        return rootView;
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Returns a fragment with no arguments; the caller still has to call setListener on it.
         */
        public final BlurFragment newInstance() {
            return new BlurFragment();
        }
    }

    public interface BlurListener {
        /**
         * type is the selected list position and level is the seek bar progress, widened to float.
         */
        void onBlurLevelChanged(int type, float level);
    }
}
