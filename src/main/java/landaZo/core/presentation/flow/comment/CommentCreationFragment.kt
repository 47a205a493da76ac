/*
 * Binds the comment editor to CommentCreationVM. onCreate hands the arguments to the view model.
 * onViewCreated fills in the fixed texts derived from them, forwards every text change, and
 * observes the view model's LiveData for the length limit, counter, post button, labels and
 * mention list. Text the view model wants in the field, such as an edit's starting text or a
 * completed mention, arrives as a one-time event. Setting that text fires the text watcher, so the
 * view model's copy stays in step. Observers are bound to the view lifecycle, so they stop with
 * the view.
 */
package landaZo.core.presentation.flow.comment

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import landaZo.core.databinding.LandazoCoreFragmentCommentCreationBinding
import landaZo.core.di.CoreComponent
import landaZo.core.presentation.flow.comment.mentions.MentionsAdapter
import landaZo.core.sample.ui.base.BaseFragment

/**
 * Writes a new comment, a reply (under what it answers) or the edit of the user's own comment.
 * No image upload or GIF provider is handed in, so the camera and GIF buttons stay hidden.
 */
internal open class CommentCreationFragment :
    BaseFragment<LandazoCoreFragmentCommentCreationBinding, CommentCreationVM, CommentCreationVM, CommentCreationArguments>() {

    /**
     * Built with the fragment; tapping a user asks the view model to complete the mention, and the
     * completed text comes back as replacement text.
     */
    private val mentionsAdapter = MentionsAdapter { viewModel.onMentionPicked(it) }

    override fun getViewBinding(owInflater: LayoutInflater) = LandazoCoreFragmentCommentCreationBinding.inflate(owInflater)

    override fun inject(coreComponent: CoreComponent) = coreComponent.injectCommentCreationFragment(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so the view model's texts are ready in onViewCreated; a
        // missing argument throws, and initWithArgs ignores repeat calls after recreation.
        viewModel.initWithArgs(getArgs() ?: throw IllegalArgumentException("No arguments provided"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = binding.commentInput.landazoCoreEtCommentText
        with(binding) {
            subheader.subheaderWrite.text = viewModel.subheader
            replyPreview.text = viewModel.replyPreview
            replyPreview.isVisible = viewModel.replyPreview != null
            // A blank or absent title hides the whole article preview.
            val articleTitle = viewModel.articleHeader?.articleTitle?.takeIf { it.isNotBlank() }
            articlePreview.tvArticle.text = articleTitle
            articlePreview.root.isVisible = articleTitle != null
            btnClose.setOnClickListener { viewModel.onCloseClicked() }
            // The label ids are read from the label view at the moment of the tap.
            landazoCoreBtnPost.setOnClickListener { viewModel.onPostClicked(landazoCoreCommentLabels.selectedLabelIds) }
            mentionsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            mentionsRecyclerView.adapter = mentionsAdapter
        }
        // Registered before the replace-text observer, so text set there is reported back through
        // onTextChanged.
        input.doAfterTextChanged { viewModel.onTextChanged(it?.toString().orEmpty()) }
        observeNullable(viewModel.getReplaceTextLiveData()) { event ->
            event?.getContentIfNotHandled()?.let {
                input.setText(it)
                // Moves the caret to the end, after the completed mention or the loaded text.
                input.setSelection(it.length)
            }
        }
        // A null limit sets an empty filter array, which also drops any limit set earlier.
        observeNullable(viewModel.maxLengthLiveData) { max ->
            input.filters = max?.let { arrayOf(InputFilter.LengthFilter(it)) } ?: emptyArray()
        }
        observeNullable(viewModel.counterLiveData) { counter ->
            binding.landazoCoreCounter.text = counter
            binding.landazoCoreCounter.isVisible = counter != null
        }
        // A null value counts as disabled.
        observeNullable(viewModel.postEnabledLiveData) { binding.landazoCoreBtnPost.isEnabled = it == true }
        // The ids to preselect are passed again on each update, because the label list follows the
        // config, which loads asynchronously.
        observeNullable(viewModel.labelsLiveData) { binding.landazoCoreCommentLabels.setLabels(it.orEmpty(), viewModel.initialLabelIds) }
        observeNullable(viewModel.getMentionsLiveData()) { users ->
            mentionsAdapter.users = users.orEmpty()
            // OneShotPreDrawListener removes itself after its first call, so the runnable runs
            // once, before the next draw with the new list.
            OneShotPreDrawListener.add(binding.mentionsRecyclerView, MentionsPreDrawRunnable(binding.mentionsRecyclerView, this, users.orEmpty()))
        }
    }

    /**
     * Observing with viewLifecycleOwner drops the observers when the view is destroyed, so a
     * recreated view does not get duplicate observers.
     */
    private fun <T> observeNullable(liveData: LiveData<T>, observer: (T?) -> Unit) =
        liveData.observe(viewLifecycleOwner, FragmentLiveDataObserver(observer))
}
