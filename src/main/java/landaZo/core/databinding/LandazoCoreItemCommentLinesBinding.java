/*
 * Exposes the four line views of the landazo_core_item_comment_lines layout under a LinearLayout
 * root. bind is the single place where the views are checked: both inflate overloads call it, and
 * LandazoCoreItemCommentHiddenBinding also calls it on its nested reply_lines view. The binding
 * fails as a whole if any one of the four lines is absent.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * One line per reply level.
 */
public final class LandazoCoreItemCommentLinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four line fields are plain Views, so their lookups need no narrower type.
   */
  @NonNull
  public final View replyLine1;

  @NonNull
  public final View replyLine2;

  @NonNull
  public final View replyLine3;

  @NonNull
  public final View replyLine4;

  private LandazoCoreItemCommentLinesBinding(@NonNull LinearLayout rootView, @NonNull View replyLine1, @NonNull View replyLine2, @NonNull View replyLine3, @NonNull View replyLine4) {
    this.rootView = rootView;
    this.replyLine1 = replyLine1;
    this.replyLine2 = replyLine2;
    this.replyLine3 = replyLine3;
    this.replyLine4 = replyLine4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The root is added afterwards when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_item_comment_lines, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentLinesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reply_line_1;
      View replyLine1 = ViewBindings.findChildViewById(rootView, id);
      if (replyLine1 == null) {
        break missingId;
      }

      id = R.id.reply_line_2;
      View replyLine2 = ViewBindings.findChildViewById(rootView, id);
      if (replyLine2 == null) {
        break missingId;
      }

      id = R.id.reply_line_3;
      View replyLine3 = ViewBindings.findChildViewById(rootView, id);
      if (replyLine3 == null) {
        break missingId;
      }

      id = R.id.reply_line_4;
      View replyLine4 = ViewBindings.findChildViewById(rootView, id);
      if (replyLine4 == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. This matters when the root comes
      // from another layout's include.
      return new LandazoCoreItemCommentLinesBinding((LinearLayout) rootView, replyLine1, replyLine2, replyLine3, replyLine4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
