/*
 * Drives the screen where a user picks a reason to report a comment or appeal a moderation
 * decision, optionally types extra text, and submits it. The fragment must call initWithArgs
 * first: it stores the arguments that most later steps read, loads the reason list, disables the
 * submit button and starts loading the counter settings. UI events then arrive through onUIEvent,
 * which updates the selected reason, the text and the submit button state. Submitting sends a
 * report or an appeal on the IO dispatcher, and the result is shown as a thank-you popup or an
 * error dialog. All state reaches the view through state and shared flows.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import landaZo.common.SPViewActionCallbackType
import landaZo.common.SPViewSourceType
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.ConfigRepository
import landaZo.core.domain.model.config.Reasons
import landaZo.core.domain.usecase.GetBrandColorUseCase
import landaZo.core.domain.usecase.GetReportReasonsCounterAvailabilityUseCase
import landaZo.core.domain.usecase.GetReportReasonsCounterMaxLengthUseCase
import landaZo.core.domain.usecase.GetReportReasonsCounterMinLengthUseCase
import landaZo.core.domain.usecase.ReportReasonsUseCase
import landaZo.core.domain.usecase.ViewActionCallbackUseCase
import landaZo.core.domain.usecase.appeal.PostCommentAppealUseCase
import landaZo.core.presentation.flow.commentThread.CommentThreadFragment
import landaZo.core.presentation.flow.conversation.fragments.ConversationFragment
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.models.ReportType
import landaZo.core.presentation.flow.reportreasons.screens.popup.ReportReasonsPopupFragment
import landaZo.core.presentation.flow.reportreasons.screens.popup.state.PopupViewState
import landaZo.core.presentation.flow.reportreasons.state.ReasonsSubmitButtonState
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseFragmentViewModel
import landaZo.core.sample.ui.base.NavigationDirection
import landaZo.core.sample.usecase.UseCaseResponse

/**
 * Serves as its own inputs and outputs contract, so one instance takes UI events and also exposes
 * all observable state.
 */
