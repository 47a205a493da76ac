/*
 * Binds one appeal reason whose layout root is itself a RadioButton. There are no children to look
 * up, so bind only rejects null and casts the root.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import landaZo.core.R;

/**
 * An appeal reason; the root is the radio button.
 */
public final class LandazoCoreItemAppealReasonBinding implements ViewBinding {
  @NonNull
  private final RadioButton rootView;

  /**
   * Refers to the same RadioButton object as rootView, because the layout's root is this button.
   * Setting it checked or changing its text affects getRoot's view too.
   */
  @NonNull
  public final RadioButton landazoCoreItemAppealReason;

  private LandazoCoreItemAppealReasonBinding(@NonNull RadioButton rootView, @NonNull RadioButton landazoCoreItemAppealReason) {
    this.rootView = rootView;
    this.landazoCoreItemAppealReason = landazoCoreItemAppealReason;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemAppealReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemAppealReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_item_appeal_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemAppealReasonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The root is cast twice, once for each field. A root that is not a RadioButton throws
    // ClassCastException here.
    return new LandazoCoreItemAppealReasonBinding((RadioButton) rootView, (RadioButton) rootView);
  }
}
