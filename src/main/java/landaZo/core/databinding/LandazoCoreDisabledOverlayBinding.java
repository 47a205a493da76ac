/*
 * Wraps the moderation overlay's root view in a binding that holds no child views, so bind has
 * nothing to look up and only checks its argument. The comment row binding calls this bind on the
 * view it finds under its disabled-view id.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import landaZo.core.R;

/**
 * Overlay that covers a comment under moderation.
 */
public final class LandazoCoreDisabledOverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LandazoCoreDisabledOverlayBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreDisabledOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreDisabledOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_disabled_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Since the overlay exposes no children, any view type is accepted as the root. The result is
   * simply that view stored for getRoot.
   */
  @NonNull
  public static LandazoCoreDisabledOverlayBinding bind(@NonNull View rootView) {
    // The parameter is marked non-null, but a null from Java callers is still caught here, with
    // the message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new LandazoCoreDisabledOverlayBinding((View) rootView);
  }
}
