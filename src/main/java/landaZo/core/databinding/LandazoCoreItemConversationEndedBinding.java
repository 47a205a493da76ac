/*
 * Binds the ended-conversation footer layout to its one TextView. inflate builds the view tree,
 * optionally adds it to a parent, and hands the root to bind. bind looks up the TextView, casts
 * the root to LinearLayout and returns the binding, or throws if the TextView is absent.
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
 * Footer of a read-only conversation.
 */
public final class LandazoCoreItemConversationEndedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from R.id.landazo_core_textview; the field name is that id in camel case.
   */
  @NonNull
  public final TextView landazoCoreTextview;

  private LandazoCoreItemConversationEndedBinding(@NonNull LinearLayout rootView, @NonNull TextView landazoCoreTextview) {
    this.rootView = rootView;
    this.landazoCoreTextview = landazoCoreTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationEndedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemConversationEndedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here, because attachToRoot is false; adding to the
    // parent is left to the check below.
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_ended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationEndedBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every missing view one shared exit: break skips the return and falls
    // through to the throw.
    missingId: {
      id = R.id.landazo_core_textview;
      TextView landazoCoreTextview = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new LandazoCoreItemConversationEndedBinding((LinearLayout) rootView, landazoCoreTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
