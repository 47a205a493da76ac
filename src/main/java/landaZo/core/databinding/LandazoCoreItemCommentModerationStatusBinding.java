/*
 * Binds the landazo_core_item_comment_moderation_status layout, a LinearLayout holding a status
 * icon and a status message. A binding is obtained either by inflating through inflate, which
 * always finishes in bind, or by calling bind on a root that is already inflated. bind checks the
 * icon first and then the message, and throws for the first one missing.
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
 * Moderation status of the user's own comment.
 */
public final class LandazoCoreItemCommentModerationStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView landazoCoreModerationStatusIcon;

  @NonNull
  public final TextView landazoCoreModerationStatusMessage;

  private LandazoCoreItemCommentModerationStatusBinding(@NonNull LinearLayout rootView, @NonNull ImageView landazoCoreModerationStatusIcon, @NonNull TextView landazoCoreModerationStatusMessage) {
    this.rootView = rootView;
    this.landazoCoreModerationStatusIcon = landazoCoreModerationStatusIcon;
    this.landazoCoreModerationStatusMessage = landazoCoreModerationStatusMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommentModerationStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommentModerationStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the returned view as this layout's root
    // while still giving it params fitted to the parent. The parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.landazo_core_item_comment_moderation_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommentModerationStatusBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id still holds the lookup that failed. getResourceName turns it into the full
    // resource name used in the message.
    missingId: {
      id = R.id.landazo_core_moderation_status_icon;
      ImageView landazoCoreModerationStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreModerationStatusIcon == null) {
        break missingId;
      }

      id = R.id.landazo_core_moderation_status_message;
      TextView landazoCoreModerationStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreModerationStatusMessage == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type makes this cast throw
      // ClassCastException.
      return new LandazoCoreItemCommentModerationStatusBinding((LinearLayout) rootView, landazoCoreModerationStatusIcon, landazoCoreModerationStatusMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
