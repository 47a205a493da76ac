/*
 * Binds the screen listing one comment's replies. It shares the conversation screen's
 * includeConvToolbar id and toolbar binding, and adds a swipe-refresh layout, a RecyclerView and
 * an error sub-layout. Inflating always ends in bind, which looks these up in order: toolbar,
 * swipe-refresh, list, error view. It wraps the two sub-layouts in their own bindings and throws a
 * NullPointerException naming the first id it cannot find.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * The replies of one comment.
 */
public final class LandazoCoreFragmentCommentThreadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LandazoCoreItemErrorBinding errorView;

  /**
   * The same toolbar binding type and resource id as the conversation screen, so a change to that
   * toolbar layout affects both screens.
   */
  @NonNull
  public final LandazoCoreLayoutToolbarBinding includeConvToolbar;

  @NonNull
  public final RecyclerView rvThread;

  @NonNull
  public final SwipeRefreshLayout srThread;

  private LandazoCoreFragmentCommentThreadBinding(@NonNull LinearLayout rootView, @NonNull LandazoCoreItemErrorBinding errorView, @NonNull LandazoCoreLayoutToolbarBinding includeConvToolbar, @NonNull RecyclerView rvThread, @NonNull SwipeRefreshLayout srThread) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.includeConvToolbar = includeConvToolbar;
    this.rvThread = rvThread;
    this.srThread = srThread;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentCommentThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentCommentThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_fragment_comment_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id first, so a break out of the labeled block reports the exact view that was
   * absent. For example, if srThread and rvThread exist but errorView does not, the message names
   * errorView.
   */
  @NonNull
  public static LandazoCoreFragmentCommentThreadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.includeConvToolbar;
      View includeConvToolbar = ViewBindings.findChildViewById(rootView, id);
      if (includeConvToolbar == null) {
        break missingId;
      }
      LandazoCoreLayoutToolbarBinding binding_includeConvToolbar = LandazoCoreLayoutToolbarBinding.bind(includeConvToolbar);

      id = R.id.srThread;
      SwipeRefreshLayout srThread = ViewBindings.findChildViewById(rootView, id);
      if (srThread == null) {
        break missingId;
      }

      id = R.id.rvThread;
      RecyclerView rvThread = ViewBindings.findChildViewById(rootView, id);
      if (rvThread == null) {
        break missingId;
      }

      // The error area is an included sub-layout, so it is found as a plain View and then wrapped
      // by LandazoCoreItemErrorBinding, whose bind can fail on its own inner views.
      id = R.id.errorView;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      LandazoCoreItemErrorBinding binding_errorView = LandazoCoreItemErrorBinding.bind(errorView);

      return new LandazoCoreFragmentCommentThreadBinding((LinearLayout) rootView, binding_errorView, binding_includeConvToolbar, rvThread, srThread);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
