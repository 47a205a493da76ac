/*
 * Shows the popup after a report or appeal: either a thank-you with one button, or a cancel prompt
 * with continue and cancel buttons. onViewCreated hands the arguments to the view model, then
 * turns every click and the back press into a ReportPopupUIEvent. The screen is redrawn from the
 * view model's two state flows. initWithArgs is called before the listeners and collectors are set
 * up.
 */
package landaZo.core.presentation.flow.reportreasons.screens.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreFragmentReportReasonsPopupBinding
import landaZo.core.di.CoreComponent
import landaZo.core.presentation.flow.reportreasons.screens.popup.state.PopupViewState
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseArgs
import landaZo.core.sample.ui.base.BaseFragment
import landaZo.core.utils.collectLatestLifecycleFlow
import landaZo.core.view.changeButtonColorDynamically

/**
 * The popup after a report: thanks for a sent report, or asks whether to drop a typed one.
 */
internal class ReportReasonsPopupFragment :
    BaseFragment<
        LandazoCoreFragmentReportReasonsPopupBinding,
        ReportReasonsPopupVM,
        ReportReasonsPopupVMContract,
        ReportReasonsPopupFragment.Arguments,
    >() {

    /**
     * Parcelized so BaseFragment.withArgs can put it into the bundle and getArgs can read it back;
     * only reportScreenState is read here, and the whole object goes to the view model.
     */
    @Parcelize
    data class Arguments(
        val postId: String,
        override val conversationOptions: ConversationOptions,
        val popupView: PopupViewState,
        val reportScreenState: ReportScreenState,
        val inputText: String?,
        val isThread: Boolean
    ) : BaseArgs

    override fun getViewBinding(owInflater: LayoutInflater) = LandazoCoreFragmentReportReasonsPopupBinding.inflate(owInflater)

    /**
     * Called from BaseFragment.onAttach, so the injected factory is set before viewModel is first
     * read.
     */
    override fun inject(coreComponent: CoreComponent) = coreComponent.injectReportReasonsPopupFragment(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments stop the screen with an exception rather than drawing an empty popup.
        val args = getArgs() ?: throw IllegalArgumentException("No arguments provided")
        viewModel.inputs.initWithArgs(args)
        with(binding) {
            ivClose.setOnClickListener { viewModel.inputs.onUIEvent(ReportPopupUIEvent.OnBtnCloseClicked) }
            btnGotIt.setOnClickListener { viewModel.inputs.onUIEvent(ReportPopupUIEvent.OnBtnGotItClick) }
            btnContinueReporting.setOnClickListener { viewModel.inputs.onUIEvent(ReportPopupUIEvent.OnBtnContinueReportingClick) }
            btnCancelReport.setOnClickListener { viewModel.inputs.onUIEvent(ReportPopupUIEvent.OnBtnCancelReportClick) }
        }
        // Bound to viewLifecycleOwner, so the callback goes away with the view; being enabled from
        // the start, it takes the back press from the activity and hands it to the view model
        // instead of popping the stack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.inputs.onUIEvent(ReportPopupUIEvent.OnBackPressed)
        })
        // A null state draws nothing, so the layout stays as inflated until the view model picks a
        // view type; the appeal flag comes from the arguments, not from the state.
        collectLatestLifecycleFlow(viewModel.outputs.viewTypeStateFlow) { state ->
            state?.let { showState(it, args.reportScreenState == ReportScreenState.CommenterAppeal) }
        }
        // Only Got it and Cancel take the brand color; Continue reporting and the close icon keep
        // their layout colors.
        collectLatestLifecycleFlow(viewModel.outputs.brandColorStateFlow) { brandColor ->
            listOf(binding.btnGotIt, binding.btnCancelReport).forEach { it.changeButtonColorDynamically(brandColor) }
        }
    }

    /**
     * Example: THANK_YOU for an appeal gets the thank-you title, the appeal thank-you description
     * and only the Got it button; CANCEL for a report gets the report cancel title and
     * description, with Continue and Cancel shown.
     */
    private fun showState(state: PopupViewState, isAppeal: Boolean) = with(binding) {
        val isThankYou = state == PopupViewState.THANK_YOU
        reportReasonsPopupScreenTvTitle.setText(
            when {
                isThankYou -> R.string.landazo_core_report_reasons_popup_screen_thank_you_title
                isAppeal -> R.string.landazo_core_appeal_reasons_popup_screen_cancel_title
                else -> R.string.landazo_core_report_reasons_popup_screen_cancel_title
            }
        )
        reportReasonsPopupScreenTvDescription.setText(
            when {
                isThankYou && isAppeal -> R.string.landazo_core_appeal_reasons_popup_screen_thank_you_description
                isThankYou -> R.string.landazo_core_report_reasons_popup_screen_thank_you_description
                isAppeal -> R.string.landazo_core_appeal_reasons_popup_screen_cancel_description
                else -> R.string.landazo_core_report_reasons_popup_screen_cancel_description
            }
        )
        // Exactly one button set is visible: Got it for thanks, Continue and Cancel otherwise.
        btnGotIt.isVisible = isThankYou
        btnContinueReporting.isVisible = !isThankYou
        btnCancelReport.isVisible = !isThankYou
    }
}
