/*
 * Parcelable arguments of the report submit screen, put into its bundle by withArgs.
 */
package landaZo.core.presentation.flow.reportreasons.extras

import kotlinx.parcelize.Parcelize
import landaZo.common.options.ConversationOptions
import landaZo.core.presentation.flow.reportreasons.models.ReportReason
import landaZo.core.presentation.flow.reportreasons.state.ReportScreenState
import landaZo.core.sample.ui.base.BaseArgs

/**
 * reportScreenState picks report or appeal texts in showErrorDialog; reportReasons defaults to
 * null when not passed.
 */
@Parcelize
internal data class ReportReasonsArgs(
    val postId: String,
    override val conversationOptions: ConversationOptions,
    val reportScreenState: ReportScreenState,
    val messageId: String,
    val parentId: String,
    val isThread: Boolean,
    val reportReasons: List<ReportReason>? = null
) : BaseArgs
