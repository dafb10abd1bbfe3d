/*
 * Binds the views of the activity_share layout to typed final fields. inflate builds that layout,
 * optionally attaches it to a parent, then calls bind, which finds each required child by id and
 * either builds the binding or throws with the name of the first id it could not find. Besides
 * platform widgets, fields hold a KenBurnsView, a Material FloatingActionButton and a
 * ConstraintLayout Guideline, and layoutRoot is the root itself.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.app.backupandrestoreapps.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ShareBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout adMobView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView icBack;

  @NonNull
  public final FloatingActionButton icShare;

  @NonNull
  public final KenBurnsView image;

  @NonNull
  public final TextView imgHome;

  /**
   * Filled by bind with the root view itself, not by an id lookup, so it is the same reference as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ConstraintLayout relativeLayout2;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final Guideline view1sss3;

  public ShareBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout adMobView,
      @NonNull CardView cardView, @NonNull ImageView icBack, @NonNull FloatingActionButton icShare,
      @NonNull KenBurnsView image, @NonNull TextView imgHome, @NonNull ConstraintLayout layoutRoot,
      @NonNull ConstraintLayout relativeLayout2, @NonNull TextView txtTitle,
      @NonNull Guideline view1sss3) {
    this.rootView = rootView;
    this.adMobView = adMobView;
    this.cardView = cardView;
    this.icBack = icBack;
    this.icShare = icShare;
    this.image = image;
    this.imgHome = imgHome;
    this.layoutRoot = layoutRoot;
    this.relativeLayout2 = relativeLayout2;
    this.txtTitle = txtTitle;
    this.view1sss3 = view1sss3;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the parent's layout params for
    // the root while still handing bind the layout's own root, not parent; a true attachToParent
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view is reported by its resource name.
    int id;
    // The first lookup to return null breaks out with id still set to that lookup's resource, so
    // the throw reports exactly that view; later lookups are not tried.
    missingId: {
      id = R.id.adMobView;
      RelativeLayout adMobView = ViewBindings.findChildViewById(rootView, id);
      if (adMobView == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // The ids ic_back and ic_share use underscores while their fields are icBack and icShare.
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

      id = R.id.image;
      KenBurnsView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imgHome;
      TextView imgHome = ViewBindings.findChildViewById(rootView, id);
      if (imgHome == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a ConstraintLayout fails
      // here with ClassCastException instead of the missing-view message.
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

      id = R.id.view1sss3;
      Guideline view1sss3 = ViewBindings.findChildViewById(rootView, id);
      if (view1sss3 == null) {
        break missingId;
      }

      // Only reached once all lookups succeeded; the root is passed both as rootView and as
      // layoutRoot.
      return new ShareBinding((ConstraintLayout) rootView, adMobView, cardView, icBack, icShare,
          image, imgHome, layoutRoot, relativeLayout2, txtTitle, view1sss3);
    }
    // getResourceName gives the package:type/entry form of the id left by the failed lookup,
    // making the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
