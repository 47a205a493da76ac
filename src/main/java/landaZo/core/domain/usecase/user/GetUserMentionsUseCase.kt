package landaZo.core.domain.usecase.user

import landaZo.core.data.repository.CommentRepository
import landaZo.core.domain.model.User
import landaZo.core.domain.usecase.getOrThrow

// The users whose name holds what was typed after "@".
internal class GetUserMentionsUseCase(private val commentRepository: CommentRepository) {
    suspend fun execute(postId: String, query: String): List<User> = commentRepository.getUserMentions(postId, query).getOrThrow()
}
