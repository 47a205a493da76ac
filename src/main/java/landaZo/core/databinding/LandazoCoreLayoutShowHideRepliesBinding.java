/*
 * Binds the show/hide replies row layout. inflate builds the views from the layout resource and
 * hands the root to bind. bind looks up the arrow image, the replies progress bar and the
 * view-more text by ID and keeps them as final fields. All three children and a LinearLayout root
 * are required. The first child that cannot be found ends the lookup with an exception naming its
 * resource.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * The show or hide replies row.
 */
public final class LandazoCoreLayoutShowHideRepliesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView landazoCoreArrow;

  @NonNull
  public final ProgressBar landazoCoreRepliesProgress;

  @NonNull
  public final TextView landazoCoreViewMoreReplies;

  private LandazoCoreLayoutShowHideRepliesBinding(@NonNull LinearLayout rootView, @NonNull ImageView landazoCoreArrow, @NonNull ProgressBar landazoCoreRepliesProgress, @NonNull TextView landazoCoreViewMoreReplies) {
    this.rootView = rootView;
    this.landazoCoreArrow = landazoCoreArrow;
    this.landazoCoreRepliesProgress = landazoCoreRepliesProgress;
    this.landazoCoreViewMoreReplies = landazoCoreViewMoreReplies;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreLayoutShowHideRepliesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreLayoutShowHideRepliesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so attaching happens only through addView below.
    // Passing parent still lets the root take layout params from it. When attachToParent is true,
    // parent must be non-null, or addView fails on a null receiver.
    View root = inflater.inflate(R.layout.landazo_core_layout_show_hide_replies, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreLayoutShowHideRepliesBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still holds the ID that was
    // sought, so the single throw after the block can name it. Only a full run to the constructor
    // returns.
    missingId: {
      id = R.id.landazo_core_arrow;
      ImageView landazoCoreArrow = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreArrow == null) {
        break missingId;
      }

      id = R.id.landazo_core_replies_progress;
      ProgressBar landazoCoreRepliesProgress = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreRepliesProgress == null) {
        break missingId;
      }

      id = R.id.landazo_core_view_more_replies;
      TextView landazoCoreViewMoreReplies = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreViewMoreReplies == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; calling bind on any other view type
      // throws ClassCastException.
      return new LandazoCoreLayoutShowHideRepliesBinding((LinearLayout) rootView, landazoCoreArrow, landazoCoreRepliesProgress, landazoCoreViewMoreReplies);
    }
    // getResourceName turns the int ID into its readable package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
