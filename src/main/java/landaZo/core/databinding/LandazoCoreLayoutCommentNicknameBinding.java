/*
 * Binds the nickname layout, whose root is a FrameLayout and which exposes no child views. inflate
 * builds and optionally attaches the tree, then calls bind, which only casts the root and wraps
 * it.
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
 * Nickname field of the comment creation screen; it stays hidden.
 */
public final class LandazoCoreLayoutCommentNicknameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LandazoCoreLayoutCommentNicknameBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreLayoutCommentNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreLayoutCommentNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; attaching happens below and requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.landazo_core_layout_comment_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreLayoutCommentNicknameBinding bind(@NonNull View rootView) {
    // No id lookups are performed, so the layout's children are never checked. A root that is not
    // a FrameLayout throws ClassCastException.
    return new LandazoCoreLayoutCommentNicknameBinding((FrameLayout) rootView);
  }
}
