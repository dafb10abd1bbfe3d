/*
 * Gives typed, non-null references to the views of the activity_easy_cut layout, so callers need
 * no per-view lookups or casts. A caller either passes a LayoutInflater to inflate, which builds
 * the layout and hands its root to bind, or passes an already inflated root straight to bind. bind
 * looks up 43 child ids one after another. It constructs the object only after every lookup has
 * succeeded. The first id that is not found ends the search with a NullPointerException naming
 * that id's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.app.backupandrestoreapps.R;
import com.app.backupandrestoreapps.easyCutUtils.BrushView;
import com.app.backupandrestoreapps.easyCutUtils.TouchImageView;

/**
 * Instances normally come from inflate or bind, which guarantee that every field is non-null; the
 * public constructor performs no checks of its own.
 */
public final class EasyCutBinding {
    /**
     * Top of the bound tree. bind obtains it by casting the view it was given, so the layout's
     * top-level element must be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Looked up under id adMobView; the field name differs from the id, so search the layout for
     * adMobView when changing this view.
     */
    @NonNull
    public final RelativeLayout adMobContainer;

    /**
     * Looked up under id aiEraseBtn.
     */
    @NonNull
    public final LinearLayout aiEraseButton;

    /**
     * Looked up under id bottomBarCons, and must be a LinearLayout or a subclass of it for the
     * typed lookup in bind to succeed.
     */
    @NonNull
    public final LinearLayout bottomBar;

    /**
     * Looked up under id brushConView.
     */
    @NonNull
    public final BrushView brushView;

    /**
     * Looked up under id btnBack.
     */
    @NonNull
    public final ImageView backButton;

    /**
     * Looked up under id btnNext. It is typed as a TextView, unlike the other btn ids, which are
     * ImageViews.
     */
    @NonNull
    public final TextView nextButton;

    /**
     * Looked up under id btnRedo.
     */
    @NonNull
    public final ImageView redoButton;

    /**
     * Looked up under id btnUndo.
     */
    @NonNull
    public final ImageView undoButton;

    /**
     * Looked up under id constraintLayout5; nothing in the id ties it to this field name.
     */
    @NonNull
    public final ConstraintLayout topContentLayout;

    @NonNull
    public final ConstraintLayout contentBar;

    @NonNull
    public final TouchImageView drawingImageView;

    @NonNull
    public final LinearLayout eraseButton;

    /**
     * Looked up under id eraseConsDetalis, spelled exactly as the id is.
     */
    @NonNull
    public final ConstraintLayout eraseDetailsLayout;

    @NonNull
    public final SeekBar eraseOffsetSeekBar;

    @NonNull
    public final SeekBar eraseSizeSeekBar;

    @NonNull
    public final LinearLayout fitButton;

    /**
     * Looked up under id guideline3.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Looked up under id imageView12ml, not imageView12.
     */
    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView eraseImage;

    @NonNull
    public final ImageView lassoImage;

    @NonNull
    public final ImageView magicImage;

    @NonNull
    public final ImageView restoreImage;

    @NonNull
    public final ImageView zoomImage;

    @NonNull
    public final LinearLayout lassoButton;

    @NonNull
    public final ProgressBar loadImageProgressBar;

    /**
     * Looked up under id magicConsDetails.
     */
    @NonNull
    public final ConstraintLayout magicDetailsLayout;

    @NonNull
    public final LinearLayout magicEraseButton;

    @NonNull
    public final SeekBar magicThresholdSeekBar;

    /**
     * Looked up under id mainConsImageView.
     */
    @NonNull
    public final ConstraintLayout mainImageLayout;

    /**
     * Looked up under id mainLayOut, with that capitalisation.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    @NonNull
    public final LinearLayout restoreButton;

    /**
     * Looked up under id textView13ml; the other textView fields share their id names exactly.
     */
    @NonNull
    public final TextView textView13;

    @NonNull
    public final TextView textView14;

    @NonNull
    public final TextView textView15;

