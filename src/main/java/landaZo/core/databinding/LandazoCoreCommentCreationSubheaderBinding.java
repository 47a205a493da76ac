/*
 * View binding for the comment creation subheader. bind() requires one TextView, subheader_write,
 * under a root FrameLayout, and inflate() feeds the inflated root to bind().
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * What the comment creation screen writes: a comment, a reply or an edit.
 */
public final class LandazoCoreCommentCreationSubheaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView subheaderWrite;

  private LandazoCoreCommentCreationSubheaderBinding(@NonNull FrameLayout rootView, @NonNull TextView subheaderWrite) {
    this.rootView = rootView;
    this.subheaderWrite = subheaderWrite;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreCommentCreationSubheaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreCommentCreationSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only decides the addView() below, since the inflater itself never attaches. A
    // null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.landazo_core_comment_creation_subheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreCommentCreationSubheaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the return to the error code after it.
    missingId: {
      id = R.id.subheader_write;
      TextView subheaderWrite = ViewBindings.findChildViewById(rootView, id);
      if (subheaderWrite == null) {
        break missingId;
      }

      return new LandazoCoreCommentCreationSubheaderBinding((FrameLayout) rootView, subheaderWrite);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of subheader_write, the only id looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
