/*
 * Reuses AdjustmentAdapter's rows and binding but points them at a separate static BlurState, so
 * the blur panel and the adjustment panel keep separate highlighted rows.
 */
package app.ui.adapters;

import android.content.Context;

/**
 * Row of blur-type icons with titles, drawn as AdjustmentAdapter draws its rows but over the blur
 * panel's own selection.
 */
public final class BlurAdapter extends AdjustmentAdapter {

    /**
     * Selection and blur level shared by every instance, so they outlive a fragment's view.
     */
    public static final BlurState state = new BlurState();

    /**
     * Extends AdjustmentState so that selection() can return it. It keeps a blur level next to the
     * selected row, and nothing in this class reads that level.
     */
    public static final class BlurState extends AdjustmentState {
        private int blurLevel;

        public int getBlurLevel() {
            return this.blurLevel;
        }

        public void setBlurLevel(int level) {
            this.blurLevel = level;
        }
    }

    public BlurAdapter(Context mContext, int[] icons, String[] titles) {
        super(mContext, icons, titles);
    }

    @Override
    protected AdjustmentState selection() {
        return state;
    }
}
