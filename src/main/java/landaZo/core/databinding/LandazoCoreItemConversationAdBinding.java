/*
 * Binds the landazo_core_item_conversation_ad layout: a FrameLayout root with a ConstraintLayout
 * container, an inner FrameLayout for the publisher's banner view and an ImageButton labelled
 * close. inflate always ends in bind, which resolves all three children by id and fails on the
 * first one missing. The binding only holds references; filling the banner slot or reacting to the
 * button is left to the caller.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Banner row at the top of the conversation.
 */
public final class LandazoCoreItemConversationAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ConstraintLayout fullConvAdContainer;

  /**
   * A FrameLayout slot inside the container, separate from the root FrameLayout returned by
   * getRoot.
   */
  @NonNull
  public final FrameLayout landazoCorePublisherAdView;

  private LandazoCoreItemConversationAdBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeBtn, @NonNull ConstraintLayout fullConvAdContainer, @NonNull FrameLayout landazoCorePublisherAdView) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.fullConvAdContainer = fullConvAdContainer;
    this.landazoCorePublisherAdView = landazoCorePublisherAdView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemConversationAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemConversationAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the parent for layout params but without attaching, then adds the root itself
    // when attachToParent is true. That case requires a non-null parent.
    View root = inflater.inflate(R.layout.landazo_core_item_conversation_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemConversationAdBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order container, publisher ad view, close button, unlike the
    // constructor's argument order. The error message names whichever of these is missing first.
    missingId: {
      id = R.id.full_conv_ad_container;
      ConstraintLayout fullConvAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullConvAdContainer == null) {
        break missingId;
      }

      id = R.id.landazo_core_publisher_ad_view;
      FrameLayout landazoCorePublisherAdView = ViewBindings.findChildViewById(rootView, id);
      if (landazoCorePublisherAdView == null) {
        break missingId;
      }

      id = R.id.close_btn;
      ImageButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new LandazoCoreItemConversationAdBinding((FrameLayout) rootView, closeBtn, fullConvAdContainer, landazoCorePublisherAdView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
