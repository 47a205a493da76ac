/*
 * Binds the screen that shows the moderation status of a user's own comment. The inflate methods
 * build the layout and hand it to bind, which looks up the toolbar sub-layout, the title and the
 * description by id. The toolbar is wrapped in LandazoCoreLayoutToolbarBinding, the same type the
 * conversation and thread screens use. A missing view stops binding with a NullPointerException
 * that names its id.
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
 * Moderation status of the user's own comment: toolbar, title and reasons.
 */
public final class LandazoCoreFragmentCommentClarityStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LandazoCoreLayoutToolbarBinding landazoCoreClarityToolbar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only from bind, with each view already checked for null. The text views are passed
   * description first, though bind finds the title first.
   */
  private LandazoCoreFragmentCommentClarityStatusBinding(@NonNull LinearLayout rootView, @NonNull LandazoCoreLayoutToolbarBinding landazoCoreClarityToolbar, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.landazoCoreClarityToolbar = landazoCoreClarityToolbar;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentCommentClarityStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentCommentClarityStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_fragment_comment_clarity_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the toolbar, then the title, then the description. The first of these that is absent
   * supplies the id named in the exception. The toolbar's own bind may also throw for a view
   * missing inside it.
   */
  @NonNull
  public static LandazoCoreFragmentCommentClarityStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.landazo_core_clarity_toolbar;
      View landazoCoreClarityToolbar = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreClarityToolbar == null) {
        break missingId;
      }
      LandazoCoreLayoutToolbarBinding binding_landazoCoreClarityToolbar = LandazoCoreLayoutToolbarBinding.bind(landazoCoreClarityToolbar);

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LandazoCoreFragmentCommentClarityStatusBinding((LinearLayout) rootView, binding_landazoCoreClarityToolbar, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
