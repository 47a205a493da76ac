/*
 * Binds the link-preview item layout and its three children: a domain TextView, an ImageView and a
 * text TextView. bind looks them up in the order image, text, domain and stops at the first one
 * missing. The inflate overloads always finish through bind, so no instance exists without all
 * three views.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Preview of a link in a comment.
 */
public final class LandazoCoreItemPreviewLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up last in bind, after the image and the text view.
   */
  @NonNull
  public final TextView landazoCoreDomainName;

  @NonNull
  public final ImageView landazoCorePreviewLinkImage;

  @NonNull
  public final TextView landazoCorePreviewLinkText;

  private LandazoCoreItemPreviewLinkBinding(@NonNull LinearLayout rootView, @NonNull TextView landazoCoreDomainName, @NonNull ImageView landazoCorePreviewLinkImage, @NonNull TextView landazoCorePreviewLinkText) {
    this.rootView = rootView;
    this.landazoCoreDomainName = landazoCoreDomainName;
    this.landazoCorePreviewLinkImage = landazoCorePreviewLinkImage;
    this.landazoCorePreviewLinkText = landazoCorePreviewLinkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemPreviewLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemPreviewLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; whether the view joins the parent is decided by attachToParent below,
    // which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.landazo_core_item_preview_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemPreviewLinkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides the error message. For example, if the text and domain views are both
      // missing, the image is found, the text lookup fails first, and the message names
      // landazo_core_preview_link_text.
      id = R.id.landazo_core_preview_link_image;
      ImageView landazoCorePreviewLinkImage = ViewBindings.findChildViewById(rootView, id);
      if (landazoCorePreviewLinkImage == null) {
        break missingId;
      }

      id = R.id.landazo_core_preview_link_text;
      TextView landazoCorePreviewLinkText = ViewBindings.findChildViewById(rootView, id);
      if (landazoCorePreviewLinkText == null) {
        break missingId;
      }

      id = R.id.landazo_core_domain_name;
      TextView landazoCoreDomainName = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreDomainName == null) {
        break missingId;
      }

      // Arguments follow the constructor's order (domain, image, text), not the lookup order. The
      // two TextViews can be swapped without a compile error.
      return new LandazoCoreItemPreviewLinkBinding((LinearLayout) rootView, landazoCoreDomainName, landazoCorePreviewLinkImage, landazoCorePreviewLinkText);
    }
    // id still holds the id of the lookup that failed, so the resource name matches the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
