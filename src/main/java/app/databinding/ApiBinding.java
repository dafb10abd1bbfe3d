/*
 * Gives the API screen typed handles on the nine named views of activity_api and on its root.
 * inflate builds the layout and passes its root to bind. bind looks up each child by id and either
 * returns a binding that holds all of them or throws, naming the first one that was absent. The
 * fields never change after construction, so a binding stays tied to the one view tree it was
 * built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.backupandrestoreapps.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Holds typed references to the views of R.layout.activity_api. All fields are final and set once.
 */
public final class ApiBinding {
  /**
   * bind casts the view it receives to LinearLayout, so a layout whose root is another type fails
   * with a ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final ImageView imgheart1;

  @NonNull
  public final LinearLayout ivRetry;

  @NonNull
  public final ImageView ivExit;

  @NonNull
  public final LinearLayout ll1;

  @NonNull
  public final LinearLayout shimmerViewPager;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final SmartTabLayout viewpagertab;

  public ApiBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout adView,
      @NonNull ImageView imgMenu, @NonNull ImageView imgheart1, @NonNull LinearLayout ivRetry,
      @NonNull ImageView ivExit, @NonNull LinearLayout ll1, @NonNull LinearLayout shimmerViewPager,
      @NonNull ViewPager viewpager, @NonNull SmartTabLayout viewpagertab) {
    this.rootView = rootView;
    this.adView = adView;
    this.imgMenu = imgMenu;
    this.imgheart1 = imgheart1;
    this.ivRetry = ivRetry;
    this.ivExit = ivExit;
    this.ll1 = ll1;
    this.shimmerViewPager = shimmerViewPager;
    this.viewpager = viewpager;
    this.viewpagertab = viewpagertab;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached from any parent, and the caller adds the returned root to a hierarchy
   * itself.
   */
  @NonNull
  public static ApiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build the root's layout parameters from
    // that parent. The next line adds the root only when attachToParent is set.
    View root = inflater.inflate(R.layout.activity_api, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApiBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by its resource name.
    int id;
    // Each check breaks out of this block on a null lookup and skips the constructor call at its
    // end. id then names the view that failed, out of nine checks made in field order.
    missingId: {
      id = R.id.adView;
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.imgMenu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.imgheart1;
      ImageView imgheart1 = ViewBindings.findChildViewById(rootView, id);
      if (imgheart1 == null) {
        break missingId;
      }

      id = R.id.ivRetry;
      LinearLayout ivRetry = ViewBindings.findChildViewById(rootView, id);
      if (ivRetry == null) {
        break missingId;
      }

      id = R.id.ivExit;
      ImageView ivExit = ViewBindings.findChildViewById(rootView, id);
      if (ivExit == null) {
        break missingId;
      }

      id = R.id.ll1;
      LinearLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.shimmerViewPager;
      LinearLayout shimmerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewPager == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      id = R.id.viewpagertab;
      SmartTabLayout viewpagertab = ViewBindings.findChildViewById(rootView, id);
      if (viewpagertab == null) {
        break missingId;
      }

      return new ApiBinding((LinearLayout) rootView, adView, imgMenu, imgheart1, ivRetry, ivExit,
          ll1, shimmerViewPager, viewpager, viewpagertab);
    }
    // Reached only through a break, so id always holds a lookup that really ran, and the exception
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
