package app.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import utils.AppSettings;

/**
 * Fragment for glow/effect design: recycler of effects, opacity and blur seek bars.
 */
public final class GlowEffectFragment extends Fragment {
    /**
     * Stateless factory; every call to create() returns a new fragment.
     */
    public static final Factory Companion = new Factory(null);
    public RecyclerView recyclerView;
    public EffectAdapter adapter;
    public SeekBar opacitySeekBar;
    public SeekBar blurOpacitySeekBar;
    public EffectRenderer effectRenderer;
    /**
     * Passed to applyGlowColor on every color choice, so all glow coloring from this fragment uses
     * this category.
     */
    public String category = "Border";

    /**
     * Static accessor so the nested picker actions can reach the adapter of the fragment they were
     * built with.
     */
    public static final EffectAdapter getAdapter(GlowEffectFragment fragment) { return fragment.adapter; }

    public final SeekBar getBlurOpacitySeekBar() { return blurOpacitySeekBar; }
    public final SeekBar getOpacitySeekBar() { return opacitySeekBar; }
    public final String getCategory() { return category; }

    /**
     * Must be set before the user releases either seek bar. Those listeners call checkNotNull on
     * it outside any try block, so a null renderer throws out of the touch callback.
     */
    public final void setEffectRenderer(EffectRenderer renderer) { effectRenderer = renderer; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_glow, container, false);
        try {
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
            Context requireContext = requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            // The adapter shows the list from loadGlowEffects. The seek bars and click handlers
            // read and write AppSettings.INSTANCE.getEffectList(), so positions in both lists are
            // taken to match.
            ArrayList effectList = AppSettings.loadGlowEffects(requireContext);
            Intrinsics.checkNotNull(effectList);
            adapter = new EffectAdapter(requireActivity, effectList);
            recyclerView = view.findViewById(R.id.recycler_view);
            opacitySeekBar = view.findViewById(R.id.seekbarOpacity);
            blurOpacitySeekBar = view.findViewById(R.id.seekbarBlurOpacity);
            // Each bar is seeded in its own try, so an empty effect list (get(0) throws) leaves
            // the bar unseeded without skipping the rest of the setup.
            try {
                ProgressBar progressBar = opacitySeekBar;
                Intrinsics.checkNotNull(progressBar);
                // Only the first effect seeds the bar. The float is truncated, so a radius of 12.7
                // shows as progress 12.
                List effects = AppSettings.INSTANCE.getEffectList();
                // 0.01 marks an unset radius and is shown as progress 1
                int progress = Intrinsics.areEqual(((EffectListModel) effects.get(0)).getGlowRadius(), 0.01f) ? 1 : (int) ((EffectListModel) effects.get(0)).getGlowRadius().floatValue();
                progressBar.setProgress(progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ProgressBar progressBar2 = blurOpacitySeekBar;
                Intrinsics.checkNotNull(progressBar2);
                List effects2 = AppSettings.INSTANCE.getEffectList();
                // Same rule for blur: 0.01 shows as 1, and any other value is truncated, so 5.9
                // shows as 5.
                int blurProgress = Intrinsics.areEqual(((EffectListModel) effects2.get(0)).getGlowBlurRadius(), 0.01f) ? 1 : (int) ((EffectListModel) effects2.get(0)).getGlowBlurRadius().floatValue();
                progressBar2.setProgress(blurProgress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RecyclerView recyclerView = this.recyclerView;
            Intrinsics.checkNotNull(recyclerView);
            // Orientation 0 is horizontal, so the items form 2 rows that scroll sideways.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, 0, false));
            RecyclerView recyclerView2 = this.recyclerView;
            Intrinsics.checkNotNull(recyclerView2);
            recyclerView2.setItemAnimator(new DefaultItemAnimator());
            RecyclerView recyclerView3 = this.recyclerView;
            Intrinsics.checkNotNull(recyclerView3);
            recyclerView3.setAdapter(adapter);
            RecyclerView recyclerView4 = this.recyclerView;
            Intrinsics.checkNotNull(recyclerView4);
            // Clicks arrive through a touch listener, which passes the adapter position to
            // onEffectClick.
            recyclerView4.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), (view2, position) ->
                GlowEffectFragment.onEffectClick(this, view2, position)));
            SeekBar seekBar = this.opacitySeekBar;
            Intrinsics.checkNotNull(seekBar);
            // Only onStopTrackingTouch does anything, so changes are applied once when the thumb
            // is released, not while dragging.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
                    Intrinsics.checkNotNullParameter(seekBar2, "seekBar");
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar2) {
                    Intrinsics.checkNotNullParameter(seekBar2, "seekBar");
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar2) {
                    Intrinsics.checkNotNullParameter(seekBar2, "seekBar");
                    // With blur at 0, the glow is drawn with radius 1.0 and blur 0, and the first
                    // effect's blur radius is stored as the 0.01 marker. The opacity progress is
                    // not stored in this branch.
                    if (getBlurOpacitySeekBar().getProgress() == 0) {
                        EffectRenderer renderer = effectRenderer;
                        Intrinsics.checkNotNull(renderer);
                        renderer.updateGlow(1.0f, getBlurOpacitySeekBar().getProgress());
                        ((EffectListModel) AppSettings.INSTANCE.getEffectList().get(0)).setGlowBlurRadius(0.01f);
                    } else {
                        Iterable effects = AppSettings.INSTANCE.getEffectList();
                        GlowEffectFragment fragment = GlowEffectFragment.this;
                        // Every effect gets the same glow radius. After that, the renderer gets
                        // the current values of both bars.
                        for (Object obj : effects) {
                            ((EffectListModel) obj).setGlowRadius((float) fragment.getOpacitySeekBar().getProgress());
                        }
                        EffectRenderer renderer2 = effectRenderer;
                        Intrinsics.checkNotNull(renderer2);
                        renderer2.updateGlow((float) getOpacitySeekBar().getProgress(), getBlurOpacitySeekBar().getProgress());
                    }
                }
            });
            SeekBar seekBar2 = this.blurOpacitySeekBar;
            Intrinsics.checkNotNull(seekBar2);
            seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar3, int progress, boolean fromUser) {
                    Intrinsics.checkNotNullParameter(seekBar3, "seekBar");
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar3) {
                    Intrinsics.checkNotNullParameter(seekBar3, "seekBar");
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar3) {
                    Intrinsics.checkNotNullParameter(seekBar3, "seekBar");
                    // Mirror case: with opacity at 0, the glow is drawn with opacity 0 and blur
                    // 1.0, and the 0.01 marker goes into the first effect's glow radius.
                    if (getOpacitySeekBar().getProgress() == 0) {
                        EffectRenderer renderer = effectRenderer;
                        Intrinsics.checkNotNull(renderer);
                        renderer.updateGlow((float) getOpacitySeekBar().getProgress(), 1.0f);
                        ((EffectListModel) AppSettings.INSTANCE.getEffectList().get(0)).setGlowRadius(0.01f);
                    } else {
                        Iterable effects = AppSettings.INSTANCE.getEffectList();
                        GlowEffectFragment fragment = GlowEffectFragment.this;
                        // Every effect gets the same blur radius, taken from the bar at the moment
                        // of release.
                        for (Object obj : effects) {
                            ((EffectListModel) obj).setGlowBlurRadius((float) fragment.getBlurOpacitySeekBar().getProgress());
                        }
                        EffectRenderer renderer2 = effectRenderer;
                        Intrinsics.checkNotNull(renderer2);
                        renderer2.updateGlow((float) getOpacitySeekBar().getProgress(), getBlurOpacitySeekBar().getProgress());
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
     * from that effect's getFontPath string.
     */
    public static final void onEffectClick(GlowEffectFragment this$0, View view, int position) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The first item opens a custom color picker instead of a preset color
        if (position == 0) {
            DialogHelper dialogHelper = DialogHelper.Companion.getInstance();
            // If no helper instance is available, the click on the first item does nothing.
            if (dialogHelper != null) {
                FragmentActivity requireActivity = this$0.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                // The two picker actions carry position 0 as the index that becomes selected when
                // a color is confirmed.
                dialogHelper.showDialog(requireActivity, new ColorPickerAction(this$0, position), EmptyAction.INSTANCE, new ColorPickerResetAction(this$0, position), Boolean.TRUE, Boolean.TRUE);
            }
        } else {
            try {
                // Color.parseColor throws on a string it cannot parse, and get throws on an
                // out-of-range position. Both are caught here before anything changes.
                AppSettings.INSTANCE.setBorderColor(Color.parseColor(((EffectListModel) AppSettings.INSTANCE.getEffectList().get(position)).getFontPath()));
                List effects = AppSettings.INSTANCE.getEffectList();
                // Exactly the clicked item ends up selected and all others are cleared. An empty
                // list skips the loop.
                int lastIndex = effects.size() - 1;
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
                // A null renderer throws inside the try. The color and selection are already
                // stored at that point, but the adapter is not refreshed.
                EffectRenderer renderer = this$0.effectRenderer;
                Intrinsics.checkNotNull(renderer);
                renderer.applyGlowColor(this$0.category, position, this$0.adapter);
                RecyclerView.Adapter effectAdapter = this$0.adapter;
                Intrinsics.checkNotNull(effectAdapter);
                effectAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The marker constructor only delegates; it adds no state.
     */
    public static final class Factory {
        public Factory() {}

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final GlowEffectFragment create() {
            return new GlowEffectFragment();
        }
    }

    /**
     * Callback that opens a color wheel. When the user confirms, it stores the color, selects the
     * item at index and renders the glow.
     */
    public static final class ColorPickerAction extends Lambda<Unit> implements Function0<Unit> {
        public final GlowEffectFragment fragment;
        public final int index;

        public ColorPickerAction(GlowEffectFragment fragment, int index) {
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
            ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(fragment.requireActivity()).setTitle("Choose color").initialColor(-1).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12);
            // Picking a color in the wheel has no effect; only the OK button applies a color.
            ColorPickerDialogBuilder listenerBuilder = builder.setOnColorSelectedListener(color -> onColorChanged(color));
            int selectedIndex = this.index;
            // The index is copied before the dialog opens, so OK always selects the position this
            // action was built with.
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
                    EffectRenderer effectRenderer = fragment.effectRenderer;
                    Intrinsics.checkNotNull(effectRenderer);
                    effectRenderer.applyGlowColor(fragment.getCategory(), selectedIndex, GlowEffectFragment.getAdapter(fragment));
                    RecyclerView.Adapter effectAdapter = GlowEffectFragment.getAdapter(fragment);
                    Intrinsics.checkNotNull(effectAdapter);
                    effectAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).setNegativeButton("Cancel", (dialog, which) -> {}).build().show();
        }

        /**
         * Receives every color touched in the wheel and does nothing with it.
         */
        public static final void onColorChanged(int i) {
        }
    }

    /**
     * Shared no-op callback, passed where the dialog expects an action but none is wanted.
     */
    public static final class EmptyAction extends Lambda<Unit> implements Function0<Unit> {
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
            ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(fragment.requireActivity()).setTitle("Choose color").initialColor(-1).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12);
            ColorPickerDialogBuilder listenerBuilder = builder.setOnColorSelectedListener(color -> onColorChanged(color));
            int selectedIndex = this.index;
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
                    EffectRenderer effectRenderer = fragment.effectRenderer;
                    Intrinsics.checkNotNull(effectRenderer);
                    effectRenderer.applyGlowColor(fragment.getCategory(), selectedIndex, GlowEffectFragment.getAdapter(fragment));
                    RecyclerView.Adapter effectAdapter = GlowEffectFragment.getAdapter(fragment);
                    Intrinsics.checkNotNull(effectAdapter);
                    effectAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).setNegativeButton("cancel", (dialog, which) -> {}).build().show();
        }

        public static final void onColorChanged(int i) {
        }
    }
}
