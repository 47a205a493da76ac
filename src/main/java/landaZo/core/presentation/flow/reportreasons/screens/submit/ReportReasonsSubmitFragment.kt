/*
 * Shows the report-reasons screen: a list of reasons, an optional free-text field, submit and
 * cancel buttons and a toolbar. Every click, touch, text change and back press is sent to the view
 * model as a ReportSubmitUIEvent, and the screen is drawn only from the view model's flows in
 * setupFlowCollectors. The view model must be seeded with the args before any of its flows are
 * read, which is why initViewModel runs first. The reasons adapter is rebuilt whenever the screen
 * state or brand color flow emits, and it then takes the current list itself.
 */
package landaZo.core.presentation.flow.reportreasons.screens.submit

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import landaZo.core.R
import landaZo.core.databinding.LandazoCoreFragmentReportReasonsSubmitBinding
import landaZo.core.di.CoreComponent
import landaZo.core.presentation.flow.reportreasons.ReportReasonsActivity
import landaZo.core.presentation.flow.reportreasons.extras.ReportReasonsArgs
import landaZo.core.presentation.flow.reportreasons.showErrorDialog
import landaZo.core.presentation.flow.reportreasons.state.ReasonsSubmitButtonState
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseFragment
import landaZo.core.utils.collect
import landaZo.core.utils.collectLatestLifecycleFlow
import landaZo.core.utils.gone
import landaZo.core.utils.hideKeyboard
import landaZo.core.utils.openChromeCustomTab
import landaZo.core.utils.showKeyboard
import landaZo.core.utils.visible
import landaZo.core.view.wrapWithBrandColor

