/*
 * Binds the article-preview layout, a FrameLayout holding one TextView. The inflate overloads
 * inflate and optionally attach the layout, then call bind. bind finds tvArticle by id and builds
 * the instance, or throws naming tvArticle when it is absent.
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
 * Title of the article a comment is written on.
 */
public final class LandazoCoreLayoutArticlePreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Resolved from R.id.tvArticle; bind throws rather than build an instance without it.
   */
  @NonNull
  public final TextView tvArticle;

  private LandazoCoreLayoutArticlePreviewBinding(@NonNull FrameLayout rootView, @NonNull TextView tvArticle) {
    this.rootView = rootView;
    this.tvArticle = tvArticle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreLayoutArticlePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreLayoutArticlePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false produces parent-aware layout params without
    // attaching.
    View root = inflater.inflate(R.layout.landazo_core_layout_article_preview, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreLayoutArticlePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvArticle;
      TextView tvArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new LandazoCoreLayoutArticlePreviewBinding((FrameLayout) rootView, tvArticle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
