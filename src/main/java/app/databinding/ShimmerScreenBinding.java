/*
 * Binds the views of the activity_yashay layout to typed final fields: two guidelines, an
 * ImageView and a ShimmerFrameLayout from the Facebook shimmer library. inflate builds the layout
 * and hands the root to bind, which looks up each view by id and either builds the binding or
 * throws naming the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.app.backupandrestoreapps.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerScreenBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guu;

  @NonNull
  public final ImageView imgVector;

  @NonNull
  public final ShimmerFrameLayout layoutShimmer;

  @NonNull
  public final ConstraintLayout layoutRoot;

  public ShimmerScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline,
      @NonNull Guideline guu, @NonNull ImageView imgVector,
      @NonNull ShimmerFrameLayout layoutShimmer, @NonNull ConstraintLayout layoutRoot) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.guu = guu;
    this.imgVector = imgVector;
    this.layoutShimmer = layoutShimmer;
    this.layoutRoot = layoutRoot;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShimmerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShimmerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so parent only supplies layout params and inflate returns the layout's own
    // root; a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_yashay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShimmerScreenBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by its resource name.
    int id;
    // The first lookup to return null breaks out with id still holding its resource, so the throw
    // names that view and later lookups are skipped.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guu;
      Guideline guu = ViewBindings.findChildViewById(rootView, id);
      if (guu == null) {
        break missingId;
      }

      id = R.id.imgVector;
      ImageView imgVector = ViewBindings.findChildViewById(rootView, id);
      if (imgVector == null) {
        break missingId;
      }

      id = R.id.layout_shimmer;
      ShimmerFrameLayout layoutShimmer = ViewBindings.findChildViewById(rootView, id);
      if (layoutShimmer == null) {
        break missingId;
      }

      // The root is cast instead of looked up, so this step can fail only with ClassCastException
      // and never reaches the missing-view throw.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      return new ShimmerScreenBinding((ConstraintLayout) rootView, guideline, guu, imgVector,
          layoutShimmer, layoutRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