internal class ReportReasonsSubmitFragment :
    BaseFragment<
        LandazoCoreFragmentReportReasonsSubmitBinding,
        ReportReasonsSubmitVM,
        ReportReasonsSubmitVMContract,
        ReportReasonsArgs,
    >() {
    /**
     * Set in onCreate, which throws when getArgs returns null, so every method running after
     * onCreate can use it without a check.
     */
    private lateinit var args: ReportReasonsArgs
    /**
     * Replaced by setupRecyclerView on each emission of screenStateWithBrandColorStateFlow, so the
     * list collector always feeds the newest adapter.
     */
    private lateinit var reasonsAdapter: ReasonsAdapter

    override fun getViewBinding(owInflater: LayoutInflater): LandazoCoreFragmentReportReasonsSubmitBinding =
        LandazoCoreFragmentReportReasonsSubmitBinding.inflate(owInflater)

    override fun inject(coreComponent: CoreComponent) = coreComponent.injectReportReasonsSubmitFragment(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        args = getArgs() ?: throw IllegalArgumentException("No arguments provided")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // The order matters: initViewModel passes args before setupViews reads
        // textInputStateFlow.value and before the collectors start, and setupTextView reads
        // args.reportScreenState, which was set in onCreate.
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        setupViews()
        setupOnClickListeners()
        addBackPressListener()
        setupFlowCollectors()
        setupToolbar()
        setupTextView(args)
    }

    private fun initViewModel() {
        viewModel.inputs.initWithArgs(args)
    }

    private fun setupViews() {
        with(binding.editTextLayout.etInput) {
            // The text is restored before the TextWatcher is added, so restoring it does not send
            // an OnInputTextChanged event.
            setText(viewModel.outputs.textInputStateFlow.value)
            // The touch is consumed; the view model decides how to react to it
            setOnTouchListener { _, event ->
                when (event.action) {
                    // Only ACTION_DOWN sends OnEditTextClick, so one gesture produces one event
                    // even though every action is consumed.
                    MotionEvent.ACTION_DOWN -> {
                        viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnEditTextClick)
                    }
                }
                true
            }
            addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnInputTextChanged(s.toString()))
                    }

                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int,
                    ) {}

                    override fun onTextChanged(
                        text: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int,
                    ) {}
                },
            )
        }
    }

    private fun setupOnClickListeners() {
        binding.buttons.btnSubmit.setOnClickListener {
            viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnSubmitBtnClicked)
        }
        binding.buttons.btnCancel.setOnClickListener {
            viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnCancelBtnClicked)
        }
        // The close icon goes through closeFragment, while the back icon sends the same
        // OnBackPressed event as the system back button.
        binding.toolbar.ivClose.setOnClickListener { closeFragment() }
        binding.toolbar.ivBack.setOnClickListener { viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnBackPressed) }
    }

    private fun closeFragment() {
        // Nothing typed yet inside the report activity: close right away
        if (binding.editTextLayout.etInput.text.isNullOrEmpty() &&
            requireActivity() is ReportReasonsActivity
        ) {
            requireActivity().finish()
        } else {
            viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnCancelBtnClicked)
        }
    }

    private fun addBackPressListener() {
        // Registered against viewLifecycleOwner, so the callback is removed together with the
        // view. Because it is created enabled, system back is always routed to the view model and
        // never falls through to the default back handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnBackPressed)
                }
            },
        )
    }

    private fun setupFlowCollectors() {
        // Null text is filtered out. Each value is echoed to the view model and shown as a counter
        // using the current maximum; for example "abc" with a maximum of 500 formats the string
        // with 3 and 500.
        collectLatestLifecycleFlow(viewModel.outputs.textInputStateFlow.filterNotNull()) { inputText ->
            viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnInputTextChanged(inputText))
            binding.editTextLayout.tvInputLength.text =
                getString(
                    R.string.landazo_core_report_reasons_additinal_information_characters_count,
                    inputText.length,
                    viewModel.outputs.reportReasonsCounterMaxLengthStateFlow.value,
                )
        }
        collectLatestLifecycleFlow(viewModel.outputs.reportReasonsCounterMaxLengthStateFlow) { maxCharLength ->
            binding.editTextLayout.etInput.filters = arrayOf(InputFilter.LengthFilter(maxCharLength))
        }
        collectLatestLifecycleFlow(viewModel.outputs.reportReasonsCounterVisibility) { shouldBeVisible ->
            binding.editTextLayout.tvInputLength.visibility = if (shouldBeVisible) View.VISIBLE else View.GONE
        }

        collect(viewModel.outputs.selectedReportReasonStateFlow) { reason ->
            reason?.let { report -> viewModel.inputs.onUIEvent(ReportSubmitUIEvent.InitSelectedReportReason(report)) }
        }

        // Empty lists are skipped, so an empty emission never clears rows that are already shown.
        collect(viewModel.outputs.reasonsListStateFlow.filter { it.isNotEmpty() }) { reportReasonsList ->
            reasonsAdapter.setList(reportReasonsList)
        }

        collectLatestLifecycleFlow(viewModel.outputs.showEditTextStateFlow) { showEditText ->
            if (showEditText) {
                binding.editTextLayout.root.visible()
                val selectedReasonPosition = viewModel.outputs.positionOfSelectedReason()
                // The scroll only happens when a layout manager is attached. It targets the row
                // after the selection, so a reason at position 2 scrolls to 3.
                binding.recyclerView.layoutManager?.let {
                    binding.recyclerView.smoothScrollToPosition(selectedReasonPosition + 1)
                }
            } else {
                binding.editTextLayout.root.gone()
            }
        }

        collectLatestLifecycleFlow(viewModel.outputs.submitButtonStateFlow) { pair ->
            pair?.first?.let { setSubmitButtonState(it, pair.second) }
        }

        collectLatestLifecycleFlow(viewModel.outputs.displayErrorDialogSharedFlow) {
            // Each emission opens a new error dialog.
            showErrorDialog()
        }
        collectLatestLifecycleFlow(viewModel.outputs.screenStateWithBrandColorStateFlow) { (screenState, brandColor) ->
            screenState ?: return@collectLatestLifecycleFlow
            binding.buttons.btnSubmit.wrapWithBrandColor(brandColor)

            binding.editTextLayout.etInput.wrapWithBrandColor(brandColor)
            setupRecyclerView(screenState, brandColor)
        }

        collectLatestLifecycleFlow(viewModel.outputs.isAdditionalTextModeStateFlow) { isAdditionalTextMode ->
            if (isAdditionalTextMode) {
                binding.tvDescription.gone()
                binding.recyclerView.gone()
                with(binding.editTextLayout) {
                    root.layoutParams.height = 0
                    etInput.requestFocus()
                    etInput.showKeyboard()
                }
                binding.toolbar.tvTitle.text = resourceProvider.getString(args.reportScreenState.reasonsScreenToolBarSecondTitleRes)
                binding.toolbar.ivBack.visible()
                binding.toolbar.ivClose.gone()
            } else {
                binding.tvDescription.visible()
                binding.recyclerView.visible()
                with(binding.editTextLayout) {
                    root.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    etInput.hideKeyboard()
                }
                binding.toolbar.tvTitle.text = resourceProvider.getString(args.reportScreenState.reasonsScreenToolBarRes)
                binding.toolbar.ivBack.gone()
                binding.toolbar.ivClose.visible()
            }
        }
    }

    private fun setupToolbar() {
        // Sets the starting toolbar, with the back icon hidden and the first title; the text-mode
        // collector overwrites both when it switches modes.
        binding.toolbar.ivBack.gone()
        binding.toolbar.tvTitle.text = resourceProvider.getString(args.reportScreenState.reasonsScreenToolBarRes)
    }

    private fun setupTextView(args: ReportReasonsArgs) {
        // When the explanation flag is off, the description view is hidden and no text is built.
        if (args.reportScreenState.reasonsScreenExplanationTextVisibility) {
            val descriptionText = resourceProvider.getString(R.string.landazo_core_report_reasons_description)
            val communityGuidelinesHtml = viewModel.outputs.getCommunityGuidelinesHtml()
            val addTheme = communityGuidelinesThemeParam(args)

            // The link is added only when community guidelines are enabled and the HTML is not
            // blank; otherwise the plain description is shown.
            if (viewModel.outputs.isCommunityGuidelinesEnabled() && !communityGuidelinesHtml.isNullOrBlank()) {
                // The localized "learn more" text is wrapped as "(…):", and this whole text
                // becomes the span target.
                val actionText = "(${resourceProvider.getString(R.string.landazo_core_report_reasons_learn_more)}):"
                val fullText = "$descriptionText $actionText"

                val spannableString = SpannableString(fullText)
                val clickableStart = fullText.indexOf(actionText)
                // Subtracting 1 leaves the trailing colon outside the spans. For example, with a
                // description of 3 characters plus a space and an action text of 13 characters,
                // start is 4 and end is 16, so the styling covers indices 4 to 15 and the colon at
                // 16 stays plain.
                val clickableEnd = clickableStart + actionText.length - 1

                val clickable =
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            // The function from communityGuidelinesThemeParam is applied to the
                            // guidelines HTML, and the result is opened in a Chrome custom tab.
                            requireContext().openChromeCustomTab(addTheme.invoke(communityGuidelinesHtml))
                        }
                    }

                spannableString.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(requireContext(), android.R.color.holo_blue_dark)),
                    clickableStart,
                    clickableEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                spannableString.setSpan(UnderlineSpan(), clickableStart, clickableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(clickable, clickableStart, clickableEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                binding.tvDescription.apply {
                    text = spannableString
                    // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            } else {
                binding.tvDescription.text = descriptionText
            }
        } else {
            binding.tvDescription.gone()
        }
    }

    private fun setSubmitButtonState(
        screenState: ReportScreenState,
        submitState: ReasonsSubmitButtonState,
    ) {
        // Enabled and disabled show the screen's report label with no progress bar. Loading clears
        // the label so only the spinner shows and disables the button. TryAgain shows the retry
        // label and enables it. Any other state leaves the button untouched.
        when (submitState) {
            ReasonsSubmitButtonState.SubmitEnabled -> {
                binding.buttons.progressBar.visibility = View.GONE
                binding.buttons.btnSubmit.text = resourceProvider.getString(screenState.reasonsScreenReportButtonRes)
                binding.buttons.btnSubmit.isEnabled = true
            }
            ReasonsSubmitButtonState.SubmitDisabled -> {
                binding.buttons.progressBar.visibility = View.GONE
                binding.buttons.btnSubmit.text = resourceProvider.getString(screenState.reasonsScreenReportButtonRes)
                binding.buttons.btnSubmit.isEnabled = false
            }
            ReasonsSubmitButtonState.Loading -> {
                binding.buttons.progressBar.visibility = View.VISIBLE
                binding.buttons.btnSubmit.text = ""
                binding.buttons.btnSubmit.isEnabled = false
            }
            ReasonsSubmitButtonState.TryAgain -> {
                binding.buttons.progressBar.visibility = View.GONE
                binding.buttons.btnSubmit.text = resourceProvider.getString(R.string.landazo_core_report_reasons_button_try_again)
                binding.buttons.btnSubmit.isEnabled = true
            }
            else -> Unit
        }
    }

    private fun setupRecyclerView(
        screenState: ReportScreenState,
        brandColor: Int,
    ) {
        // A tapped row sends OnReasonChecked and then OnReportReasonSelected, in that order.
        reasonsAdapter =
            ReasonsAdapter(
                reportScreenState = screenState,
                brandColor = brandColor,
            ) { reason ->
                viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnReasonChecked(reason))
                viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnReportReasonSelected(reason))
            }
        binding.recyclerView.adapter = reasonsAdapter
        // The list may have arrived before this adapter existed, so the current non-empty value is
        // pushed straight into the new adapter.
        val reportReasonsList = viewModel.outputs.reasonsListStateFlow.value
        if (reportReasonsList.isNotEmpty()) {
            reasonsAdapter.setList(reportReasonsList)
        }
    }

    private fun showErrorDialog() {
        // The dialog is built from args; its positive button reports
        // OnErrorDialogPositiveButtonClicked to the view model.
        requireContext().showErrorDialog(
            args = args,
            onPositiveButton = {
                viewModel.inputs.onUIEvent(ReportSubmitUIEvent.OnErrorDialogPositiveButtonClicked)
            },
        )
    }
}
