/*
 * Shows a sideways grid of glow effects and two seek bars for glow radius and blur radius, seeded
 * from the first entry of the shared AppSettings.INSTANCE.getEffectList(). Releasing a seek bar
 * writes its value into that shared list and redraws through effectRenderer.updateGlow. Tapping a
 * grid item sets the border color, either from the item's stored color string or, for the first
 * item, from a color picker opened through a DialogHelper dialog. Both color paths mark exactly
 * the chosen entry as selected, call applyGlowColor with the category and adapter, and then
 * refresh the adapter.
 */
package app.dynamic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.RecyclerItemClickListener;

import app.ui.adapters.EffectAdapter;
import effects.EffectRenderer;
import helpers.DialogHelper;

import com.app.backupandrestoreapps.R;
import com.app.backupandrestoreapps.model.EffectListModel;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import utils.AppSettings;

/**
 * Fragment for glow/effect design: recycler of effects, opacity and blur seek bars.
 */
public final class GlowEffectFragment extends Fragment {
    /**
     * Builds the fragment with no arguments, so the renderer still has to be supplied through
     * setEffectRenderer after creation.
     */
    public static final Factory Companion = new Factory();
    public RecyclerView recyclerView;
    public EffectAdapter adapter;
    public SeekBar opacitySeekBar;
    public SeekBar blurOpacitySeekBar;
    public EffectRenderer effectRenderer;
    /**
     * Passed to applyGlowColor on every color change; nothing in this class reassigns it.
     */
    public String category = "Border";

    public final SeekBar getBlurOpacitySeekBar() { return blurOpacitySeekBar; }
    public final SeekBar getOpacitySeekBar() { return opacitySeekBar; }
    public final String getCategory() { return category; }

