/*
 * Binds one report-reason row: a RadioButton plus a title and a description TextView. bind
 * resolves the button, then the title, then the description, and stops at the first one missing
 * with a NullPointerException naming it. The inflate overloads inflate the row and optionally
 * attach it, then hand the root to bind, the only route to an instance.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * A report reason with its description.
 */
public final class LandazoCoreItemReportReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * First view resolved by bind; if it is missing, neither TextView is looked up.
   */
  @NonNull
  public final RadioButton landazoCoreItemReportReasonRadioButton;

  @NonNull
  public final TextView landazoCoreItemReportReasonRadioDescription;

  @NonNull
  public final TextView landazoCoreItemReportReasonRadioTitle;

  private LandazoCoreItemReportReasonBinding(@NonNull LinearLayout rootView, @NonNull RadioButton landazoCoreItemReportReasonRadioButton, @NonNull TextView landazoCoreItemReportReasonRadioDescription, @NonNull TextView landazoCoreItemReportReasonRadioTitle) {
    this.rootView = rootView;
    this.landazoCoreItemReportReasonRadioButton = landazoCoreItemReportReasonRadioButton;
    this.landazoCoreItemReportReasonRadioDescription = landazoCoreItemReportReasonRadioDescription;
    this.landazoCoreItemReportReasonRadioTitle = landazoCoreItemReportReasonRadioTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreItemReportReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreItemReportReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Adding to it is done below when attachToParent
    // is true, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.landazo_core_item_report_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LandazoCoreItemReportReasonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.landazo_core_item_report_reason_radio_button;
      RadioButton landazoCoreItemReportReasonRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemReportReasonRadioButton == null) {
        break missingId;
      }

      // The title is resolved before the description; if both are missing, the message names the
      // title.
      id = R.id.landazo_core_item_report_reason_radio_title;
      TextView landazoCoreItemReportReasonRadioTitle = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemReportReasonRadioTitle == null) {
        break missingId;
      }

      id = R.id.landazo_core_item_report_reason_radio_description;
      TextView landazoCoreItemReportReasonRadioDescription = ViewBindings.findChildViewById(rootView, id);
      if (landazoCoreItemReportReasonRadioDescription == null) {
        break missingId;
      }

      // The constructor takes the description before the title, the reverse of the lookup order.
      // Both are TextViews, so swapping them compiles and silently crosses the fields.
      return new LandazoCoreItemReportReasonBinding((LinearLayout) rootView, landazoCoreItemReportReasonRadioButton, landazoCoreItemReportReasonRadioDescription, landazoCoreItemReportReasonRadioTitle);
    }
    // Reached only by a break, with id set to the failed lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
