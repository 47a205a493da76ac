/*
 * Same structure as the full community question binding, but it inflates
 * landazo_core_item_community_question_compact. The question text view uses the same id and field
 * name, so both bindings are filled in the same way. bind is the single check point, reached from
 * both inflate overloads or called directly on an existing root.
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
 * The community question, compact.
 */
public final class LandazoCoreItemCommunityQuestionCompactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView landazoCoreCommunityQuestion;

  private LandazoCoreItemCommunityQuestionCompactBinding(@NonNull LinearLayout rootView, @NonNull TextView landazoCoreCommunityQuestion) {
    this.rootView = rootView;
    this.landazoCoreCommunityQuestion = landazoCoreCommunityQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemCommunityQuestionCompactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemCommunityQuestionCompactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout resource differs from the full question binding. The parent serves layout
    // params, and attachToParent set to true needs it to be non-null.
    View root = inflater.inflate(R.layout.landazo_core_item_community_question_compact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemCommunityQuestionCompactBinding bind(@NonNull View rootView) {
    int id;
    // Shares the landazo_core_community_question id with the full layout. Absence throws with that
    // name.
    missingId: {
      id = R.id.landazo_core_community_question;
      TextView landazoCoreCommunityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreCommunityQuestion == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or ClassCastException is thrown.
      return new LandazoCoreItemCommunityQuestionCompactBinding((LinearLayout) rootView, landazoCoreCommunityQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
