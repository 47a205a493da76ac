/*
 * Converts a remote content type into the matching domain constant, one to one. Null or any other
 * remote value throws ContentTypeNotSupportedException.
 */
package landaZo.core.domain.appenum

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import landaZo.core.data.remote.model.ContentRemoteType
import landaZo.core.domain.exceptions.ContentTypeNotSupportedException

@Parcelize
enum class ContentType : Parcelable {

    TEXT,
    IMAGE,
    ANIMATION,
    PREVIEW_LINK,
    USER_MENTION,
    VIDEO;

    companion object {
        @Throws(ContentTypeNotSupportedException::class)
        fun getContentType(remoteContentType: ContentRemoteType?): ContentType = when (remoteContentType) {
            ContentRemoteType.TEXT -> TEXT
            ContentRemoteType.IMAGE -> IMAGE
            ContentRemoteType.ANIMATION -> ANIMATION
            ContentRemoteType.PREVIEW_LINK -> PREVIEW_LINK
            ContentRemoteType.USER_MENTION -> USER_MENTION
            ContentRemoteType.VIDEO -> VIDEO
            else -> throw ContentTypeNotSupportedException(remoteContentType.toString())
        }
    }
}
