/*
 * Runs the comment editor. initWithArgs stores the arguments once, starts the base config and user
 * load for the post, and seeds an edit's text. The fragment reports each text change, and
 * MediatorLiveData chains derive the length limit, counter, post-button state and the labels for
 * the article's section from the text and the config. Typing events go out at most once per five
 * seconds. A trailing "@name" starts a user lookup whose result is kept only if the text still
 * ends in the same mention. onPostClicked sends the trimmed text with its parent, edit id and
 * labels, then leaves the screen, or re-enables posting on failure.
 */
package landaZo.core.presentation.flow.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import javax.inject.Inject
import landaZo.common.options.ConversationOptions
import landaZo.core.R
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.repository.AuthorizationRepository
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.ContentType
import landaZo.core.domain.appenum.UserActionEventType
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.CommentLabelsConfig
import landaZo.core.domain.model.User
import landaZo.core.domain.usecase.CreateCommentUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.TypingCommentUseCase
import landaZo.core.domain.usecase.user.GetUserMentionsUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.LiveEvent
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider

/**
 * View model of the comment creation screen: a new comment, a reply or an edit of the user's own
 * comment, posted to the server; mentions are looked up as the user types "@" and part of a name.
 */
internal class CommentCreationVM @Inject constructor(
    private val createCommentUseCase: CreateCommentUseCase,
    private val typingCommentUseCase: TypingCommentUseCase,
    private val getUserMentionsUseCase: GetUserMentionsUseCase,
    private val resourceProvider: ResourceProvider,
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    getConfigUseCase: GetConfigUseCase
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider) {

    /**
     * Set once by initWithArgs; the getters below throw if they are read before that.
     */
    private lateinit var args: CommentCreationArguments
    private val optionsLiveData = MutableLiveData<ConversationOptions>()
    /**
     * Starts empty, so the post button starts disabled.
     */
    private val textLiveData = MutableLiveData("")
    /**
     * True while a post request runs; it blocks a second tap and disables the button.
     */
    private val postingLiveData = MutableLiveData(false)
    private val mentionsLiveData = MutableLiveData<List<User>>(emptyList())
    private val replaceTextLiveData = MutableLiveData<LiveEvent<String>>()
    /**
     * The trailing mention of the latest text, or null; it lets stale lookups be dropped and tells
     * which range a picked user replaces.
     */
    private var mention: MatchResult? = null
    /**
     * Zero, so the first non-empty text always sends a typing event.
     */
    private var lastTypingTime = 0L

    // The article's section names the comment labels a writer may give.
    private val articleSectionLiveData = MediatorLiveData<String>().apply {
        addSource(optionsLiveData, ViewModelLiveDataObserver(ArticleSectionLabelUpdater(this)))
    }

    val labelsLiveData: LiveData<List<CommentLabelsConfig.CommentLabel>> = MediatorLiveData<List<CommentLabelsConfig.CommentLabel>>().apply {
        val update = ViewModelLiveDataObserver<Any> {
            // Labels are offered only when the config enables them and lists labels for the
            // current section; otherwise the list is empty.
            val shared = getConfigLiveData().value?.shared?.takeIf { it.commentLabelsEnabled }
            value = shared?.commentLabelsConfig?.get(articleSectionLiveData.value)?.labels.orEmpty()
        }
        // Recomputed when either the config or the section changes; a MediatorLiveData does this
        // only while the result is observed.
        addSource(getConfigLiveData(), update)
        addSource(articleSectionLiveData, update)
    }

    // Without a counter in the config the text has no limit.
    val maxLengthLiveData: LiveData<Int?> =
        getConfigLiveData().map { config -> config.mobileSdk?.takeIf { it.shouldShowCommentCounter }?.commentCounterCharactersLimit }

    /**
     * Recomputed whenever the limit or the text changes.
     */
    val counterLiveData: LiveData<String?> = MediatorLiveData<String?>().apply {
        val update = ViewModelLiveDataObserver<Any> { value = CounterTextFormatter(maxLengthLiveData.value, textLiveData.value) }
        addSource(maxLengthLiveData, update)
        addSource(textLiveData, update)
    }

    val postEnabledLiveData: LiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        // Example: the text "  " is blank, so posting stays off; "hi" with no request running
        // turns it on.
        val update = ViewModelLiveDataObserver<Any> { value = !textLiveData.value.isNullOrBlank() && postingLiveData.value != true }
        addSource(textLiveData, update)
        addSource(postingLiveData, update)
    }

    fun getMentionsLiveData(): LiveData<List<User>> = mentionsLiveData

    fun getReplaceTextLiveData(): LiveData<LiveEvent<String>> = replaceTextLiveData

    val articleHeader: CreateCommentInfo?
        get() = ArticleHeaderCombiner(args.createCommentInfo, args.options.displayArticleHeader)

    val replyPreview: String?
        get() = args.replyCommentInfo?.recipientText

    /**
     * Empty for new comments and replies, which carry no edit info.
     */
    val initialLabelIds: List<String>
        get() = args.editCommentInfo?.labels?.ids.orEmpty()

    val subheader: String
        get() = args.replyCommentInfo.let { reply ->
            when {
                // The edit checks come first, so editing a reply gets the edit-reply text rather
                // than the reply text that names the recipient.
                args.action == UserActionEventType.EDIT_COMMENT && reply != null ->
                    resourceProvider.getString(R.string.landazo_core_comment_creation_subheader_edit_reply)
                args.action == UserActionEventType.EDIT_COMMENT ->
                    resourceProvider.getString(R.string.landazo_core_comment_creation_subheader_edit_comment)
                reply != null -> resourceProvider.getString(R.string.landazo_core_comment_creation_subheader_reply, reply.recipientName)
                else -> resourceProvider.getString(R.string.landazo_core_comment_creation_subheader_add_comment)
            }
        }

    // An edit starts from the comment's text.
    fun initWithArgs(args: CommentCreationArguments) {
        // The view model can outlive its fragment, so a recreated fragment calls this again; the
        // guard keeps the first arguments, even when new ones differ, and avoids a second load and
        // a text reset.
        if (this::args.isInitialized) return
        this.args = args
        optionsLiveData.value = args.options
        setupPostId(args.postId)
        // Only the first TEXT part of the edited content seeds the field; it is set with value, so
        // this must run on the main thread.
        args.editCommentInfo?.content?.firstOrNull { it.type == ContentType.TEXT }?.text?.let {
            replaceTextLiveData.value = LiveEvent(it)
        }
    }

    fun onTextChanged(text: String) {
        textLiveData.value = text
        val now = System.currentTimeMillis()
        // Example: a typing event sent at time T blocks the next one until a change after T + 5000
        // ms; emptying the text never sends one.
        if (text.isNotEmpty() && now - lastTypingTime > TYPING_INTERVAL_MS) {
            lastTypingTime = now
            // Sent with the reply's parent id, or null for a top-level comment.
            execute { typingCommentUseCase.execute(getCurrentPostId(), parentId()) }
        }
        // Matches only a mention at the very end of the text: "hi @jo" yields "jo", while "hi @jo
        // there" or a trailing space yields no match and clears the list.
        val match = MENTION.find(text)
        mention = match
        if (match == null) {
            mentionsLiveData.value = emptyList()
            return
        }
        execute {
            // Runs on the IO dispatcher, hence postValue below.
            val users = getUserMentionsUseCase.execute(getCurrentPostId(), match.groupValues[1])
            // Users found for what the user has typed on since are not offered.
            if (mention == match) mentionsLiveData.postValue(users)
        }
    }

    fun onMentionPicked(user: User) {
        // A pick does nothing when no mention is pending.
        val match = mention ?: return
        // Replaces the matched range and adds a space: "hi @jo" with the user "Joan" becomes "hi
        // @Joan ", and the trailing space then ends the mention match, which clears the list.
        replaceTextLiveData.value = LiveEvent(textLiveData.value.orEmpty().replaceRange(match.range, "@${user.displayName} "))
    }

    fun onPostClicked(labelIds: List<String>) {
        val text = textLiveData.value.orEmpty().trim()
        // Blank text, or a request that is already running, makes the tap do nothing.
        if (text.isEmpty() || postingLiveData.value == true) return
        postingLiveData.value = true
        // Labels are sent only when some are selected, with the section or an empty string if no
        // section is known; the edit's message id is null for a new comment or reply.
        val params = CreateCommentUseCase.InParams(
            getCurrentPostId(),
            text,
            parentId(),
            args.editCommentInfo?.messageId,
            labelIds.takeIf { it.isNotEmpty() }?.let { CommentLabels(articleSectionLiveData.value.orEmpty(), it) }
        )
        // Only onError is given, so an IOException reaches it too; the flag is reset with
        // postValue because the handler runs on the IO dispatcher, and on success it stays set
        // while the screen closes.
        execute({
            createCommentUseCase.execute(params)
            navigateBack()
        }, { postingLiveData.postValue(false) }, null)
    }

    fun onCloseClicked() = navigateBack()

    // A reply to a reply goes under that reply, any other reply under the comment it answers.
    private fun parentId() = args.replyCommentInfo?.let { it.originalReplyToId ?: it.replyToId }

    private companion object {
        const val TYPING_INTERVAL_MS = 5000L
        val MENTION = Regex("@(\\S+)$")
    }
}
