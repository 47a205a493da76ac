/*
 * Binds the live-indicator item layout and its two TextViews. The inflate overloads inflate the
 * layout and optionally attach it, then call bind. bind resolves landazoCoreTextBlitz and then
 * landazoCoreTextTypingCount, throwing on the first one missing, so every returned binding holds
 * both views.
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
 * Live indicator: new comments to load and users typing.
 */
public final class LandazoCoreItemLiveIndicatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView landazoCoreTextBlitz;

  @NonNull
  public final TextView landazoCoreTextTypingCount;

  private LandazoCoreItemLiveIndicatorBinding(@NonNull LinearLayout rootView, @NonNull TextView landazoCoreTextBlitz, @NonNull TextView landazoCoreTextTypingCount) {
    this.rootView = rootView;
    this.landazoCoreTextBlitz = landazoCoreTextBlitz;
    this.landazoCoreTextTypingCount = landazoCoreTextTypingCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemLiveIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemLiveIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot is false so that attachment stays under
    // the attachToParent flag.
    View root = inflater.inflate(R.layout.landazo_core_item_live_indicator, parent, false);
    // Precondition: attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemLiveIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both TextViews are missing, the exception names landazoCoreTextBlitz, since it is
      // looked up first.
      id = R.id.landazoCoreTextBlitz;
      TextView landazoCoreTextBlitz = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextBlitz == null) {
        break missingId;
      }

      id = R.id.landazoCoreTextTypingCount;
      TextView landazoCoreTextTypingCount = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreTextTypingCount == null) {
        break missingId;
      }

      // Both children are TextViews, so swapping these two arguments would compile and silently
      // cross the fields.
      return new LandazoCoreItemLiveIndicatorBinding((LinearLayout) rootView, landazoCoreTextBlitz, landazoCoreTextTypingCount);
    }
    // Reached only by a break above; id holds the id of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