    /**
     * Must be set before the user releases either seek bar. Those listeners call it outside any
     * try block, so a null renderer throws out of the touch callback.
     */
    public final void setEffectRenderer(EffectRenderer renderer) { effectRenderer = renderer; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view. The view is
        // returned even if the setup below throws, because the outer catch only logs the error.
        View view = inflater.inflate(R.layout.fragment_glow, container, false);
        try {
            // The adapter's items come from loadGlowEffects, while the seek bars and click
            // handlers read and write AppSettings.INSTANCE.getEffectList().
            adapter = new EffectAdapter(requireActivity(), AppSettings.loadGlowEffects(requireContext()));
            recyclerView = view.findViewById(R.id.recycler_view);
            opacitySeekBar = view.findViewById(R.id.seekbarOpacity);
            blurOpacitySeekBar = view.findViewById(R.id.seekbarBlurOpacity);
            try {
                // Each seek bar is seeded in its own try, so an empty list or a null radius only
                // leaves this bar at its layout default and does not skip the blur bar. The cast
                // truncates the value, so a stored radius of 12.7 shows as progress 12.
                List<EffectListModel> effects = AppSettings.INSTANCE.getEffectList();
                // 0.01 marks an unset radius and is shown as progress 1
                int progress = effects.get(0).getGlowRadius() == 0.01f ? 1 : (int) effects.get(0).getGlowRadius().floatValue();
                opacitySeekBar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                List<EffectListModel> effects = AppSettings.INSTANCE.getEffectList();
                // Same seeding for blur: a stored 0.01 shows as 1, and 8.9 shows as 8.
                int blurProgress = effects.get(0).getGlowBlurRadius() == 0.01f ? 1 : (int) effects.get(0).getGlowBlurRadius().floatValue();
                blurOpacitySeekBar.setProgress(blurProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The items form 2 rows that scroll sideways.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Taps are routed to the static onEffectClick together with this fragment instance.
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (itemView, position) ->
                GlowEffectFragment.onEffectClick(this, itemView, position)));
            // Only onStopTrackingTouch acts, so storing and redrawing happen once per release
            // rather than on every progress step.
            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // With blur at 0, the glow is drawn at a fixed 1.0 and the slider's radius is
                    // not stored. Instead, the first entry's blur radius gets the 0.01 marker,
                    // which the next onCreateView shows as blur progress 1. For example, opacity
                    // 40 with blur 0 calls updateGlow(1.0, 0), and no entry's radius becomes 40.
                    if (getBlurOpacitySeekBar().getProgress() == 0) {
                        effectRenderer.updateGlow(1.0f, getBlurOpacitySeekBar().getProgress());
                        AppSettings.INSTANCE.getEffectList().get(0).setGlowBlurRadius(0.01f);
                    } else {
                        // Every entry gets the same radius, so whichever item is selected later
                        // carries it. For example, opacity 40 with blur 25 stores 40.0 in all
                        // entries and calls updateGlow(40, 25).
                        for (EffectListModel effect : AppSettings.INSTANCE.getEffectList()) {
                            effect.setGlowRadius((float) getOpacitySeekBar().getProgress());
                        }
                        effectRenderer.updateGlow(getOpacitySeekBar().getProgress(), getBlurOpacitySeekBar().getProgress());
                    }
                }
            });
            blurOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Mirror case: with opacity at 0, the glow is drawn with opacity 0 and blur
                    // 1.0, and the 0.01 marker goes into the first effect's glow radius.
                    if (getOpacitySeekBar().getProgress() == 0) {
                        effectRenderer.updateGlow(getOpacitySeekBar().getProgress(), 1.0f);
                        AppSettings.INSTANCE.getEffectList().get(0).setGlowRadius(0.01f);
                    } else {
                        // Every entry gets the same blur radius, so the next onCreateView seeds
                        // the blur bar from it.
                        for (EffectListModel effect : AppSettings.INSTANCE.getEffectList()) {
                            effect.setGlowBlurRadius((float) getBlurOpacitySeekBar().getProgress());
                        }
                        effectRenderer.updateGlow(getOpacitySeekBar().getProgress(), getBlurOpacitySeekBar().getProgress());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Position 0 opens a dialog with color-picker callbacks. Any other position takes its color
     * from that effect's getColor string.
     */
    public static final void onEffectClick(GlowEffectFragment fragment, View view, int position) {
        // The first item opens a custom color picker instead of a preset color
        if (position == 0) {
            // If getInstance returns null, tapping the first item does nothing. The dialog
            // receives the picker action, a do-nothing action and the reset picker action.
            DialogHelper dialogHelper = DialogHelper.Companion.getInstance();
            if (dialogHelper != null) {
                dialogHelper.showDialog(fragment.requireActivity(), new ColorPickerAction(fragment, position), EmptyAction.INSTANCE, new ColorPickerResetAction(fragment, position), Boolean.TRUE, Boolean.TRUE);
            }
        } else {
            try {
                // If the color string cannot be parsed, Color.parseColor throws, and the catch
                // below leaves the selection and glow unchanged. A null effectRenderer is also
                // caught here, unlike in the seek bar listeners.
                AppSettings.INSTANCE.setBorderColor(Color.parseColor(AppSettings.INSTANCE.getEffectList().get(position).getColor()));
                List effects = AppSettings.INSTANCE.getEffectList();
                int lastIndex = effects.size() - 1;
                // The lastIndex check skips the loop for an empty list. Otherwise only the entry
                // at position is flagged: for 4 entries and position 2, the flags become false,
                // false, true, false.
                if (lastIndex >= 0) {
                    int index = 0;
                    while (true) {
                        Object obj = effects.get(index);
                        boolean selected = false;
                        if (index == position) {
                            selected = true;
                        }
                        ((EffectListModel)obj).setSelected(selected);
                        if (index == lastIndex) {
                            break;
                        }
                        index++;
                    }
                }
                // The renderer runs before notifyDataSetChanged, so the rebinding shows the
                // updated selection flags together with whatever the renderer changed.
                fragment.effectRenderer.applyGlowColor(fragment.category, position, fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder for the create method exposed through Companion.
     */
    public static final class Factory {

        public final GlowEffectFragment create() {
            return new GlowEffectFragment();
        }
    }

    /**
     * Kotlin Function0 callback that the dialog invokes to open a color picker. The index is the
     * tapped position, which onEffectClick only passes as 0.
     */
    public static final class ColorPickerAction extends Lambda<Unit> implements Function0<Unit> {
        public final GlowEffectFragment fragment;
        public final int index;

        public ColorPickerAction(GlowEffectFragment fragment, int index) {
            // Arity 0 matches Function0's invoke, which takes no arguments.
            super(0);
            this.fragment = fragment;
            this.index = index;
        }

        @Override
        public Unit invoke() {
            showColorPicker();
            return Unit.INSTANCE;
        }

        public final void showColorPicker() {
            // The picker opens on white with a flower wheel of density 12.
            ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(fragment.requireActivity()).setTitle("Choose color").initialColor(Color.WHITE).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12);
            // Live selections go to onColorChanged, which does nothing, so only the OK button
            // applies a color.
            ColorPickerDialogBuilder listenerBuilder = builder.setOnColorSelectedListener(color -> onColorChanged(color));
            // Copied into a local so the OK lambda captures the index.
            int selectedIndex = this.index;
            // OK stores the picked int color as the border color, marks only selectedIndex as
            // selected, applies the glow and refreshes the list. Any failure inside is logged and
            // leaves later steps undone.
            listenerBuilder.setPositiveButton("Ok", (dialog, color, allColors) -> {
                try {
                    AppSettings.INSTANCE.setBorderColor(color);
                    List effects = AppSettings.INSTANCE.getEffectList();
                    int lastIndex = effects.size() - 1;
                    if (lastIndex >= 0) {
                        int position = 0;
                        while (true) {
                            Object obj = effects.get(position);
                            boolean selected = false;
                            if (position == selectedIndex) {
                                selected = true;
                            }
                            ((EffectListModel)obj).setSelected(selected);
                            if (position == lastIndex) {
                                break;
                            }
                            position++;
                        }
                    }
                    fragment.effectRenderer.applyGlowColor(fragment.getCategory(), selectedIndex, fragment.adapter);
                    fragment.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).setNegativeButton("Cancel", (dialog, which) -> {}).build().show();
        }

        /**
         * Intentionally empty, so dragging the wheel has no effect until OK is pressed.
         */
        public static final void onColorChanged(int i) {
        }
    }

    /**
     * Stateless singleton passed as the dialog's middle callback. invoke returns Unit without side
     * effects.
     */
    public static final class EmptyAction extends Lambda<Unit> implements Function0<Unit> {
        /**
         * A single shared instance is enough because the class holds no state.
         */
        public static final EmptyAction INSTANCE = new EmptyAction();

        public EmptyAction() {
            super(0);
        }

        @Override
        public Unit invoke() {
            noOp();
            return Unit.INSTANCE;
        }

        public final void noOp() {
        }
    }

    /**
     * Same picker as ColorPickerAction, opened when the dialog's ad fails: its OK also stores the
     * color and selection, renders the glow and refreshes the list.
     */
    public static final class ColorPickerResetAction extends Lambda<Unit> implements Function0<Unit> {
        public final GlowEffectFragment fragment;
        public final int index;

        public ColorPickerResetAction(GlowEffectFragment fragment, int index) {
            super(0);
            this.fragment = fragment;
            this.index = index;
        }

        @Override
        public Unit invoke() {
            showColorPicker();
            return Unit.INSTANCE;
        }

        public final void showColorPicker() {
            ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(fragment.requireActivity()).setTitle("Choose color").initialColor(Color.WHITE).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12);
            ColorPickerDialogBuilder listenerBuilder = builder.setOnColorSelectedListener(color -> onColorChanged(color));
            int selectedIndex = this.index;
            // Behaves the same as ColorPickerAction's OK; only the lowercase button labels differ.
            listenerBuilder.setPositiveButton("ok", (dialog, color, allColors) -> {
                try {
                    AppSettings.INSTANCE.setBorderColor(color);
                    List effects = AppSettings.INSTANCE.getEffectList();
                    int lastIndex = effects.size() - 1;
                    if (lastIndex >= 0) {
                        int position = 0;
                        while (true) {
                            Object obj = effects.get(position);
                            boolean selected = false;
                            if (position == selectedIndex) {
                                selected = true;
                            }
                            ((EffectListModel)obj).setSelected(selected);
                            if (position == lastIndex) {
                                break;
                            }
                            position++;
                        }
                    }
                    // Uses the same category and adapter as onEffectClick, so both color paths end
                    // in the same redraw.
                    fragment.effectRenderer.applyGlowColor(fragment.getCategory(), selectedIndex, fragment.adapter);
                    fragment.adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).setNegativeButton("cancel", (dialog, which) -> {}).build().show();
        }

        /**
         * Empty like ColorPickerAction.onColorChanged, so only OK changes the color.
         */
        public static final void onColorChanged(int i) {
        }
    }
}
