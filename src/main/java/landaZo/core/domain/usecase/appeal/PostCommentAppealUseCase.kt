/*
 * Submits an appeal on a comment as a flow: Loading first, then Success with Unit or Failure
 * carrying the repository error.
 */
package landaZo.core.domain.usecase.appeal

import kotlinx.coroutines.flow.flow
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.CommentRepository
import landaZo.core.sample.usecase.UseCaseResponse

internal class PostCommentAppealUseCase(private val commentRepository: CommentRepository) {
    /**
     * The request is sent each time the flow is collected, so collecting it twice appeals twice.
     */
    fun execute(params: InParams) = flow {
        emit(UseCaseResponse.Loading)
        emit(
            when (val response = commentRepository.appealComment(params.postId, params.messageId, params.reason, params.reportedType)) {
                is LandaZoResponse.Success -> UseCaseResponse.Success(Unit)
                is LandaZoResponse.Error -> UseCaseResponse.Failure(response.error)
            },
        )
    }

    class InParams(val postId: String, val messageId: String, val reason: String, val reportedType: String)
}
