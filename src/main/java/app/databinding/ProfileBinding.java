/*
 * Binds the views of the activity_profile layout to typed final fields, so callers reach them
 * without their own findViewById calls. inflate builds the view tree from that layout, optionally
 * adds it to a parent, and hands the root to bind. bind looks up each required child by id in a
 * fixed order and either constructs the binding or throws on the first one it cannot find. The
 * instance only holds references into that inflated tree, and layoutRoot and rootView name the
 * same object, the root cast to ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.app.backupandrestoreapps.R;
import com.impulsive.zoomimageview.ZoomImageView;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Every field is final and set once in the constructor with no setters, so a different view tree
 * needs a new binding from bind or inflate.
 */
public final class ProfileBinding {
  /**
   * Top of the inflated tree and the value getRoot returns; bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout adMobView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ProgressBar bitmapLoader;

  @NonNull
  public final ImageView blurBgImageView;

  @NonNull
  public final ConstraintLayout cardViewEdit;

  @NonNull
  public final ConstraintLayout editingView;

  @NonNull
  public final Guideline guideline00;

  @NonNull
  public final ImageView imageOverly;

  @NonNull
  public final GPUImageView imgBG;

  @NonNull
  public final ImageView imgComboFrame1;

  @NonNull
  public final ImageView imgComboFrame2;

  @NonNull
  public final ZoomImageView imgCrop;

  @NonNull
  public final ImageView imvExport;

  @NonNull
  public final ConstraintLayout llLoader;

  /**
   * Not looked up by id: bind fills it with the root view itself, the same reference it passes as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ProgressBar progressLoadBackground;

  @NonNull
  public final RecyclerView recyclerViewCatEdit;

  @NonNull
  public final ConstraintLayout relativeLayout2;

  @NonNull
  public final FrameLayout rootContainer;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final CardView topConstraint;

  @NonNull
  public final TextView txtAds;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View view13;

  @NonNull
  public final View view1s3;

  /**
   * Stores the given references as they are, with no checks of its own; bind is the path that
   * ensures each one was actually found in the same tree.
   */
  public ProfileBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout adMobView,
      @NonNull ImageView backButton, @NonNull ProgressBar bitmapLoader,
      @NonNull ImageView blurBgImageView, @NonNull ConstraintLayout cardViewEdit,
      @NonNull ConstraintLayout editingView, @NonNull Guideline guideline00,
      @NonNull ImageView imageOverly, @NonNull GPUImageView imgBG,
      @NonNull ImageView imgComboFrame1, @NonNull ImageView imgComboFrame2,
      @NonNull ZoomImageView imgCrop, @NonNull ImageView imvExport,
      @NonNull ConstraintLayout llLoader, @NonNull ConstraintLayout layoutRoot,
      @NonNull ProgressBar progressLoadBackground, @NonNull RecyclerView recyclerViewCatEdit,
      @NonNull ConstraintLayout relativeLayout2, @NonNull FrameLayout rootContainer,
      @NonNull TextView saveButton, @NonNull CardView topConstraint, @NonNull TextView txtAds,
      @NonNull TextView txtTitle, @NonNull View view13, @NonNull View view1s3) {
    this.rootView = rootView;
    this.adMobView = adMobView;
    this.backButton = backButton;
    this.bitmapLoader = bitmapLoader;
    this.blurBgImageView = blurBgImageView;
    this.cardViewEdit = cardViewEdit;
    this.editingView = editingView;
    this.guideline00 = guideline00;
    this.imageOverly = imageOverly;
    this.imgBG = imgBG;
    this.imgComboFrame1 = imgComboFrame1;
    this.imgComboFrame2 = imgComboFrame2;
    this.imgCrop = imgCrop;
    this.imvExport = imvExport;
    this.llLoader = llLoader;
    this.layoutRoot = layoutRoot;
    this.progressLoadBackground = progressLoadBackground;
    this.recyclerViewCatEdit = recyclerViewCatEdit;
    this.relativeLayout2 = relativeLayout2;
    this.rootContainer = rootContainer;
    this.saveButton = saveButton;
    this.topConstraint = topConstraint;
    this.txtAds = txtAds;
    this.txtTitle = txtTitle;
    this.view13 = view13;
    this.view1s3 = view1s3;
  }

  /**
   * Returns the root with its ConstraintLayout type, so callers can attach it or set it as content
   * without a cast.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent: the root gets no layout params from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is then the target of
   * addView.
   */
  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false even when attaching lets the inflater use parent only to build layout params
    // for the root, and makes inflate return the layout's own root rather than parent, which is
    // what bind needs; the attach is done by hand below.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a required view throws only after its root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree built from this layout, not only one from inflate; if rootView is not a
   * ConstraintLayout, the cast further down throws ClassCastException.
   */
  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by its resource name.
    int id;
    // break missingId leaves this block and skips the return, landing on the throw with id still
    // holding the lookup that failed. For example, if adMobView is found but backButton is not, id
    // equals R.id.backButton at the break and the message names that resource.
    missingId: {
      id = R.id.adMobView;
      RelativeLayout adMobView = ViewBindings.findChildViewById(rootView, id);
      if (adMobView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // The resource id is spelled bitmaploader while the field is bitmapLoader, so search by the
      // id when tracing this view in the layout.
      id = R.id.bitmaploader;
      ProgressBar bitmapLoader = ViewBindings.findChildViewById(rootView, id);
      if (bitmapLoader == null) {
        break missingId;
      }

      id = R.id.blurBgImageView;
      ImageView blurBgImageView = ViewBindings.findChildViewById(rootView, id);
      if (blurBgImageView == null) {
        break missingId;
      }

      id = R.id.cardViewEdit;
      ConstraintLayout cardViewEdit = ViewBindings.findChildViewById(rootView, id);
      if (cardViewEdit == null) {
        break missingId;
      }

      id = R.id.editingView;
      ConstraintLayout editingView = ViewBindings.findChildViewById(rootView, id);
      if (editingView == null) {
        break missingId;
      }

      id = R.id.guideline00;
      Guideline guideline00 = ViewBindings.findChildViewById(rootView, id);
      if (guideline00 == null) {
        break missingId;
      }

      id = R.id.imageOverly;
      ImageView imageOverly = ViewBindings.findChildViewById(rootView, id);
      if (imageOverly == null) {
        break missingId;
      }

      id = R.id.imgBG;
      GPUImageView imgBG = ViewBindings.findChildViewById(rootView, id);
      if (imgBG == null) {
        break missingId;
      }

      id = R.id.imgComboFrame1;
      ImageView imgComboFrame1 = ViewBindings.findChildViewById(rootView, id);
      if (imgComboFrame1 == null) {
        break missingId;
      }

      id = R.id.imgComboFrame2;
      ImageView imgComboFrame2 = ViewBindings.findChildViewById(rootView, id);
      if (imgComboFrame2 == null) {
        break missingId;
      }

      id = R.id.imgCrop;
      ZoomImageView imgCrop = ViewBindings.findChildViewById(rootView, id);
      if (imgCrop == null) {
        break missingId;
      }

      id = R.id.imvExport;
      ImageView imvExport = ViewBindings.findChildViewById(rootView, id);
      if (imvExport == null) {
        break missingId;
      }

      id = R.id.llLoader;
      ConstraintLayout llLoader = ViewBindings.findChildViewById(rootView, id);
      if (llLoader == null) {
        break missingId;
      }

      // No lookup and no id assignment here because the root itself is used, so this step can
      // never reach the missing-view throw; id keeps the llLoader value until the next assignment.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.progressLoadBackground;
      ProgressBar progressLoadBackground = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadBackground == null) {
        break missingId;
      }

      id = R.id.recyclerViewCatEdit;
      RecyclerView recyclerViewCatEdit = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCatEdit == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      ConstraintLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      // The id is spelled root_container while the field is rootContainer.
      id = R.id.root_container;
      FrameLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.topConstraint;
      CardView topConstraint = ViewBindings.findChildViewById(rootView, id);
      if (topConstraint == null) {
        break missingId;
      }

      id = R.id.txtAds;
      TextView txtAds = ViewBindings.findChildViewById(rootView, id);
      if (txtAds == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.view13;
      View view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      id = R.id.view1s3;
      View view1s3 = ViewBindings.findChildViewById(rootView, id);
      if (view1s3 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so no partially filled binding is
      // ever built; the root goes in twice, as rootView and as layoutRoot.
      return new ProfileBinding((ConstraintLayout) rootView, adMobView, backButton, bitmapLoader,
          blurBgImageView, cardViewEdit, editingView, guideline00, imageOverly, imgBG,
          imgComboFrame1, imgComboFrame2, imgCrop, imvExport, llLoader, layoutRoot,
          progressLoadBackground, recyclerViewCatEdit, relativeLayout2, rootContainer, saveButton,
          topConstraint, txtAds, txtTitle, view13, view1s3);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException, so code that guards bind or inflate must catch
    // that type to handle a layout missing a view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