    @NonNull
    public final TextView textView16;

    @NonNull
    public final TextView textView17;

    @NonNull
    public final TextView textView18;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView7;

    @NonNull
    public final ConstraintLayout topBar;

    @NonNull
    public final LinearLayout zoomButton;

    public EasyCutBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout adMobContainer,
                           @NonNull LinearLayout aiEraseButton, @NonNull LinearLayout bottomBar, @NonNull BrushView brushView,
                           @NonNull ImageView backButton, @NonNull TextView nextButton, @NonNull ImageView redoButton,
                           @NonNull ImageView undoButton, @NonNull ConstraintLayout topContentLayout,
                           @NonNull ConstraintLayout contentBar, @NonNull TouchImageView drawingImageView,
                           @NonNull LinearLayout eraseButton, @NonNull ConstraintLayout eraseDetailsLayout,
                           @NonNull SeekBar eraseOffsetSeekBar, @NonNull SeekBar eraseSizeSeekBar,
                           @NonNull LinearLayout fitButton, @NonNull Guideline guideline, @NonNull ImageView imageView12,
                           @NonNull ImageView eraseImage, @NonNull ImageView lassoImage, @NonNull ImageView magicImage,
                           @NonNull ImageView restoreImage, @NonNull ImageView zoomImage, @NonNull LinearLayout lassoButton,
                           @NonNull ProgressBar loadImageProgressBar, @NonNull ConstraintLayout magicDetailsLayout,
                           @NonNull LinearLayout magicEraseButton, @NonNull SeekBar magicThresholdSeekBar,
                           @NonNull ConstraintLayout mainImageLayout, @NonNull ConstraintLayout mainLayout,
                           @NonNull LinearLayout restoreButton, @NonNull TextView textView13, @NonNull TextView textView14,
                           @NonNull TextView textView15, @NonNull TextView textView16, @NonNull TextView textView17,
                           @NonNull TextView textView18, @NonNull TextView textView2, @NonNull TextView textView3,
                           @NonNull TextView textView5, @NonNull TextView textView7, @NonNull ConstraintLayout topBar,
                           @NonNull LinearLayout zoomButton) {
        this.rootView = rootView;
        this.adMobContainer = adMobContainer;
        this.aiEraseButton = aiEraseButton;
        this.bottomBar = bottomBar;
        this.brushView = brushView;
        this.backButton = backButton;
        this.nextButton = nextButton;
        this.redoButton = redoButton;
        this.undoButton = undoButton;
        this.topContentLayout = topContentLayout;
        this.contentBar = contentBar;
        this.drawingImageView = drawingImageView;
        this.eraseButton = eraseButton;
        this.eraseDetailsLayout = eraseDetailsLayout;
        this.eraseOffsetSeekBar = eraseOffsetSeekBar;
        this.eraseSizeSeekBar = eraseSizeSeekBar;
        this.fitButton = fitButton;
        this.guideline = guideline;
        this.imageView12 = imageView12;
        this.eraseImage = eraseImage;
        this.lassoImage = lassoImage;
        this.magicImage = magicImage;
        this.restoreImage = restoreImage;
        this.zoomImage = zoomImage;
        this.lassoButton = lassoButton;
        this.loadImageProgressBar = loadImageProgressBar;
        this.magicDetailsLayout = magicDetailsLayout;
        this.magicEraseButton = magicEraseButton;
        this.magicThresholdSeekBar = magicThresholdSeekBar;
        this.mainImageLayout = mainImageLayout;
        this.mainLayout = mainLayout;
        this.restoreButton = restoreButton;
        this.textView13 = textView13;
        this.textView14 = textView14;
        this.textView15 = textView15;
        this.textView16 = textView16;
        this.textView17 = textView17;
        this.textView18 = textView18;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView5 = textView5;
        this.textView7 = textView7;
        this.topBar = topBar;
        this.zoomButton = zoomButton;
    }

    /**
     * Returns the rootView field, the top of the tree whose children the other fields point into.
     */
    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates without a container, so no layout params come from a parent and nothing is
     * attached; the caller must place the returned root itself.
     */
    @NonNull
    public static EasyCutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EasyCutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                         boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root rather than parent, which
        // is the view bind needs; parent, when given, still supplies layout params for that root.
        View root = inflater.inflate(R.layout.activity_easy_cut, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            // The root is attached before bind runs, so if bind then throws, the root stays in
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a root inflated from activity_easy_cut by any means. Each lookup searches only
     * beneath rootView, so views elsewhere in the window are never found.
     */
    @NonNull
    public static EasyCutBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it still holds the id that failed and the
        // exception can name it.
        int id;
        // Leaving this block means the view with the current id was not found.
        missingId: {
            // Lookups run in a fixed order and stop at the first miss. If both adMobView and
            // topBar were absent, only adMobView would be reported. A view of the wrong class is
            // not null and passes the check, but assigning it to the typed local throws
            // ClassCastException instead.
            id = R.id.adMobView;
            RelativeLayout adMobContainer = ViewBindings.findChildViewById(rootView, id);
            if (adMobContainer == null) {
                break missingId;
            }

            id = R.id.aiEraseBtn;
            LinearLayout aiEraseButton = ViewBindings.findChildViewById(rootView, id);
            if (aiEraseButton == null) {
                break missingId;
            }

            id = R.id.bottomBarCons;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.brushConView;
            BrushView brushView = ViewBindings.findChildViewById(rootView, id);
            if (brushView == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.btnNext;
            TextView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.btnRedo;
            ImageView redoButton = ViewBindings.findChildViewById(rootView, id);
            if (redoButton == null) {
                break missingId;
            }

            id = R.id.btnUndo;
            ImageView undoButton = ViewBindings.findChildViewById(rootView, id);
            if (undoButton == null) {
                break missingId;
            }

            id = R.id.constraintLayout5;
            ConstraintLayout topContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (topContentLayout == null) {
                break missingId;
            }

            id = R.id.contentBar;
            ConstraintLayout contentBar = ViewBindings.findChildViewById(rootView, id);
            if (contentBar == null) {
                break missingId;
            }

            // The field keeps this id's name, and the view must be a TouchImageView or a subclass
            // of it.
            id = R.id.drawingImageView;
            TouchImageView drawingImageView = ViewBindings.findChildViewById(rootView, id);
            if (drawingImageView == null) {
                break missingId;
            }

            id = R.id.eraseBtn;
            LinearLayout eraseButton = ViewBindings.findChildViewById(rootView, id);
            if (eraseButton == null) {
                break missingId;
            }

            id = R.id.eraseConsDetalis;
            ConstraintLayout eraseDetailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (eraseDetailsLayout == null) {
                break missingId;
            }

            id = R.id.eraseOffsetSeekBar;
            SeekBar eraseOffsetSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (eraseOffsetSeekBar == null) {
                break missingId;
            }

            id = R.id.eraseSizeSeekBar;
            SeekBar eraseSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (eraseSizeSeekBar == null) {
                break missingId;
            }

            id = R.id.fitBtn;
            LinearLayout fitButton = ViewBindings.findChildViewById(rootView, id);
            if (fitButton == null) {
                break missingId;
            }

            // A Guideline is a View in ConstraintLayout, so it is found by the same child search
            // as the visible widgets.
            id = R.id.guideline3;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.imageView12ml;
            ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
            if (imageView12 == null) {
                break missingId;
            }

            id = R.id.imgErase;
            ImageView eraseImage = ViewBindings.findChildViewById(rootView, id);
            if (eraseImage == null) {
                break missingId;
            }

            id = R.id.imgLasso;
            ImageView lassoImage = ViewBindings.findChildViewById(rootView, id);
            if (lassoImage == null) {
                break missingId;
            }

            id = R.id.imgMagic;
            ImageView magicImage = ViewBindings.findChildViewById(rootView, id);
            if (magicImage == null) {
                break missingId;
            }

            id = R.id.imgRestore;
            ImageView restoreImage = ViewBindings.findChildViewById(rootView, id);
            if (restoreImage == null) {
                break missingId;
            }

            id = R.id.imgZoom;
            ImageView zoomImage = ViewBindings.findChildViewById(rootView, id);
            if (zoomImage == null) {
                break missingId;
            }

            id = R.id.lassoBtn;
            LinearLayout lassoButton = ViewBindings.findChildViewById(rootView, id);
            if (lassoButton == null) {
                break missingId;
            }

            // The field keeps this id's name.
            id = R.id.loadImageProgressBar;
            ProgressBar loadImageProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadImageProgressBar == null) {
                break missingId;
            }

            id = R.id.magicConsDetails;
            ConstraintLayout magicDetailsLayout = ViewBindings.findChildViewById(rootView, id);
            if (magicDetailsLayout == null) {
                break missingId;
            }

            id = R.id.magicEraseBtn;
            LinearLayout magicEraseButton = ViewBindings.findChildViewById(rootView, id);
            if (magicEraseButton == null) {
                break missingId;
            }

            // The field keeps this id's name.
            id = R.id.magicThresholdSeekBar;
            SeekBar magicThresholdSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (magicThresholdSeekBar == null) {
                break missingId;
            }

            id = R.id.mainConsImageView;
            ConstraintLayout mainImageLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainImageLayout == null) {
                break missingId;
            }

            id = R.id.mainLayOut;
            ConstraintLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainLayout == null) {
                break missingId;
            }

            id = R.id.restoreBtn;
            LinearLayout restoreButton = ViewBindings.findChildViewById(rootView, id);
            if (restoreButton == null) {
                break missingId;
            }

            id = R.id.textView13ml;
            TextView textView13 = ViewBindings.findChildViewById(rootView, id);
            if (textView13 == null) {
                break missingId;
            }

            id = R.id.textView14;
            TextView textView14 = ViewBindings.findChildViewById(rootView, id);
            if (textView14 == null) {
                break missingId;
            }

            id = R.id.textView15;
            TextView textView15 = ViewBindings.findChildViewById(rootView, id);
            if (textView15 == null) {
                break missingId;
            }

            id = R.id.textView16;
            TextView textView16 = ViewBindings.findChildViewById(rootView, id);
            if (textView16 == null) {
                break missingId;
            }

            id = R.id.textView17;
            TextView textView17 = ViewBindings.findChildViewById(rootView, id);
            if (textView17 == null) {
                break missingId;
            }

            id = R.id.textView18;
            TextView textView18 = ViewBindings.findChildViewById(rootView, id);
            if (textView18 == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.textView3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.textView5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = R.id.topBar;
            ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.zoomBtn;
            LinearLayout zoomButton = ViewBindings.findChildViewById(rootView, id);
            if (zoomButton == null) {
                break missingId;
            }

            // Reached only when all 43 lookups succeeded. The cast throws ClassCastException if
            // the layout's root element is not a ConstraintLayout.
            return new EasyCutBinding((ConstraintLayout) rootView, adMobContainer, aiEraseButton, bottomBar,
                    brushView, backButton, nextButton, redoButton, undoButton, topContentLayout, contentBar,
                    drawingImageView, eraseButton, eraseDetailsLayout, eraseOffsetSeekBar, eraseSizeSeekBar,
                    fitButton, guideline, imageView12, eraseImage, lassoImage, magicImage, restoreImage,
                    zoomImage, lassoButton, loadImageProgressBar, magicDetailsLayout, magicEraseButton,
                    magicThresholdSeekBar, mainImageLayout, mainLayout, restoreButton, textView13, textView14,
                    textView15, textView16, textView17, textView18, textView2, textView3, textView5, textView7,
                    topBar, zoomButton);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/name form, so the message shows which view is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
