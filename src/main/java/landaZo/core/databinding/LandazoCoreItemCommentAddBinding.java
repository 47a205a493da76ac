/*
 * Binds the footer row for writing a comment, made of an avatar sub-layout and a prompt text view.
 * inflate inflates the layout and passes it to bind. bind finds the avatar first and wraps it in
 * LandazoCoreAvatarBinding, then finds the text view. A missing view ends with a
 * NullPointerException naming its id. The conversation screen nests this binding under its
 * landazo_core_layout_add_comment id.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Footer to write a comment: the user's avatar and the prompt.
 */
public final class LandazoCoreItemCommentAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the avatar's included layout. Its inner views are reached through
   * LandazoCoreAvatarBinding, not directly from this row.
   */
  @NonNull
  public final LandazoCoreAvatarBinding avatar;

  @NonNull
  public final TextView landazoCoreTextWriteComment;

  private LandazoCoreItemCommentAddBinding(@NonNull LinearLayout rootView, @NonNull LandazoCoreAvatarBinding avatar, @NonNull TextView landazoCoreTextWriteComment) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.landazoCoreTextWriteComment = landazoCoreTextWriteComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_item_comment_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The avatar is looked up and bound before the prompt text. A missing view inside the avatar
   * layout can therefore throw from LandazoCoreAvatarBinding.bind before the prompt is even looked
   * up.
   */
  @NonNull
  public static LandazoCoreItemCommentAddBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      View avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      LandazoCoreAvatarBinding binding_avatar = LandazoCoreAvatarBinding.bind(avatar);

      id = R.id.landazo_core_text_write_comment;
      TextView landazoCoreTextWriteComment = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextWriteComment == null) {
        break missingId;
      }

      return new LandazoCoreItemCommentAddBinding((LinearLayout) rootView, binding_avatar, landazoCoreTextWriteComment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
