/*
 * Binds the views of the activity_share_view layout to typed final fields. inflate builds the
 * layout, optionally adds it to a parent, and passes the root to bind, which looks up each
 * required child by id in order. If every lookup succeeds it returns the binding; the first
 * missing view makes it throw a NullPointerException naming that view's resource. layoutRoot is
 * the root itself rather than a looked-up child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.app.backupandrestoreapps.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ShareViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the id R.id.c, whose name differs from this field's, so search by the id when
   * matching it to the layout.
   */
  @NonNull
  public final View view;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final FloatingActionButton icShare;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView imgSetWallpaper;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ConstraintLayout relativeLayout2;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ViewPager viewPagerMain;

  public ShareViewBinding(@NonNull ConstraintLayout rootView, @NonNull View view,
      @NonNull ImageView icBack, @NonNull FloatingActionButton icShare, @NonNull ImageView imgDelete,
      @NonNull ImageView imgSetWallpaper, @NonNull ProgressBar loadingView,
      @NonNull ConstraintLayout layoutRoot,
      @NonNull ConstraintLayout relativeLayout2, @NonNull TextView txtTitle,
      @NonNull ViewPager viewPagerMain) {
    this.rootView = rootView;
    this.view = view;
    this.icBack = icBack;
    this.icShare = icShare;
    this.imgDelete = imgDelete;
    this.imgSetWallpaper = imgSetWallpaper;
    this.loadingView = loadingView;
    this.layoutRoot = layoutRoot;
    this.relativeLayout2 = relativeLayout2;
    this.txtTitle = txtTitle;
    this.viewPagerMain = viewPagerMain;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the inflater only borrows parent for the root's layout params and
    // returns the layout's own root; the manual addView below does the attach, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_share_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by its resource name.
    int id;
    // A null result from any lookup breaks to the throw with id still naming the failed lookup;
    // for example, if imgDelete is missing, id holds R.id.imgDelete and the later lookups are
    // skipped.
    missingId: {
      id = R.id.c;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.ic_back;
      ImageView icBack = ViewBindings.findChildViewById(rootView, id);
      if (icBack == null) {
        break missingId;
      }

      id = R.id.ic_share;
      FloatingActionButton icShare = ViewBindings.findChildViewById(rootView, id);
      if (icShare == null) {
        break missingId;
      }

      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.imgSetWallpaper;
      ImageView imgSetWallpaper = ViewBindings.findChildViewById(rootView, id);
      if (imgSetWallpaper == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // No id is set for this step because the root itself is cast, so it can fail only with
      // ClassCastException when the root is not a ConstraintLayout.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.relativeLayout2;
      ConstraintLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewPagerMain;
      ViewPager viewPagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerMain == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so the binding is never partially filled; the
      // root is supplied as both rootView and layoutRoot.
      return new ShareViewBinding((ConstraintLayout) rootView, view, icBack, icShare, imgDelete,
          imgSetWallpaper, loadingView, layoutRoot, relativeLayout2, txtTitle, viewPagerMain);
    }
    // Resolves the leftover id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
