/*
 * View binding for the vote button layout, holding the VoteBubble and the CheckableImageButton
 * found under its root FrameLayout; both inflate() overloads end in bind().
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;
import landaZo.core.view.CheckableImageButton;
import landaZo.core.view.rankview.VoteBubble;

/**
 * Inside of a vote button: the burst and the checkable icon.
 */
public final class LandazoCoreBtnVoteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VoteBubble bubble;

  @NonNull
  public final CheckableImageButton icon;

  private LandazoCoreBtnVoteBinding(@NonNull FrameLayout rootView, @NonNull VoteBubble bubble, @NonNull CheckableImageButton icon) {
    this.rootView = rootView;
    this.bubble = bubble;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreBtnVoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreBtnVoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent only lends layout params, and the view is added
    // afterwards if asked. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.landazo_core_btn_vote, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreBtnVoteBinding bind(@NonNull View rootView) {
    int id;
    // bubble is looked up before icon, so when both are absent the error names bubble.
    missingId: {
      id = R.id.bubble;
      VoteBubble bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = R.id.icon;
      CheckableImageButton icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new LandazoCoreBtnVoteBinding((FrameLayout) rootView, bubble, icon);
    }
    // getResourceName() turns the last id tried into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
