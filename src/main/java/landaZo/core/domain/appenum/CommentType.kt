/*
 * Derives a single comment kind from a list of remote content parts. Mentions and videos are
 * ignored. If one distinct type remains, it maps directly; mixes are resolved by fixed
 * text-plus-media rules and, failing those, by the first supported type among the first two.
 */
package landaZo.core.domain.appenum

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import landaZo.core.data.remote.model.ContentRemote
import landaZo.core.data.remote.model.ContentRemoteType
import landaZo.core.domain.exceptions.CommentTypeNotSupprotedException
import landaZo.core.utils.logger.OWLogger

@Parcelize
enum class CommentType : Parcelable {

    TEXT,
    TEXT_AND_IMAGE,
    TEXT_AND_ANIMATION,
    IMAGE,
    ANIMATION,
    LINK_PREVIEW,
    TEXT_AND_LINK_PREVIEW;

    companion object {
        fun from(content: List<ContentRemote>): CommentType {
            // toSet keeps first-seen order, and that order decides type1 and type2 below.
            val contentTypes: Set<ContentRemoteType?> = content.asSequence()
                .map { it.type }
                .filter { it != ContentRemoteType.USER_MENTION && it != ContentRemoteType.VIDEO }
                .toSet()
            return if (contentTypes.size <= 1) {
                // An empty list, or one holding only mentions and videos, defaults to TEXT. A lone
                // null or unlisted type makes getCommentType throw.
                getCommentType(contentTypes.firstOrNull() ?: ContentRemoteType.TEXT)
            } else {
                val list = contentTypes.take(2)
                val type1 = list[0]
                val type2 = list[1]
                // The order of these checks sets priority. TEXT with both IMAGE and PREVIEW_LINK
                // gives TEXT_AND_IMAGE, because the image check runs first.
                return when {
                    isTextAndImage(content) -> CommentType.TEXT_AND_IMAGE
                    isTextAndAnimation(content) -> CommentType.TEXT_AND_ANIMATION
                    isTextAndLink(content) -> CommentType.TEXT_AND_LINK_PREVIEW
                    else -> getKnownContentType(type1, type2)
                }
            }
        }

        private fun getCommentType(remoteType: ContentRemoteType?): CommentType {
            return when (remoteType) {
                ContentRemoteType.TEXT -> CommentType.TEXT
                ContentRemoteType.IMAGE -> CommentType.IMAGE
                ContentRemoteType.ANIMATION -> CommentType.ANIMATION
                ContentRemoteType.PREVIEW_LINK -> CommentType.LINK_PREVIEW
                else -> throw CommentTypeNotSupprotedException(remoteType.toString())
            }
        }

        private fun isTextAndImage(contentList: List<ContentRemote>): Boolean {
            return contentList.any { it.type == ContentRemoteType.TEXT } && contentList.any { it.type == ContentRemoteType.IMAGE }
        }

        private fun isTextAndAnimation(contentList: List<ContentRemote>): Boolean {
            return contentList.any { it.type == ContentRemoteType.TEXT } && contentList.any { it.type == ContentRemoteType.ANIMATION }
        }

        private fun isTextAndLink(contentList: List<ContentRemote>) =
            contentList.any { it.type == ContentRemoteType.TEXT } && contentList.any { it.type == ContentRemoteType.PREVIEW_LINK }

        /**
         * For example, IMAGE then ANIMATION gives IMAGE. If type1 is unsupported, a warning is
         * logged and type2 decides; an unsupported type2 throws to the caller.
         */
        private fun getKnownContentType(type1: ContentRemoteType?, type2: ContentRemoteType?) =
            try {
                getCommentType(type1)
            } catch (exception: CommentTypeNotSupprotedException) {
                OWLogger.w("CommentType not supported", exception)
                getCommentType(type2)
            }
    }
}
