/*
 * Binds the popup shown after a report. It has a close icon, a title, a description and three
 * buttons: got it, continue reporting and cancel report. inflate inflates the layout without
 * attaching it, adds it to the parent only on request, and then calls bind. bind finds the six
 * views in a fixed order and throws a NullPointerException naming the first id that is absent. No
 * view here is a nested binding, so every failure comes from a lookup in this class.
 */
package landaZo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import landaZo.core.R;

/**
 * Popup after a report: thank you, or confirm dropping it.
 */
public final class LandazoCoreFragmentReportReasonsPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three buttons are bound together, whichever of them the popup currently shows. Which
   * button is visible is left to the caller.
   */
  @NonNull
  public final Button btnCancelReport;

  @NonNull
  public final Button btnContinueReporting;

  @NonNull
  public final Button btnGotIt;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView reportReasonsPopupScreenTvDescription;

  @NonNull
  public final TextView reportReasonsPopupScreenTvTitle;

  private LandazoCoreFragmentReportReasonsPopupBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancelReport, @NonNull Button btnContinueReporting, @NonNull Button btnGotIt, @NonNull ImageView ivClose, @NonNull TextView reportReasonsPopupScreenTvDescription, @NonNull TextView reportReasonsPopupScreenTvTitle) {
    this.rootView = rootView;
    this.btnCancelReport = btnCancelReport;
    this.btnContinueReporting = btnContinueReporting;
    this.btnGotIt = btnGotIt;
    this.ivClose = ivClose;
    this.reportReasonsPopupScreenTvDescription = reportReasonsPopupScreenTvDescription;
    this.reportReasonsPopupScreenTvTitle = reportReasonsPopupScreenTvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LandazoCoreFragmentReportReasonsPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.landazo_core_fragment_report_reasons_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is: close icon, title, description, then the got-it, continue and cancel
   * buttons. If several are missing, the one earliest in this order is the id reported.
   */
  @NonNull
  public static LandazoCoreFragmentReportReasonsPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.report_reasons_popup_screen_tv_title;
      TextView reportReasonsPopupScreenTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportReasonsPopupScreenTvTitle == null) {
        break missingId;
      }

      id = R.id.report_reasons_popup_screen_tv_description;
      TextView reportReasonsPopupScreenTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (reportReasonsPopupScreenTvDescription == null) {
        break missingId;
      }

      id = R.id.btn_got_it;
      Button btnGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnGotIt == null) {
        break missingId;
      }

      id = R.id.btn_continue_reporting;
      Button btnContinueReporting = ViewBindings.findChildViewById(rootView, id);
      if (btnContinueReporting == null) {
        break missingId;
      }

      id = R.id.btn_cancel_report;
      Button btnCancelReport = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelReport == null) {
        break missingId;
      }

      // Constructor arguments are in alphabetical order, with the buttons first, while bind looked
      // them up with the close icon first. Reordering either side needs the other checked by name.
      return new LandazoCoreFragmentReportReasonsPopupBinding((LinearLayout) rootView, btnCancelReport, btnContinueReporting, btnGotIt, ivClose, reportReasonsPopupScreenTvDescription, reportReasonsPopupScreenTvTitle);
    }
    // For example, if only btn_cancel_report is missing, the five earlier lookups succeed, id
    // still holds that button's id, and the message ends with id/btn_cancel_report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
