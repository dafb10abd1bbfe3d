/*
 * Gives the crop screen typed, non-null handles on the seven named views of activity_crop and on
 * its root. A caller gets an instance from inflate, which builds the layout and passes its root to
 * bind, or from bind on a view that is already inflated. bind finds every required child or
 * throws, so a binding is never built with a view missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.app.backupandrestoreapps.R;
import com.canhub.cropper.CropImageView;

/**
 * Holds typed references to the views of R.layout.activity_crop. All fields are final and set
 * once.
 */
public final class ActivityCropBinding {
  /**
   * bind casts the view it is given to this type, so a layout whose root is another kind fails
   * with ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button cropButton;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final Button flipHorizontalButton;

  @NonNull
  public final Button flipVerticalButton;

  @NonNull
  public final Button rotateButton;

  public ActivityCropBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull Button cancelButton, @NonNull Button cropButton,
      @NonNull CropImageView cropImageView, @NonNull Button flipHorizontalButton,
      @NonNull Button flipVerticalButton, @NonNull Button rotateButton) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.cancelButton = cancelButton;
    this.cropButton = cropButton;
    this.cropImageView = cropImageView;
    this.flipHorizontalButton = flipHorizontalButton;
    this.flipVerticalButton = flipVerticalButton;
    this.rotateButton = rotateButton;
  }

  /**
   * Returns the view that a caller passes to setContentView or adds to a container.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until some
   * caller adds it to one.
   */
  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the call returns the layout's own root and not the
    // parent. The root is then added by hand only when asked, and bind always receives the layout
    // root.
    View root = inflater.inflate(R.layout.activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCropBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the throw below, with id
    // still holding the lookup that failed. The lookups run in field order, so if two views are
    // missing, the earlier one in this order is reported.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cropButton;
      Button cropButton = ViewBindings.findChildViewById(rootView, id);
      if (cropButton == null) {
        break missingId;
      }

      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.flipHorizontalButton;
      Button flipHorizontalButton = ViewBindings.findChildViewById(rootView, id);
      if (flipHorizontalButton == null) {
        break missingId;
      }

      id = R.id.flipVerticalButton;
      Button flipVerticalButton = ViewBindings.findChildViewById(rootView, id);
      if (flipVerticalButton == null) {
        break missingId;
      }

      id = R.id.rotateButton;
      Button rotateButton = ViewBindings.findChildViewById(rootView, id);
      if (rotateButton == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded.
      return new ActivityCropBinding((LinearLayout) rootView, adContainer, cancelButton, cropButton,
          cropImageView, flipHorizontalButton, flipVerticalButton, rotateButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
