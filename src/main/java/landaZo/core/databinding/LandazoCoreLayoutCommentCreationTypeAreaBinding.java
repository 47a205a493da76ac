/*
 * Binds the comment-text type area, a FrameLayout root holding one EditText. inflate builds the
 * view tree, optionally adds it to a parent, and passes the root to bind. bind resolves the
 * EditText by id and casts the root, failing with an exception rather than returning a partial
 * binding.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Where the comment's text is typed.
 */
public final class LandazoCoreLayoutCommentCreationTypeAreaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Resolved from R.id.landazo_core_et_comment_text; non-null for any instance.
   */
  @NonNull
  public final EditText landazoCoreEtCommentText;

  private LandazoCoreLayoutCommentCreationTypeAreaBinding(@NonNull FrameLayout rootView, @NonNull EditText landazoCoreEtCommentText) {
    this.rootView = rootView;
    this.landazoCoreEtCommentText = landazoCoreEtCommentText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreLayoutCommentCreationTypeAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreLayoutCommentCreationTypeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false.
    View root = inflater.inflate(R.layout.landazo_core_layout_comment_creation_type_area, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreLayoutCommentCreationTypeAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the lookup so the throw below can name the missing resource.
      id = R.id.landazo_core_et_comment_text;
      EditText landazoCoreEtCommentText = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreEtCommentText == null) {
        break missingId;
      }

      return new LandazoCoreLayoutCommentCreationTypeAreaBinding((FrameLayout) rootView, landazoCoreEtCommentText);
    }
    // Reached only by the break; getResourceName gives the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