internal class ReportReasonsSubmitVM @Inject constructor(
  private val reportReasonsUseCase: ReportReasonsUseCase,
  private val viewActionCallbackUseCase: ViewActionCallbackUseCase,
  private val configRepository: ConfigRepository,
  private val postCommentAppealUseCase: PostCommentAppealUseCase,
  private val getReportReasonsCounterAvailabilityUseCase: GetReportReasonsCounterAvailabilityUseCase,
  private val getReportReasonsCounterMaxLengthUseCase: GetReportReasonsCounterMaxLengthUseCase,
  private val getReportReasonsCounterMinLengthUseCase: GetReportReasonsCounterMinLengthUseCase,
  getBrandColorUseCase: GetBrandColorUseCase
) : BaseFragmentViewModel(),
  ReportReasonsSubmitVMOutputsContract,
  ReportReasonsSubmitVMInputsContract,
  ReportReasonsSubmitVMContract {

  /**
   * Set only by loadArgs. Any method that reads it before initWithArgs throws
   * UninitializedPropertyAccessException, including setSubmitButtonState.
   */
  private lateinit var args: ReportReasonsArgs

  override val inputs: ReportReasonsSubmitVMInputsContract = this
  override val outputs: ReportReasonsSubmitVMOutputsContract = this
  /**
   * Points at the element inside the current reasons list that updateSelectedReasonInsideList
   * marked as checked. It stays null until a reason is chosen.
   */
  override var selectedReason: ReportReason? = null

  private val _showEditTextStateFlow = MutableStateFlow(false)
  override val showEditTextStateFlow: StateFlow<Boolean> =
    _showEditTextStateFlow.asStateFlow()

  /**
   * Pairs the screen state with the button state, so the view can style the button for a report or
   * an appeal. It stays null until initWithArgs runs.
   */
  private val _submitButtonStateFlow =
    MutableStateFlow<Pair<ReportScreenState?, ReasonsSubmitButtonState>?>(null)
  override val submitButtonStateFlow: StateFlow<
    Pair<ReportScreenState?, ReasonsSubmitButtonState>?
  > =
    _submitButtonStateFlow.asStateFlow()

  private val _reasonsStateFlow = MutableStateFlow<List<ReportReason>>(emptyList())
  override val reasonsListStateFlow: StateFlow<List<ReportReason>> = _reasonsStateFlow.asStateFlow()

  /**
   * With no replay, an event emitted while nothing collects is dropped. The one-slot buffer lets
   * tryEmit from displayErrorDialog succeed without suspending while a collector is still busy.
   */
  private val _displayErrorDialogSharedFlow = MutableSharedFlow<Unit>(
    extraBufferCapacity = 1
  )
  override val displayErrorDialogSharedFlow: SharedFlow<Unit> =
    _displayErrorDialogSharedFlow.asSharedFlow()

  private val _textInputStateFlow = MutableStateFlow<String?>(null)
  override val textInputStateFlow: StateFlow<String?> =
    _textInputStateFlow.asStateFlow()

  /**
   * The brand color is read once, at construction. The screen state half stays null until loadArgs
   * fills it.
   */
  private val _screenStateWithBrandColorStateFlow =
    MutableStateFlow<Pair<ReportScreenState?, Int>>(Pair(null, getBrandColorUseCase.getBrandColor()))
  override val screenStateWithBrandColorStateFlow: StateFlow<
    Pair<ReportScreenState?, Int>
  > =
    _screenStateWithBrandColorStateFlow.asStateFlow()

  private val _isAdditionalTextModeStateFlow = MutableStateFlow(false)
  override val isAdditionalTextModeStateFlow: StateFlow<Boolean> =
    _isAdditionalTextModeStateFlow.asStateFlow()

  /**
   * Starts as true and stays true if the availability use case fails or never returns a success.
   */
  private val _shouldShowReportReasonsCounterByConfigStateFLow = MutableStateFlow(true)
  override val shouldShowReportReasonsCounterByConfigStateFlow: StateFlow<Boolean> =
    _shouldShowReportReasonsCounterByConfigStateFLow.asStateFlow()

  /**
   * The default of 280 is kept unless the max-length use case returns a success.
   */
  private val _reportReasonsCounterMaxLengthStateFlow = MutableStateFlow(280)
  override val reportReasonsCounterMaxLengthStateFlow =
    _reportReasonsCounterMaxLengthStateFlow.asStateFlow()

  private val selectedReportReasonMutableStateFlow = MutableStateFlow<ReportReason?>(null)
  override val selectedReportReasonStateFlow = selectedReportReasonMutableStateFlow.asStateFlow()

  /**
   * Default minimum text length for reasons that need more text. It is replaced only by a
   * successful min-length result.
   */
  private val _reportReasonsCounterMinLengthStateFlow = MutableStateFlow(10)
  override val reportReasonsCounterMinLengthStateFlow =
    _reportReasonsCounterMinLengthStateFlow.asStateFlow()

  /**
   * The counter shows only when the config allows it and the screen is in additional text mode.
   * The stated initial value is true, but because collection starts eagerly, the first combine
   * replaces it with true && false = false.
   */
  override val reportReasonsCounterVisibility =
    combine(
      _shouldShowReportReasonsCounterByConfigStateFLow,
      _isAdditionalTextModeStateFlow
    ) { shouldShowByConfig, isAdditionalTextMode ->
      shouldShowByConfig && isAdditionalTextMode
    }.stateIn(
      viewModelScope,
      SharingStarted.Eagerly,
      true
    )

  /**
   * loadArgs must run first, because initReasonsList and setSubmitButtonState both read args.
   */
  override fun initWithArgs(args: ReportReasonsArgs) {
    loadArgs(args)
    initReasonsList()
    setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
    executeUseCases()
  }

  /**
   * Three independent collectors, one per counter setting. Loading values are skipped and failures
   * are ignored, so each flow keeps its default or its last successful value.
   */
  private fun executeUseCases() {
    viewModelScope.launch {
      getReportReasonsCounterAvailabilityUseCase.execute(
        GetReportReasonsCounterAvailabilityUseCase.InParams()
      ).collect {
        if (it !is UseCaseResponse.Loading) {
          when {
            it is UseCaseResponse.Success -> {
              _shouldShowReportReasonsCounterByConfigStateFLow.value = it.result
            }
            it is UseCaseResponse.Failure -> {
            }
          }
        }
      }
    }
    viewModelScope.launch {
      getReportReasonsCounterMaxLengthUseCase.execute(
        GetReportReasonsCounterMaxLengthUseCase.InParams()
      ).collect {
        if (it !is UseCaseResponse.Loading) {
          when {
            it is UseCaseResponse.Success -> {
              _reportReasonsCounterMaxLengthStateFlow.value = it.result
            }
            it is UseCaseResponse.Failure -> {
            }
          }
        }
      }
    }
    viewModelScope.launch {
      getReportReasonsCounterMinLengthUseCase.execute(
        GetReportReasonsCounterMinLengthUseCase.InParams()
      ).collect {
        if (it !is UseCaseResponse.Loading) {
          when {
            it is UseCaseResponse.Success -> {
              _reportReasonsCounterMinLengthStateFlow.value = it.result
            }
            it is UseCaseResponse.Failure -> {
            }
          }
        }
      }
    }
  }

  /**
   * Routes each UI event to its private handler. onReasonChecked and initSelectedReportReason
   * share the same selection logic, but only the first can switch into additional text mode.
   */
  override fun onUIEvent(uiEvent: ReportSubmitUIEvent) {
    when (uiEvent) {
      is ReportSubmitUIEvent.OnInputTextChanged -> onInputTextChanged(uiEvent.text)
      is ReportSubmitUIEvent.OnReasonChecked -> onReasonChecked(uiEvent.reason)
      ReportSubmitUIEvent.OnSubmitBtnClicked -> onSubmitBtnClicked()
      ReportSubmitUIEvent.OnCancelBtnClicked -> onCancelBtnClicked()
      ReportSubmitUIEvent.OnEditTextClick -> onEditTextClick()
      ReportSubmitUIEvent.OnErrorDialogPositiveButtonClicked -> onErrorDialogPositiveButtonClicked()
      is ReportSubmitUIEvent.InitSelectedReportReason -> initSelectedReportReason(uiEvent.reason)
      is ReportSubmitUIEvent.OnReportReasonSelected -> onReportReasonSelected(
        uiEvent
      )
      ReportSubmitUIEvent.OnBackPressed -> onBackPressed()
    }
  }

  private fun onReportReasonSelected(uiEvent: ReportSubmitUIEvent.OnReportReasonSelected) {
    selectedReportReasonMutableStateFlow.tryEmit(uiEvent.reportReason)
  }

  /**
   * Marks the reason in the list, reveals the text field and sets the button. For example, with a
   * minimum of 10, a reason that needs more text and the input "bad" (3 characters) gives
   * SubmitDisabled. A reason that needs no more text always gives SubmitEnabled.
   */
  private fun initSelectedReportReason(reason: ReportReason) {
    updateSelectedReasonInsideList(reason)
    showEditText()
    // Null text, meaning nothing has been typed yet, counts as length 0.
    val textInputStateFlowLength = textInputStateFlow.value?.length ?: 0
    if (reason.requiredAdditionalInfo &&
      textInputStateFlowLength < reportReasonsCounterMinLengthStateFlow.value
    )
      setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
    else setSubmitButtonState(ReasonsSubmitButtonState.SubmitEnabled)
  }

  /**
   * Compares each list element to selectedReason with equals and returns the first matching index.
   * It returns -1 when nothing is selected or no element matches.
   */
  override fun positionOfSelectedReason(): Int {
    reasonsListStateFlow.value.forEachIndexed { index, reportReason ->
      if (reportReason == selectedReason) {
        return index
      }
    }

    return -1
  }

  /**
   * Reads the cached config only. A missing conversation config or an error response both count as
   * disabled.
   */
  override fun isCommunityGuidelinesEnabled(): Boolean {
    val config = configRepository.getExistConfig()
    return when (config) {
      is LandaZoResponse.Success -> {
        config.data.conversationConfig?.communityGuidelinesEnabled ?: false
      }
      is LandaZoResponse.Error -> {
        false
      }
    }
  }

  override fun getCommunityGuidelinesHtml(): String? {
    val config = configRepository.getExistConfig()
    return when (config) {
      is LandaZoResponse.Success -> {
        // Returns only the link target found in the guidelines title HTML, not the HTML itself.
        config.data.conversationConfig?.communityGuidelinesTitle?.html?.extractHtml()
      }
      is LandaZoResponse.Error -> {
        null
      }
    }
  }

  // Returns the href value of the first anchor tag, if any.
  private fun String.extractHtml(): String? {
    // Matches only double-quoted href attributes that directly follow "<a" and whitespace. The
    // lazy group stops at the first closing quote, so <a href="x">y</a> yields "x".
    val regex = """<a\s+href="(.*?)"""".toRegex()
    val matchResult = regex.find(this)
    return matchResult?.groupValues?.getOrNull(1)
  }

  private fun onInputTextChanged(text: String) {
    _textInputStateFlow.value = text
    validateSubmitButtonState()
  }

  /**
   * Comparing to false makes a null selection, or a null flag, behave like a reason that needs
   * more text. For example, with no reason selected and a minimum of 10, 9 typed characters
   * disable the button and 10 enable it.
   */
  private fun validateSubmitButtonState() {
    if (selectedReason?.requiredAdditionalInfo != false &&
      (textInputStateFlow.value ?: "").length < reportReasonsCounterMinLengthStateFlow.value
    )
      setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
    else setSubmitButtonState(ReasonsSubmitButtonState.SubmitEnabled)
  }

  /**
   * The selection happens before validation, so validation sees the new selectedReason. Reasons
   * that need more text also move the screen into additional text mode.
   */
  private fun onReasonChecked(reason: ReportReason) {
    initSelectedReportReason(reason)
    validateSubmitButtonState()
    if (selectedReason?.requiredAdditionalInfo == true) {
      navigateToAdditionalInfoMode()
    }
  }

  /**
   * The button shows Loading at once. The send methods later replace it with SubmitDisabled on
   * success or TryAgain on failure.
   */
  private fun onSubmitBtnClicked() {
    setSubmitButtonState(ReasonsSubmitButtonState.Loading)
    when (args.reportScreenState) {
      ReportScreenState.CommentReport -> sendCommentReport(args)
      ReportScreenState.CommenterAppeal -> sendAppeal()
      else -> {}
    }
  }

  /**
   * Typed text leads to the CANCEL popup, which carries the text in its arguments. Null or empty
   * text closes the flow directly.
   */
  private fun onCancelBtnClicked() {
    if (!textInputStateFlow.value.isNullOrEmpty()) {
      navigateToPupUpFragment(PopupViewState.CANCEL)
    } else {
      notifyCloseReportReasons()
    }
  }

  /**
   * In additional text mode, back only returns to the reason list. Otherwise it acts like the
   * cancel button.
   */
  private fun onBackButtonClicked() {
    if (isAdditionalTextModeStateFlow.value) {
      naviagteToSubmitMode()
    } else {
      onCancelBtnClicked()
    }
  }

  private fun onEditTextClick() {
    navigateToAdditionalInfoMode()
  }

  /**
   * After the error dialog is dismissed, the button offers a retry. A click on it goes through
   * onSubmitBtnClicked again.
   */
  private fun onErrorDialogPositiveButtonClicked() {
    setSubmitButtonState(ReasonsSubmitButtonState.TryAgain)
  }

  private fun onBackPressed() {
    onBackButtonClicked()
  }

  /**
   * Null text is sent as an empty reason, and a missing selection as an empty reported type.
   * Loading emissions are ignored.
   */
  private fun sendAppeal() {
    viewModelScope.launch(Dispatchers.IO) {
      postCommentAppealUseCase.execute(
        PostCommentAppealUseCase.InParams(
          postId = args.postId,
          messageId = args.messageId,
          reason = textInputStateFlow.value ?: "",
          reportedType = selectedReason?.reportType?.value() ?: ""
        )
      ).collect {
        when (it) {
          is UseCaseResponse.Success -> {
            navigateToPupUpFragment(PopupViewState.THANK_YOU)
            setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
          }
          is UseCaseResponse.Failure -> {
            displayErrorDialog()
            setSubmitButtonState(ReasonsSubmitButtonState.TryAgain)
          }
          else -> {}
        }
      }
    }
  }

  /**
   * Replaces only the screen state and keeps the brand color read at construction.
   */
  private fun loadArgs(args: ReportReasonsArgs) {
    this.args = args
    _screenStateWithBrandColorStateFlow.value =
      Pair(args.reportScreenState, _screenStateWithBrandColorStateFlow.value.second)
  }

  /**
   * Builds a new list of copies instead of changing the current elements, so the StateFlow
   * receives a new list and the old one is left unchanged. Reasons match on their reportType
   * value. If nothing matches, for example because the list has not loaded yet, every element is
   * unchecked and selectedReason keeps its previous value.
   */
  private fun updateSelectedReasonInsideList(reason: ReportReason) {
    val list = mutableListOf<ReportReason>()
    list.addAll(
      _reasonsStateFlow.value.map { it.copy() }
    )
    list.forEach {
      if (it.reportType.value() == reason.reportType.value()) {
        it.isChecked = true
        selectedReason = it
      } else it.isChecked = false
    }
    _reasonsStateFlow.value = list
  }

  /**
   * On a MutableStateFlow, tryEmit always succeeds. Once shown, the text field is never hidden
   * again by this view model.
   */
  private fun showEditText() = _showEditTextStateFlow.tryEmit(true)

  private fun setSubmitButtonState(state: ReasonsSubmitButtonState) {
    _submitButtonStateFlow.value = Pair(args.reportScreenState, state)
  }

  private fun displayErrorDialog() = _displayErrorDialogSharedFlow.tryEmit(Unit)

  /**
   * Runs asynchronously, so the list is empty until the coroutine finishes. Comment reports take
   * their reasons from the cached config, while appeals use the reasons passed in the arguments,
   * or an empty list.
   */
  private fun initReasonsList() {
    viewModelScope.launch(Dispatchers.IO) {
      when (args.reportScreenState) {
        ReportScreenState.CommentReport -> {
          _reasonsStateFlow.value = getCommentReportReasons().map {
            ReportReason(
              reportType = it.reportType as ReportType,
              requiredAdditionalInfo = it.requiredAdditionalInfo
            )
          }
        }
        ReportScreenState.CommenterAppeal -> {
          _reasonsStateFlow.value = args.reportReasons ?: emptyList()
        }
        else -> {}
      }
    }
  }

  /**
   * Only a null response counts as a failure. Any non-null response leads to the thank-you popup.
   */
  private fun sendCommentReport(args: ReportReasonsArgs) {
    viewModelScope.launch(Dispatchers.IO) {
      val response = reportReasonsUseCase.execute(
        ReportReasonsUseCase.InParams(
          messageId = args.messageId,
          parentId = args.parentId ?: "",
          postId = args.postId,
          reportMetadata = ActionCommentRequest.ReportMetadata(textInputStateFlow.value ?: ""),
          reasons = ActionCommentRequest.Reasons(
            reportedType = selectedReason?.reportType?.value() ?: ""
          ),
          isThread = args.isThread
        )
      )
      if (response == null) {
        displayErrorDialog()
        setSubmitButtonState(ReasonsSubmitButtonState.TryAgain)
      } else {
        navigateToPupUpFragment(PopupViewState.THANK_YOU)
        setSubmitButtonState(ReasonsSubmitButtonState.SubmitDisabled)
      }
    }
  }

  /**
   * Passes the current text to the popup along with the post and screen details from args.
   */
  private fun navigateToPupUpFragment(popUpViewState: PopupViewState) {
    navigateTo(
      NavigationDirection.ReportReasonPopup(
        ReportReasonsPopupFragment.Arguments(
          postId = args.postId,
          conversationOptions = args.conversationOptions,
          popupView = popUpViewState,
          reportScreenState = args.reportScreenState,
          inputText = textInputStateFlow.value,
          isThread = args.isThread
        )
      )
    )
  }

  private fun navigateToAdditionalInfoMode() {
    _isAdditionalTextModeStateFlow.tryEmit(true)
  }

  private fun naviagteToSubmitMode() {
    _isAdditionalTextModeStateFlow.tryEmit(false)
  }

  /**
   * Returns an empty list on a config error or when any level of the shared report reasons config
   * is missing.
   */
  private fun getCommentReportReasons(): List<Reasons> {
    val config = configRepository.getExistConfig()
    return when (config) {
      is LandaZoResponse.Success -> {
        config.data.shared?.reportReasonsOptions?.reasons ?: emptyList()
      }
      is LandaZoResponse.Error -> {
        emptyList()
      }
    }
  }

  /**
   * Leaving additional text mode comes first and stops here. Otherwise an independent view mode
   * closes through the host callback, while an embedded one goes back to the thread or
   * conversation screen, depending on isThread.
   */
  private fun notifyCloseReportReasons() {
    if (_isAdditionalTextModeStateFlow.value) {
      naviagteToSubmitMode()
      return
    }
    if (args.conversationOptions.viewableMode.isIndependent) {
      viewActionCallbackUseCase.notify(
        SPViewActionCallbackType.CloseReportReasons,
        SPViewSourceType.REPORT_REASONS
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
