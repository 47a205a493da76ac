/*
 * View binding for a layout whose only bound view is its root FrameLayout; inflate() inflates the
 * layout and bind() wraps the root.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import landaZo.core.R;

/**
 * Header of the light comment creation style, which the app does not choose; it stays hidden.
 */
public final class LandazoCoreCommentCreationHeaderLightBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LandazoCoreCommentCreationHeaderLightBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreCommentCreationHeaderLightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreCommentCreationHeaderLightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. The view is added afterwards
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_comment_creation_header_light, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreCommentCreationHeaderLightBinding bind(@NonNull View rootView) {
    // No child view is checked, so bind() only fails when the root is not a FrameLayout.
    return new LandazoCoreCommentCreationHeaderLightBinding((FrameLayout) rootView);
  }
}
