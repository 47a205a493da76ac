/*
 * Holds typed references to the views of the landazo_core_item_comment_hidden layout, whose root
 * is a LinearLayout holding a text view, an ImageView and a nested reply-lines layout. Both
 * inflate overloads end in bind, and callers can also pass an existing root straight to bind. bind
 * finds each required child by id and wraps the nested layout in a
 * LandazoCoreItemCommentLinesBinding, so the four lines inside it are checked as well.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Row of a deleted, reported, rejected or muted comment.
 */
public final class LandazoCoreItemCommentHiddenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView landazoCoreTextView;

  @NonNull
  public final ImageView replyLeaf;

  @NonNull
  public final LandazoCoreItemCommentLinesBinding replyLines;

  /**
   * Private, so every instance comes from bind, which has already confirmed that each view passed
   * in exists.
   */
  private LandazoCoreItemCommentHiddenBinding(@NonNull LinearLayout rootView, @NonNull TextView landazoCoreTextView, @NonNull ImageView replyLeaf, @NonNull LandazoCoreItemCommentLinesBinding replyLines) {
    this.rootView = rootView;
    this.landazoCoreTextView = landazoCoreTextView;
    this.replyLeaf = replyLeaf;
    this.replyLines = replyLines;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentHiddenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentHiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for it, and false keeps the
    // returned view as the layout's own root. The view is then added by hand. When attachToParent
    // is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.landazo_core_item_comment_hidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentHiddenBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so a break reports the first view that is missing.
    // Lookups run in the order reply_leaf, reply_lines, text view, which is not the field order.
    missingId: {
      id = R.id.reply_leaf;
      ImageView replyLeaf = ViewBindings.findChildViewById(rootView, id);
      if (replyLeaf == null) {
        break missingId;
      }

      id = R.id.reply_lines;
      View replyLines = ViewBindings.findChildViewById(rootView, id);
      if (replyLines == null) {
        break missingId;
      }
      // A missing line inside the nested layout throws here with that inner id, before the text
      // view is looked up.
      LandazoCoreItemCommentLinesBinding binding_replyLines = LandazoCoreItemCommentLinesBinding.bind(replyLines);

      id = R.id.landazo_core_text_view;
      TextView landazoCoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new LandazoCoreItemCommentHiddenBinding((LinearLayout) rootView, landazoCoreTextView, replyLeaf, binding_replyLines);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
