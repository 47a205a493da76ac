/*
 * Wraps the inflated report-reasons submit layout so callers get typed references to its toolbar,
 * description text, reason list, extra-information field and buttons instead of repeated id
 * lookups. Callers either call inflate, which builds the view tree from the layout resource and
 * hands it to bind, or call bind on a tree inflated elsewhere. bind resolves each child by id in a
 * fixed order and wraps the three included sub-layouts in their own binding classes. It builds the
 * instance only when every view is found; otherwise it throws a NullPointerException naming the
 * first id that was absent.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

public final class LandazoCoreFragmentReportReasonsSubmitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LandazoCoreItemSubmitButtonsBinding buttons;

  @NonNull
  public final LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding editTextLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the root view itself, not a child: bind fills this field by casting rootView, so it is
   * the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout reportReasonsSubmitContainer;

  @NonNull
  public final LandazoCoreLayoutReportReasonToolbarBinding toolbar;

  @NonNull
  public final TextView tvDescription;

  /**
   * Private, so bind is the only caller, and it passes in only views it has already found.
   */
  private LandazoCoreFragmentReportReasonsSubmitBinding(@NonNull ConstraintLayout rootView,
      @NonNull LandazoCoreItemSubmitButtonsBinding buttons,
      @NonNull LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding editTextLayout,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout reportReasonsSubmitContainer,
      @NonNull LandazoCoreLayoutReportReasonToolbarBinding toolbar, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.editTextLayout = editTextLayout;
    this.recyclerView = recyclerView;
    this.reportReasonsSubmitContainer = reportReasonsSubmitContainer;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsSubmitBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false so the parent only supplies layout parameters,
   * and attaching is done separately by addView. A true attachToParent therefore needs a non-null
   * parent, or addView is invoked on null.
   */
  @NonNull
  public static LandazoCoreFragmentReportReasonsSubmitBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_fragment_report_reasons_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsSubmitBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure path can name the missing view.
    int id;
    missingId: {
      id = R.id.buttons;
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      LandazoCoreItemSubmitButtonsBinding binding_buttons = LandazoCoreItemSubmitButtonsBinding.bind(buttons);

      id = R.id.editTextLayout;
      View editTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (editTextLayout == null) {
        break missingId;
      }
      LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding binding_editTextLayout = LandazoCoreItemReportReasonsAdditionalInformationEditTextBinding.bind(editTextLayout);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root gets no id lookup; it is cast directly, which throws ClassCastException if the
      // tree passed to bind has no ConstraintLayout at its root.
      ConstraintLayout reportReasonsSubmitContainer = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LandazoCoreLayoutReportReasonToolbarBinding binding_toolbar = LandazoCoreLayoutReportReasonToolbarBinding.bind(toolbar);

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      return new LandazoCoreFragmentReportReasonsSubmitBinding((ConstraintLayout) rootView, binding_buttons,
          binding_editTextLayout, recyclerView, reportReasonsSubmitContainer, binding_toolbar,
          tvDescription);
    }
    // Reached only through a break, and each break follows an assignment to id, so id holds the
    // lookup that failed. For example, a tree without tvDescription passes the first four checks
    // and gets a message ending in id/tvDescription.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
