/*
 * Drives the report-reasons popup: initWithArgs stores the fragment arguments and publishes the
 * popup state, and after that onUIEvent maps each button or back press either to closing the
 * report flow or to navigating back one step. Closing notifies the host through
 * ViewActionCallbackUseCase when the conversation is shown independently; otherwise it pops back
 * to the thread or conversation screen. The brand color and popup state are exposed as read-only
 * StateFlows.
 */
package landaZo.core.presentation.flow.reportreasons.screens.popup

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.core.domain.usecase.GetBrandColorUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.presentation.flow.commentThread.CommentThreadFragment
import landaZo.core.presentation.flow.conversation.fragments.ConversationFragment
import landaZo.core.presentation.flow.reportreasons.screens.popup.state.PopupViewState
import landaZo.core.sample.ui.base.BaseFragmentViewModel

internal class ReportReasonsPopupVM @Inject constructor(
    private val viewActionCallbackUseCase: ViewActionCallbackUseCase,
    getBrandColorUseCase: GetBrandColorUseCase,
): BaseFragmentViewModel(),
    ReportReasonsPopupVMOutputsContract,
    ReportReasonsPopupVMInputsContract,
    ReportReasonsPopupVMContract {

    override val inputs: ReportReasonsPopupVMInputsContract
        get() = this

    override val outputs: ReportReasonsPopupVMOutputsContract
        get() = this

    /**
     * Must be set through initWithArgs before any event reaches notifyCloseReportReasons, which
     * reads it; otherwise the lateinit access throws.
     */
    lateinit var args: ReportReasonsPopupFragment.Arguments

    /**
     * The brand color is read once at construction and never updated here.
     */
    private val brandColorMutableStateFlow: MutableStateFlow<Int> = MutableStateFlow(
        getBrandColorUseCase.getBrandColor()
    )

    private val viewTypeMutableStateFlow: MutableStateFlow<PopupViewState?> =
        MutableStateFlow(null)

    override val brandColorStateFlow: StateFlow<Int> =
        brandColorMutableStateFlow.asStateFlow()

    override val viewTypeStateFlow: StateFlow<PopupViewState?> =
        viewTypeMutableStateFlow.asStateFlow()

    override fun initWithArgs(args: ReportReasonsPopupFragment.Arguments) {
        this.args = args
        // tryEmit on a MutableStateFlow always succeeds, since the flow keeps only the latest
        // value.
        viewTypeMutableStateFlow.tryEmit(args.popupView)
    }

    override fun onUIEvent(uiEvent: ReportPopupUIEvent) {
        when(uiEvent){
            ReportPopupUIEvent.OnBtnCloseClicked -> onBtnCloseClicked()
            ReportPopupUIEvent.OnBtnGotItClick -> notifyCloseReportReasons()
            ReportPopupUIEvent.OnBtnContinueReportingClick -> navigateBack()
            ReportPopupUIEvent.OnBtnCancelReportClick -> notifyCloseReportReasons()
            ReportPopupUIEvent.OnBackPressed -> navigateBack()
        }
    }

    private fun onBtnCloseClicked(){
        // Close finishes the flow on the thank-you popup but only steps back on the cancel popup;
        // any other state, including null before initWithArgs, is ignored.
        when (viewTypeStateFlow.value) {
            PopupViewState.THANK_YOU -> notifyCloseReportReasons()
            PopupViewState.CANCEL -> navigateBack()
            else -> {}
        }
    }

    private fun notifyCloseReportReasons() {
        // Independent mode hands closing to the host callback; otherwise isThread picks which
        // screen the back stack is popped to.
        if (args.conversationOptions.viewableMode.isIndependent) {
            viewActionCallbackUseCase.notify(
                viewActionCallbackType = SPViewActionCallbackType.CloseReportReasons,
                sourceType = SPViewSourceType.REPORT_REASONS,
            )
        } else {
            if (args.isThread) {
                navigateBackTo(CommentThreadFragment::class.java)
            } else {
                navigateBackTo(ConversationFragment::class.java)
            }
        }
    }
}
