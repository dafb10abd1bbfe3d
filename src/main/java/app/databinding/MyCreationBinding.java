/*
 * Binds the views of the activity_my_creation layout into final typed fields. inflate builds the
 * layout and passes its root to bind. bind looks up nine child ids in a fixed order and either
 * constructs the object or throws a NullPointerException naming the first id it could not find.
 * Every field is therefore non-null whenever the object comes from inflate or bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.app.backupandrestoreapps.R;

/**
 * Field names match their layout ids exactly, so a renamed id in the layout must be renamed here
 * too.
 */
public final class MyCreationBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout NoImageFound;

    @NonNull
    public final RelativeLayout adMobView;

    /**
     * Looked up under id gride_list, spelled as it stands.
     */
    @NonNull
    public final GridView gride_list;

    @NonNull
    public final ImageView ic_back;

    @NonNull
    public final ImageView icShare;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * Typed as ConstraintLayout, so the element under id relativeLayout2 must be a
     * ConstraintLayout or a subclass of it, or bind fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout relativeLayout2;

    @NonNull
    public final TextView txtTitle;

    /**
     * Held as a plain View, so any element type under id view13 binds without a cast failure.
     */
    @NonNull
    public final View view13;

    /**
     * Assigns each argument without checks; only bind enforces that none is null.
     */
    public MyCreationBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout NoImageFound,
                              @NonNull RelativeLayout adMobView, @NonNull GridView gride_list,
                              @NonNull ImageView ic_back, @NonNull ImageView icShare,
                              @NonNull ProgressBar loadingView, @NonNull ConstraintLayout relativeLayout2,
                              @NonNull TextView txtTitle, @NonNull View view13) {
        this.rootView = rootView;
        this.NoImageFound = NoImageFound;
        this.adMobView = adMobView;
        this.gride_list = gride_list;
        this.ic_back = ic_back;
        this.icShare = icShare;
        this.loadingView = loadingView;
        this.relativeLayout2 = relativeLayout2;
        this.txtTitle = txtTitle;
        this.view13 = view13;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the caller must attach the returned root itself.
     */
    @NonNull
    public static MyCreationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyCreationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflating with false returns the layout's own root for bind, while a non-null parent
        // still supplies its layout params.
        View root = inflater.inflate(R.layout.activity_my_creation, parent, false);
        // parent must be non-null here, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyCreationBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so that after a break it names the view that was
        // missing.
        int id;
        // Leaving this block means the view with the current id was not found.
        missingId: {
            // The first missing id in this order is the one reported; later ones are not checked.
            id = R.id.NoImageFound;
            LinearLayout NoImageFound = ViewBindings.findChildViewById(rootView, id);
            if (NoImageFound == null) {
                break missingId;
            }

            id = R.id.adMobView;
            RelativeLayout adMobView = ViewBindings.findChildViewById(rootView, id);
            if (adMobView == null) {
                break missingId;
            }

            id = R.id.gride_list;
            GridView gride_list = ViewBindings.findChildViewById(rootView, id);
            if (gride_list == null) {
                break missingId;
            }

            id = R.id.ic_back;
            ImageView ic_back = ViewBindings.findChildViewById(rootView, id);
            if (ic_back == null) {
                break missingId;
            }

            id = R.id.icShare;
            ImageView icShare = ViewBindings.findChildViewById(rootView, id);
            if (icShare == null) {
                break missingId;
            }

            id = R.id.loadingView;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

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

            id = R.id.view13;
            View view13 = ViewBindings.findChildViewById(rootView, id);
            if (view13 == null) {
                break missingId;
            }

            // The cast requires the layout's top-level element to be a ConstraintLayout.
            return new MyCreationBinding((ConstraintLayout) rootView, NoImageFound, adMobView, gride_list,
                    ic_back, icShare, loadingView, relativeLayout2, txtTitle, view13);
        }
        // Reached only through a break. The message carries the resource's full name rather than
        // its number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
