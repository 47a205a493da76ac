/*
 * Binds the landazo_core_item_conversation_article layout, whose root is a ConstraintLayout
 * holding an article image and two text views, tvArticle and tvSpotName. inflate creates the tree
 * and delegates to bind. bind resolves the three children by id and returns a binding only when
 * all of them are present.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Header with the article the conversation is about.
 */
public final class LandazoCoreItemConversationArticleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivArticle;

  @NonNull
  public final TextView tvArticle;

  @NonNull
  public final TextView tvSpotName;

  private LandazoCoreItemConversationArticleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArticle, @NonNull TextView tvArticle, @NonNull TextView tvSpotName) {
    this.rootView = rootView;
    this.ivArticle = ivArticle;
    this.tvArticle = tvArticle;
    this.tvSpotName = tvSpotName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemConversationArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so that the ConstraintLayout root gets params for that container.
    // Attaching is manual, and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationArticleBinding bind(@NonNull View rootView) {
    int id;
    // Checks ivArticle, then tvArticle, then tvSpotName, keeping the current id so the message
    // names the first absent view. For example, a layout without tvArticle reports tvArticle, even
    // if tvSpotName is also missing.
    missingId: {
      id = R.id.ivArticle;
      ImageView ivArticle = ViewBindings.findChildViewById(rootView, id);
      if (ivArticle == null) {
        break missingId;
      }

      id = R.id.tvArticle;
      TextView tvArticle = ViewBindings.findChildViewById(rootView, id);
      if (tvArticle == null) {
        break missingId;
      }

      id = R.id.tvSpotName;
      TextView tvSpotName = ViewBindings.findChildViewById(rootView, id);
      if (tvSpotName == null) {
        break missingId;
      }

      // Unlike most comment rows, this root is cast to ConstraintLayout, so a LinearLayout or
      // FrameLayout root throws ClassCastException.
      return new LandazoCoreItemConversationArticleBinding((ConstraintLayout) rootView, ivArticle, tvArticle, tvSpotName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
